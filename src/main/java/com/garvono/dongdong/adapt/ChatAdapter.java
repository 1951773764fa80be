/*
 * Renders chat messages as rows with an avatar, sender name, send time, text and, when the message
 * has attachments, a grid filled by ChatGridAdapter. A message whose sender RecID equals the
 * current role's RecID is drawn with that role's photo and name; any other uses the sender fields
 * stored on the message. The adapter is also the click listener for each avatar, which carries its
 * row position in its tag. Tapping another sender's avatar opens MyFriendDetailActivity with a
 * MyFriends built from the message.
 */
package com.garvono.dongdong.adapt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.friend.MyFriendDetailActivity;
import com.garvono.dongdong.data.Msg;
import com.garvono.dongdong.data.MyFriends;
import com.garvono.dongdong.data.Role;
import com.garvono.dongdong.data.User;
import com.garvono.dongdong.util.CommonUtils;

import java.util.ArrayList;

public class ChatAdapter extends BaseAdapter implements View.OnClickListener {
	Context context;
	private ArrayList<Msg> list;
	/**
	 * The current role, compared with each message's sender RecID and passed on to ChatGridAdapter
	 * along with user.
	 */
	private Role role;
	private User user;

	public ChatAdapter(Context context, ArrayList<Msg> list, Role role, User user) {
		this.context = context;
		this.list = list;
		this.role = role;
		this.user = user;
	}

	public void setList(ArrayList<Msg> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(R.layout.chat_item, null);

			holderView.chathead = (ImageView) convertView.findViewById(R.id.chat_head_img);
			// The position stored here is read back in onClick to find the tapped message.
			holderView.chathead.setTag(position);
			holderView.chatname = (TextView) convertView.findViewById(R.id.chat_name);
			holderView.chattime = (TextView) convertView.findViewById(R.id.chat_time);
			holderView.chattext = (TextView) convertView.findViewById(R.id.chat_text);
			holderView.gridView = (GridView) convertView.findViewById(R.id.chatgridview);

			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
			// The tag is reset on every bind so a recycled avatar reports its current row rather
			// than the row it was first inflated for.
			holderView.chathead.setTag(position);
		}
		AQuery aq = new AQuery(convertView);
		Msg msg = list.get(position);
		ImageOptions options = new ImageOptions();
		// A large corner radius of 360 gives round avatars.
		options.round = 360;
		
		

		if (role.getRecID().equals(msg.getFromRoleRecID())) {
			aq.id(holderView.chathead).image(role.getPhoto()+"!small", options);
			aq.id(holderView.chatname).text(role.getRoleName());
		} else {
			aq.id(holderView.chathead).image(msg.getFromRolePhoto()+"!small", options);
			aq.id(holderView.chatname).text(msg.getFromRoleName());
		}
		// A send time that fails to convert is logged and the time view is cleared.
		try {
			aq.id(holderView.chattime).text(CommonUtils.ConverToDate2(msg.getSendDT()));
		} catch (Exception e) {
			e.printStackTrace();
			aq.id(holderView.chattime).text("");
		}
		aq.id(holderView.chattext).text(msg.getContent());
		// Null attachments hide the grid so a recycled row does not keep an earlier message's
		// images; a new ChatGridAdapter is built on each bind otherwise.
		if (msg.getAttachments() != null) {
			aq.id(holderView.gridView).visible();
			ChatGridAdapter gridViewAdapter = new ChatGridAdapter(context, msg,user,role);
			holderView.gridView.setAdapter(gridViewAdapter);
			// A transparent selector removes the grid's press highlight.
			holderView.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		} else {
			aq.id(holderView.gridView).gone();
		}

		holderView.chathead.setOnClickListener(this);
		return convertView;

	}

	@Override
	public void onClick(View v) {
		// Reads back the row position stored on the avatar in getView.
		int position = (Integer) v.getTag();
		Msg msg = list.get(position);
		// Taps on the current role's own avatar do nothing.
		if (!role.getRecID().equals(msg.getFromRoleRecID())) {
			Intent intent = new Intent(context, MyFriendDetailActivity.class);
			MyFriends myFriend = new MyFriends();
			myFriend.setRecID(msg.getFromRoleRecID());
			myFriend.setRoleName(msg.getFromRoleName());
			myFriend.setPhoto(msg.getFromRolePhoto());
			myFriend.setBgImg(msg.getFromRoleBgImg());
			myFriend.setLevel(msg.getFromRoleLevel());
			myFriend.setGender(msg.getFromRoleGender());
			myFriend.setSig(msg.getFromRoleSig());
			Bundle bundle = new Bundle();
			// The detail screen gets the friend under the key "myfriend" inside the bundle extra
			// "MyFriends".
			bundle.putSerializable("myfriend", myFriend);
			intent.putExtra("MyFriends", bundle);
			context.startActivity(intent);
		}

	}
	
	private class HolderView {
		ImageView chathead;
		TextView chatname;
		TextView chattime;
		TextView chattext;
		GridView gridView;
		
	}
	
}
