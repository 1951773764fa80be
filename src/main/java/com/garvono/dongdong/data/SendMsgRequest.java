/*
 * Wraps one Msg together with the shared request fields.
 */
package com.garvono.dongdong.data;

public class SendMsgRequest extends BaseRequest {

	private Msg msg;

	public Msg getMsg() {
		return msg;
	}

	public void setMsg(Msg msg) {
		this.msg = msg;
	}

}
