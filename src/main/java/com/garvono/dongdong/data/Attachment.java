/*
 * Holds one attachment record as three string fields with plain accessors; unset fields stay null
 * and nothing is checked.
 */
package com.garvono.dongdong.data;

public class Attachment {

	private String RecID;
	private String RuleName;
	private String Url;

	public String getRecID() {
		return RecID;
	}

	public void setRecID(String recID) {
		RecID = recID;
	}

	public String getRuleName() {
		return RuleName;
	}

	public void setRuleName(String ruleName) {
		RuleName = ruleName;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

}
