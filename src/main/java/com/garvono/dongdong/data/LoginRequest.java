/*
 * Extends BaseRequest with phone, encryption and verify-code string fields, each behind a plain
 * getter and setter; no field is checked, encoded or transformed here.
 */
package com.garvono.dongdong.data;

public class LoginRequest extends BaseRequest {

	private String Phone;
	private String Encryption;
	private String Verifycode;

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getEncryption() {
		return Encryption;
	}

	public void setEncryption(String encryption) {
		Encryption = encryption;
	}

	public String getVerifycode() {
		return Verifycode;
	}

	public void setVerifycode(String verifycode) {
		Verifycode = verifycode;
	}

}
