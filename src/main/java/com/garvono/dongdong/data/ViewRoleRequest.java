package com.garvono.dongdong.data;

public class ViewRoleRequest {

	private User user;
	private String RoleRecID;
	private String TargetRoleRecID;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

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
