/*
 * Adds two strings, ArrItemsExclude and FilterString, to the shared request fields. Both stay null
 * until they are set.
 */
package com.garvono.dongdong.data;

public class NearItemListRequest extends BaseRequest {

	private String ArrItemsExclude;
	private String FilterString;

	public String getArrItemsExclude() {
		return ArrItemsExclude;
	}

	public void setArrItemsExclude(String arrItemsExclude) {
		ArrItemsExclude = arrItemsExclude;
	}

	public String getFilterString() {
		return FilterString;
	}

	public void setFilterString(String filterString) {
		FilterString = filterString;
	}

}
