/*
 * Adds its own RecID, AccessToken and UserIcon strings beside the shared fields. These are
 * separate from the ones in the nested User, so each must be set here.
 */
package com.garvono.dongdong.data;

public class UpHeadRequest extends BaseRequest {

	private String RecID;
	private String AccessToken;
	private String UserIcon;

	public String getRecID() {
		return RecID;
	}

	public void setRecID(String recID) {
		RecID = recID;
	}

	public String getAccessToken() {
		return AccessToken;
	}

	public void setAccessToken(String accessToken) {
		AccessToken = accessToken;
	}

	public String getUserIcon() {
		return UserIcon;
	}

	public void setUserIcon(String userIcon) {
		UserIcon = userIcon;
	}

}
