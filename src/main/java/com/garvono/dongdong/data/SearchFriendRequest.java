package com.garvono.dongdong.data;

public class SearchFriendRequest {

	private User user;
	private Role role;
	private String SearchString;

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

	public String getSearchString() {
		return SearchString;
	}

	public void setSearchString(String searchString) {
		SearchString = searchString;
	}

}
