package com.garvono.dongdong.data;

public class AddFriendRequest {

	private User user;
	private Role role;
	private Object MyFriends;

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

	public Object getMyFriends() {
		return MyFriends;
	}

	public void setMyFriends(Object myFriends) {
		MyFriends = myFriends;
	}

}
