/*
 * The signed-in user: id, phone, access token and age, all as strings. Because it extends
 * BaseRequest, a User also carries the device fields and its own nested user and role.
 * WelcomeActivity copies its id, phone and token into BAGSetting.
 */
package com.garvono.dongdong.data;

public class User extends BaseRequest {

	private String RecID;
	private String Phone;
	private String AccessToken;
	private String Age;

	public String getRecID() {
		return RecID;
	}

	public void setRecID(String recID) {
		RecID = recID;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getAccessToken() {
		return AccessToken;
	}

	public void setAccessToken(String accessToken) {
		AccessToken = accessToken;
	}

	public String getAge() {
		return Age;
	}

	public void setAge(String age) {
		Age = age;
	}

}
