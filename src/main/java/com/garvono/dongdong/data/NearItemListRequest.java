package com.garvono.dongdong.data;

public class NearItemListRequest {

	private User user;
	private Role role;
	private String ArrItemsExclude;
	private String FilterString;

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

	public String getArrItemsExclude() {
		return ArrItemsExclude;
	}

	public void setArrItemsExclude(String arrItemsExclude) {
		ArrItemsExclude = arrItemsExclude;
	}

	public String getFilterString() {
		return FilterString;
	}

	public void setFilterString(String filterString) {
		FilterString = filterString;
	}

}
