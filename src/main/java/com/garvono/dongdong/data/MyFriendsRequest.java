package com.garvono.dongdong.data;

public class MyFriendsRequest {

	private User user;
	private String RoleRecID;
	private boolean IsFirstTime;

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

	public boolean isIsFirstTime() {
		return IsFirstTime;
	}

	public void setIsFirstTime(boolean isFirstTime) {
		IsFirstTime = isFirstTime;
	}

}
