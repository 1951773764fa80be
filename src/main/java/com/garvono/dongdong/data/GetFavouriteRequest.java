/*
 * Adds a RoleRecID string and an int Count, which is 0 unless set, to the shared request fields.
 */
package com.garvono.dongdong.data;

public class GetFavouriteRequest extends BaseRequest {

	private String RoleRecID;
	private int Count;

	public String getRoleRecID() {
		return RoleRecID;
	}

	public void setRoleRecID(String roleRecID) {
		RoleRecID = roleRecID;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

}
