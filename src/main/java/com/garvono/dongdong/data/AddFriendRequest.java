/*
 * Adds one MyFriends value, of any type, to the shared request fields.
 */
package com.garvono.dongdong.data;

public class AddFriendRequest extends BaseRequest {

	private Object MyFriends;

	public Object getMyFriends() {
		return MyFriends;
	}

	public void setMyFriends(Object myFriends) {
		MyFriends = myFriends;
	}

}
