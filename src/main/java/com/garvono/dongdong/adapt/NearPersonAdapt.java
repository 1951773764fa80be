/*
 * Lists nearby people as MyFriends records, showing name, signature, distance text and avatar in
 * the my_friend2 layout. Rows reuse a view holder stored in each row's tag, so view lookups happen
 * only when a row is inflated. setList only replaces the list reference, and the caller redraws
 * with notifyDataSetChanged.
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
import com.garvono.dongdong.data.Role;
import com.garvono.dongdong.data.User;

import java.util.List;

public class NearPersonAdapt extends BaseAdapter {

	protected Context context;
	protected List<MyFriends> list;
	
	protected User user;
	protected Role role;
	
	public NearPersonAdapt(Context context, List<MyFriends> list,User user,Role role) {
		super();
		this.context = context;
		this.list = list;
		this.user=user;
		this.role=role;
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

		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_friend2, null);

			holderView.friend_name = (TextView) convertView.findViewById(R.id.friend_name);
			holderView.friend_gexingqianming = (TextView) convertView.findViewById(R.id.gexingqianming);
			holderView.friend_head_image = (ImageView) convertView.findViewById(R.id.friend_head_image);
			// The distance view is also looked up in my_friend2, the same layout MyFriendsAdapt2
			// inflates.
			holderView.friend_distance = (TextView) convertView.findViewById(R.id.friend_distance);

			// 为ConvertView添加ViewHolder
			convertView.setTag(holderView);
		}else{
			holderView = (HolderView)convertView.getTag();
		}

		AQuery aq = new AQuery(convertView);

		if (list != null && list.size() > 0) {
			MyFriends friend = list.get(position);
			aq.id(holderView.friend_name).text(friend.getRoleName());
			aq.id(holderView.friend_gexingqianming).text(friend.getSig());
			// getDistance() is passed straight to text(), so the distance appears exactly as
			// stored on the record.
			aq.id(holderView.friend_distance).text(friend.getDistance());

			ImageOptions options = new ImageOptions();
			options.round = 360;
			// Same avatar handling as the friend lists: "!small" appended to the URL and a corner
			// radius of 360.
			aq.id(holderView.friend_head_image).image(friend.getPhoto()+"!small", options);	
		}

		return convertView;
	}

	private class HolderView {
		ImageView friend_head_image;
		TextView friend_name;
		TextView friend_gexingqianming;
		TextView friend_distance;
	}

}
