/*
 * Carries only a phone number; unlike the other requests, it does not extend BaseRequest.
 */
package com.garvono.dongdong.data;

public class SendNoteRequest {

	private String Phone;

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

}
