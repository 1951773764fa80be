package com.garvono.dongdong.data;

public class SendMsgRequest {

	private User user;
	private Msg msg;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Msg getMsg() {
		return msg;
	}

	public void setMsg(Msg msg) {
		this.msg = msg;
	}

}
