/*
 * Adds a RoleRecID string and the IsFirstTime flag, false unless set, to the shared request
 * fields. The getter keeps the name isIsFirstTime.
 */
package com.garvono.dongdong.data;

public class MyFriendsRequest extends BaseRequest {

	private String RoleRecID;
	private boolean IsFirstTime;

	public String getRoleRecID() {
		return RoleRecID;
	}

	public void setRoleRecID(String roleRecID) {
		RoleRecID = roleRecID;
	}

	public boolean isIsFirstTime() {
		return IsFirstTime;
	}

	public void setIsFirstTime(boolean isFirstTime) {
		IsFirstTime = isFirstTime;
	}

}
