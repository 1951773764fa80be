/*
 * Holds one advertisement record in six string fields, each with a plain getter and setter.
 * Nothing is validated or defaulted, so any field that was never set reads as null.
 */
package com.garvono.dongdong.data;

public class Ads {

	/**
	 * Every value is kept as a string, the id included, and the class does no conversion.
	 */
	private String RecID;
	private String AdName;
	private String AdCompanyName;
	private String ImgUrl;
	private String Tag;
	private String Url;

	public String getRecID() {
		return RecID;
	}

	public void setRecID(String recID) {
		RecID = recID;
	}

	public String getAdName() {
		return AdName;
	}

	public void setAdName(String adName) {
		AdName = adName;
	}

	public String getAdCompanyName() {
		return AdCompanyName;
	}

	public void setAdCompanyName(String adCompanyName) {
		AdCompanyName = adCompanyName;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public String getTag() {
		return Tag;
	}

	public void setTag(String tag) {
		Tag = tag;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

}
