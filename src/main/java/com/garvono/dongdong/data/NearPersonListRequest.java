package com.garvono.dongdong.data;

public class NearPersonListRequest {

	private User user;
	private Role role;
	private String ArrRolesExclude;
	private String Gender;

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

	public String getArrRolesExclude() {
		return ArrRolesExclude;
	}

	public void setArrRolesExclude(String arrRolesExclude) {
		ArrRolesExclude = arrRolesExclude;
	}

	public String getGender() {
		return Gender;
	}

	public void setGender(String gender) {
		Gender = gender;
	}

}
