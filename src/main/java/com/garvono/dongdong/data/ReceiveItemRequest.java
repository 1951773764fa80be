/*
 * Adds one ItemRecID string to the shared request fields.
 */
package com.garvono.dongdong.data;

public class ReceiveItemRequest extends BaseRequest {

	private String ItemRecID;

	public String getItemRecID() {
		return ItemRecID;
	}

	public void setItemRecID(String itemRecID) {
		ItemRecID = itemRecID;
	}

}
