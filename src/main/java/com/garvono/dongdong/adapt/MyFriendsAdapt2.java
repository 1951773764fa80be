/*
 * Lists friends in the my_friend2 layout, showing each friend's name, signature text and avatar. A
 * view holder kept in each row's tag lets recycled rows skip the view lookups. It has no click
 * handling, and setList only swaps the list reference, so the change shows only after
 * notifyDataSetChanged is called.
 */
package com.garvono.dongdong.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.garvono.dongdong.R;
import com.garvono.dongdong.data.MyFriends;

import java.util.List;

public class MyFriendsAdapt2 extends BaseAdapter {

	protected Context context;
	protected List<MyFriends> list;

	public MyFriendsAdapt2(Context context, List<MyFriends> list) {
		super();
		this.context = context;
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;

		// Views are looked up once per inflated row; reused rows take their holder from the tag
		// instead.
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(

			R.layout.my_friend2, null);

			holderView.friend_name = (TextView) convertView
					.findViewById(R.id.friend_name);

			holderView.friend_gexingqianming = (TextView) convertView
					.findViewById(R.id.gexingqianming);

			holderView.friend_head_image = (ImageView) convertView
					.findViewById(R.id.friend_head_image);
			
			// 为ConvertView添加ViewHolder
			convertView.setTag(holderView);
		}else{
			holderView = (HolderView)convertView.getTag();
		}
		
		AQuery aq = new AQuery(convertView);

		// The null and empty check guards only the binding, since getCount already reads
		// list.size().
		if (list != null && list.size() > 0) {
			MyFriends friend = list.get(position);
			aq.id(holderView.friend_name).text(friend.getRoleName());
			aq.id(holderView.friend_gexingqianming).text(friend.getSig());

			ImageOptions options = new ImageOptions();
			options.round = 360;
			// "!small" is appended to the photo URL, and round 360 sets the corner radius used for
			// the avatar.
			aq.id(holderView.friend_head_image).image(friend.getPhoto()+"!small", options);
		}

		return convertView;
	}

	private class HolderView {
		ImageView friend_head_image;
		TextView friend_name;
		TextView friend_gexingqianming;
	}

}
