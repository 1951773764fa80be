/*
 * A read-only answer with no setters. Its Result is an ImageResponse holding two strings, Result
 * and Data. Next to it are a stamp string, a User, a Role, and lists of Item and Msg2.
 */
package com.garvono.dongdong.data;

import java.util.List;

/**
 * A server answer: Result holds the code ("1" success, "0" refused, "2" server error, "3" signed
 * in elsewhere) and Data, a JSON-encoded string, as the avatar upload's answer does.
 */
public class Response {

	private ImageResponse Result;
	private String StampDT;
	private User User;
	private Role Role;
	private List<Item> Items;
	private List<Msg2> Msgs;

	public ImageResponse getResult() {
		return Result;
	}

	public String getStampDT() {
		return StampDT;
	}

	public User getUser() {
		return User;
	}

	public Role getRole() {
		return Role;
	}

	public List<Item> getItems() {
		return Items;
	}

	public List<Msg2> getMsgs() {
		return Msgs;
	}

}
