package com.garvono.dongdong.data;

public class RemoveFriendRequset {

	private User user;
	private Role role;
	private String FriendRoleRecID;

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

	public String getFriendRoleRecID() {
		return FriendRoleRecID;
	}

	public void setFriendRoleRecID(String friendRoleRecID) {
		FriendRoleRecID = friendRoleRecID;
	}

}
