/*
 * Two strings, Result and Data, with getters and no setters; Response uses this type for its own
 * Result field.
 */
package com.garvono.dongdong.data;

public class ImageResponse {

	private String Result;
	private String Data;

	public String getResult() {
		return Result;
	}

	public String getData() {
		return Data;
	}

}
