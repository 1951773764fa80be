/*
 * Adds one Path string to the shared request fields.
 */
package com.garvono.dongdong.data;

public class RemovePhotoRequest extends BaseRequest {

	private String Path;

	public String getPath() {
		return Path;
	}

	public void setPath(String path) {
		Path = path;
	}

}
