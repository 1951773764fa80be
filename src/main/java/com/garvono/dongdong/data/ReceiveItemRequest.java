package com.garvono.dongdong.data;

public class ReceiveItemRequest {

	private User user;
	private Role role;
	private String ItemRecID;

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

	public String getItemRecID() {
		return ItemRecID;
	}

	public void setItemRecID(String itemRecID) {
		ItemRecID = itemRecID;
	}

}
