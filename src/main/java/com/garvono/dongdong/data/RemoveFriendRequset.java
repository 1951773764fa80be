/*
 * Adds one string, FriendRoleRecID, to the shared device, user and role fields.
 */
package com.garvono.dongdong.data;

public class RemoveFriendRequset extends BaseRequest {

	private String FriendRoleRecID;

	public String getFriendRoleRecID() {
		return FriendRoleRecID;
	}

	public void setFriendRoleRecID(String friendRoleRecID) {
		FriendRoleRecID = friendRoleRecID;
	}

}
