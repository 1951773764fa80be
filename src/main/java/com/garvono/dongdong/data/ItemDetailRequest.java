/*
 * Adds one RecID string to the shared request fields.
 */
package com.garvono.dongdong.data;

public class ItemDetailRequest extends BaseRequest {

	private String RecID;

	public String getRecID() {
		return RecID;
	}

	public void setRecID(String recID) {
		RecID = recID;
	}

}
