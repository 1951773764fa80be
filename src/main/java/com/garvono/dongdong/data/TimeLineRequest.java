/*
 * Adds one Lastdt string to the shared request fields.
 */
package com.garvono.dongdong.data;

public class TimeLineRequest extends BaseRequest {

	private String Lastdt;

	public String getLastdt() {
		return Lastdt;
	}

	public void setLastdt(String lastdt) {
		Lastdt = lastdt;
	}

}
