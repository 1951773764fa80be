/*
 * Shows the user's friends as swipeable rows: a content area with name and avatar fills the screen
 * width, and an action area with a remove button sits beside it. getView inflates or reuses a row
 * and stores the row position in the tags of the content area and the button. It also installs a
 * touch listener that snaps the horizontal scroll open or closed when the finger lifts. onClick
 * reads that tag back to find the friend. The button removes the friend on the server, in the
 * local database and from the list, while a tap on the content opens a detail screen.
 */
package com.garvono.dongdong.adapt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.friend.MyFriendDetailActivity;
import com.garvono.dongdong.data.MyFriends;
import com.garvono.dongdong.data.Role;
import com.garvono.dongdong.data.User;
import com.garvono.dongdong.db.DBHelper;
import com.garvono.dongdong.http.NetData;
import com.garvono.dongdong.util.BAGSetting;

import java.util.List;

public class MyFriendsAdapt extends BaseAdapter implements View.OnClickListener {

	protected Context context;
	protected List<MyFriends> list;
	/**
	 * Handed to NetData for the server request and sent the removal message from onClick.
	 */
	protected Handler handler;
	protected DBHelper dbHelper;

	protected User user;
	protected Role role;

	/**
	 * Width in pixels given to the content area so that it fills the row and pushes the action
	 * area out of view until the row is scrolled.
	 */
	protected int mScreentWidth;

	public MyFriendsAdapt(Context context, List<MyFriends> list, User user,
			Role role, Handler handler, int screentWidth) {
		super();
		this.context = context;
		this.list = list;
		this.user=user;
		this.role=role;
		this.handler = handler;
		this.mScreentWidth = screentWidth;
		dbHelper = new DBHelper(context);
	}

	public void setList(List<MyFriends> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.my_friend, null);

			holderView.hSView = (HorizontalScrollView) convertView.findViewById(R.id.hsv);
			holderView.action = convertView.findViewById(R.id.ll_action);
			holderView.btTwo = (Button) convertView.findViewById(R.id.button2);
			// onClick uses the position tag to find the friend, so the reuse branch writes it
			// again because a recycled row may now stand for another position.
			holderView.btTwo.setTag(position);

			holderView.friend_name = (TextView) convertView.findViewById(R.id.friend_name);
			holderView.friend_head_image = (ImageView) convertView.findViewById(R.id.friend_head_image);

			holderView.content = convertView.findViewById(R.id.layout);
			holderView.content.setTag(position);
			
			ViewGroup.LayoutParams lp = holderView.content.getLayoutParams();
			// Making the content exactly as wide as the screen leaves the action area just past
			// the right edge, so it shows only after a horizontal scroll.
			lp.width = mScreentWidth;
			
			// 为ConvertView添加ViewHolder
			convertView.setTag(holderView);
		}else{
			holderView = (HolderView)convertView.getTag();
			holderView.content.setTag(position);
			holderView.btTwo.setTag(position);
		}

		// The listener is set again on every bind and reads the holder from the view's tag rather
		// than capturing it, so it stays correct for recycled rows.
		convertView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					HolderView viewHolder = (HolderView) v.getTag();
					int scrollX = viewHolder.hSView.getScrollX();
					int actionW = viewHolder.action.getWidth();
					// Snaps to the nearer side: with an action area 200 wide, a lift at scrollX 90
					// (below 100) closes the row, while a lift at 120 opens it fully at 200.
					if (scrollX < actionW / 2) {
						viewHolder.hSView.smoothScrollTo(0, 0); // 缓慢滚动到指定位置
					} else {
						viewHolder.hSView.smoothScrollTo(actionW, 0);
					}
					
					return true; // 此处应该返回true
				}
				return false; // 此处应该返回false
			}
		});

		// A recycled row may still be scrolled open from its previous item, so it is reset to
		// closed before binding.
		if (holderView.hSView.getScrollX() != 0) {
			holderView.hSView.scrollTo(0, 0);
		}

		AQuery aq = new AQuery(convertView);

		if (list != null && list.size() > 0) {
			MyFriends friend = list.get(position);
			aq.id(holderView.friend_name).text(friend.getRoleName());
			ImageOptions options = new ImageOptions();
			options.round = 360;
			// "!small" is appended to the photo URL before loading, and round 360 sets the corner
			// radius applied to the avatar.
			aq.id(holderView.friend_head_image).image(friend.getPhoto()+"!small", options);
			
			
		}
		
		holderView.btTwo.setOnClickListener(this);
		holderView.content.setOnClickListener(this);
		
		return convertView;
	}

	@Override
	public void onClick(View v) {

		// Relies on the Integer position tag that getView sets on both clickable views.
		int position = (Integer) v.getTag();
		MyFriends myfriend = list.get(position);
		String FriendRoleRecID = myfriend.getRecID();

		switch (v.getId()) {
		case R.id.button2:
			// The server request, the local delete and the removal message are all sent before the item
			// leaves the list. notifyDataSetChanged below then redraws for both branches.
			new NetData(handler).runAction_RemoveFriend(user, role, FriendRoleRecID);
			dbHelper.DeleteFriend(myfriend);
			handler.sendEmptyMessage(BAGSetting.MSG_REMOVEFRIEND);
			
			// Removing by index shifts every later item down by one; notifyDataSetChanged rebinds
			// the rows, which rewrites their position tags to match.
			list.remove(position);
			break;

		case R.id.layout:
			Intent intent=new Intent(context, MyFriendDetailActivity.class);
			Bundle bundle=new Bundle();
			// The detail screen receives the friend as a Serializable under "myfriend", inside a
			// Bundle stored as the "MyFriends" extra.
			bundle.putSerializable("myfriend", myfriend);
			intent.putExtra("MyFriends", bundle);
			context.startActivity(intent);
			
			break;
		}

		notifyDataSetChanged();

	}

	private class HolderView {
		HorizontalScrollView hSView;
		View action;
		Button btTwo;
		
		View content;
		
		ImageView friend_head_image;
		TextView friend_name;
	}
}
