/*
 * Lists system messages, each drawn in one of two layouts inside message_sys_item. A message with
 * attachments shows the with-item layout: send time, content and a GridView backed by a
 * ChatGridAdapter for that message. Any other message shows the plain layout with send time and
 * content. Rows reuse a view holder stored in the row's tag.
 */
package com.garvono.dongdong.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.garvono.dongdong.R;
import com.garvono.dongdong.data.Msg;
import com.garvono.dongdong.data.Role;
import com.garvono.dongdong.data.User;
import com.garvono.dongdong.db.DBHelper;
import com.garvono.dongdong.util.CommonUtils;

import java.util.List;

public class SysMessageAdapter extends BaseAdapter {
	protected Context context;
	protected List<Msg> list;
	protected DBHelper dbHelper;

	/**
	 * Handed to each ChatGridAdapter built in getView.
	 */
	protected User user;
	protected Role role;

	public SysMessageAdapter(Context context, List<Msg> list, User user,
			Role role) {
		super();
		this.context = context;
		this.list = list;
		this.user = user;
		this.role = role;
		dbHelper = new DBHelper(context);
	}

	public void setList(List<Msg> list) {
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.message_sys_item, null);

			holderView.layoutsysmsg = (RelativeLayout) convertView
					.findViewById(R.id.layout_sysmsg);

			holderView.chattime = (TextView) convertView
					.findViewById(R.id.chat_time);

			holderView.chattext = (TextView) convertView
					.findViewById(R.id.chat_text);

			holderView.gridView = (GridView) convertView
					.findViewById(R.id.chatgridview);

			holderView.layoutsysmsgwithitem = (RelativeLayout) convertView
					.findViewById(R.id.layout_sysmsg_withitem);

			holderView.messagetime = (TextView) convertView
					.findViewById(R.id.message_time);

			holderView.message_text = (TextView) convertView
					.findViewById(R.id.message_text);

			// 为ConvertView添加ViewHolder
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		AQuery aq = new AQuery(convertView);

		Msg msg = list.get(position);

		// Both null and empty attachments take the plain branch.
		if (msg.getAttachments() != null && msg.getAttachments().length > 0) {

			// Both layouts are set on every bind because a recycled row may last have shown the
			// other kind of message.
			aq.id(holderView.layoutsysmsg).gone();
			aq.id(holderView.layoutsysmsgwithitem).visible();

			// If date conversion throws, the stack trace is printed and the time view keeps its
			// old text, which on a recycled row belongs to an earlier message.
			try {
				aq.id(holderView.chattime).text(
						CommonUtils.ConverToDate2(msg.getSendDT()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			aq.id(holderView.chattext).text(msg.getContent());

			aq.id(holderView.gridView).visible();
			// A new grid adapter is built on every bind, so a row scrolled back into view rebuilds
			// its attachment grid.
			ChatGridAdapter gridViewAdapter = new ChatGridAdapter(context, msg,
					user, role);
			holderView.gridView.setAdapter(gridViewAdapter);

		} else {

			aq.id(holderView.layoutsysmsg).visible();
			aq.id(holderView.layoutsysmsgwithitem).gone();

			try {
				// The plain layout has its own time and text views, separate from those in the
				// with-item layout.
				aq.id(holderView.messagetime).text(
						CommonUtils.ConverToDate2(msg.getSendDT()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			aq.id(holderView.message_text).text(msg.getContent());

		}

		return convertView;
	}

	private class HolderView {
		RelativeLayout layoutsysmsgwithitem;

		TextView chattime;
		TextView chattext;
		GridView gridView;

		RelativeLayout layoutsysmsg;

		TextView messagetime;
		TextView message_text;
	}

}
