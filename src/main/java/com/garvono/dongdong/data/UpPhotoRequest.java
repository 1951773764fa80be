/*
 * Extends BaseRequest with a user, a record id and a list of image paths. The list is stored as
 * given, so the caller's later edits show through getImgPath.
 */
package com.garvono.dongdong.data;

import java.util.List;

public class UpPhotoRequest extends BaseRequest {

	private User user;
	private String RecID;
	private List<String> ImgPath;
	
	
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public String getRecID() {
		return RecID;
	}
	public void setRecID(String recID) {
		RecID = recID;
	}
	public List<String> getImgPath() {
		return ImgPath;
	}
	public void setImgPath(List<String> imgPath) {
		ImgPath = imgPath;
	}
	
	
}
