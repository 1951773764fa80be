/*
 * Groups the possible payloads of one reply: lists of items, friends, messages, favourites, role
 * photos and timeline entries, plus a single role, friend and item. Each field is filled only
 * through its own setter and read back unchanged.
 */
package com.garvono.dongdong.data;

import java.util.List;

public class Response2 {

	private List<Item> Items;
	private List<Item> ListItems;
	private List<MyFriends> MyFriendsitems;
	private Role role;
	private List<Msg> Msgs;
	private MyFriends myFriends;
	private List<FavItem> favItem;
	private List<String> rolePhoto;
	private Item item;
	private List<Timeline> TimeList;

	public List<Timeline> getTimeList() {
		return TimeList;
	}

	/**
	 * Several setters take Object and cast it unchecked to the list type, so the argument must
	 * already be a List of the stated element type. A wrong element type is not caught here; it
	 * only shows up as a ClassCastException where an element is read as that type.
	 */
	public void setTimeList(Object timeList) {
		TimeList = (List<Timeline>) timeList;
	}

	public List<Msg> getMsgs() {
		return Msgs;
	}

	public void setMsgs(List<Msg> msgs) {
		Msgs = msgs;
	}

	public List<Item> getItems() {
		return Items;
	}

	public void setItems(Object items) {
		Items = (List<Item>) items;
	}

	public List<Item> getListItems() {
		return ListItems;
	}

	public void setListItems(Object listItems) {
		ListItems = (List<Item>) listItems;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public List<MyFriends> getMyFriendsitems() {
		return MyFriendsitems;
	}

	public void setMyFriendsitems(Object myFriendsitems) {
		MyFriendsitems = (List<MyFriends>) myFriendsitems;
	}

	public MyFriends getMyFriends() {
		return myFriends;
	}

	public void setMyFriends(MyFriends myFriends) {
		this.myFriends = myFriends;
	}

	public Role getRole() {
		return role;
	}

	public void setRole(Role role) {
		this.role = role;
	}

	public List<FavItem> getFavItem() {
		return favItem;
	}

	public void setFavItem(Object favItem) {
		this.favItem = (List<FavItem>) favItem;
	}

	public List<String> getRolePhoto() {
		return rolePhoto;
	}

	public void setRolePhoto(Object rolePhoto) {
		this.rolePhoto = (List<String>) rolePhoto;
	}

}
