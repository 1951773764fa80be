/*
 * Adds two role ids, RoleRecID and TargetRoleRecID, to the shared request fields.
 */
package com.garvono.dongdong.data;

public class ViewRoleRequest extends BaseRequest {

	private String RoleRecID;
	private String TargetRoleRecID;

	public String getRoleRecID() {
		return RoleRecID;
	}

	public void setRoleRecID(String roleRecID) {
		RoleRecID = roleRecID;
	}

	public String getTargetRoleRecID() {
		return TargetRoleRecID;
	}

	public void setTargetRoleRecID(String targetRoleRecID) {
		TargetRoleRecID = targetRoleRecID;
	}

}
