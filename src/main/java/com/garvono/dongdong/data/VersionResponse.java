/*
 * Holds two text fields, VerA and Notice, each returned exactly as set and null until set.
 */
package com.garvono.dongdong.data;

public class VersionResponse {
	
	private String VerA;
	private String Notice;

	public String getVerA() {
		return VerA;
	}

	public void setVerA(String verA) {
		VerA = verA;
	}

	public String getNotice() {
		return Notice;
	}

	public void setNotice(String notice) {
		Notice = notice;
	}

	
	
}
