/*
 * Adds one ImgPath string to the shared request fields.
 */
package com.garvono.dongdong.data;

public class UpBgImgRequest extends BaseRequest {

	private String ImgPath;

	public String getImgPath() {
		return ImgPath;
	}

	public void setImgPath(String imgPath) {
		ImgPath = imgPath;
	}

}
