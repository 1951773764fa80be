package com.garvono.dongdong.data;

public class TimeLineRequest {

	private User user;
	private String Lastdt;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getLastdt() {
		return Lastdt;
	}

	public void setLastdt(String lastdt) {
		Lastdt = lastdt;
	}

}
