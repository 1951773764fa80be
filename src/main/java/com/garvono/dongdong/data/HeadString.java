/*
 * Wraps one string, d, with a getter and no setter.
 */
package com.garvono.dongdong.data;

/** The avatar upload's answer: d holds an ImageResponse as a JSON string. */
public class HeadString {

	private String d;

	public String getD() {
		return d;
	}

}
