package com.garvono.dongdong.data;

public class GetFavouriteRequest {

	private String RoleRecID;
	private int Count;
	private User user;
	private Role role;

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

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Role getRole() {
		return role;
	}

	public void setRole(Role role) {
		this.role = role;
	}

}
