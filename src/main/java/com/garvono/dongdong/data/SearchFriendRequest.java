/*
 * Adds one SearchString text to the shared request fields.
 */
package com.garvono.dongdong.data;

public class SearchFriendRequest extends BaseRequest {

	private String SearchString;

	public String getSearchString() {
		return SearchString;
	}

	public void setSearchString(String searchString) {
		SearchString = searchString;
	}

}
