/*
 * Adapts a list of Timeline entries to rows of a list view, one row per entry. getView inflates
 * the list_item layout only when no recycled row is offered. It caches that row's child views in a
 * HolderView stored as the row's tag, then fills them through AQuery. The event type string picks
 * the background, icon, image and wording for the row. setList swaps the backing list, and
 * getCount, getItem and getView all read whichever list is current.
 */
package com.garvono.dongdong.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.garvono.dongdong.R;
import com.garvono.dongdong.data.Timeline;

import java.util.List;

public class TimeLineAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Read directly by getCount, getItem and getView, so a null list makes getCount throw and an
	 * empty list yields no rows.
	 */
	private List<Timeline> list;
	private Context context;

	public TimeLineAdapter(Context context, List<Timeline> list) {
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.list = list;

	}

	/**
	 * Only replaces the reference; as with any BaseAdapter, visible rows change only after
	 * notifyDataSetChanged is called.
	 */
	public void setList(List<Timeline> list) {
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
		// The id is just the position, so it does not stay with an entry when the list is replaced
		// or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {

		HolderView holderView = null;

		// Inflating and looking up child views happens once per new row; recycled rows skip
		// straight to the cached holder.
		if (convertView == null) {

			holderView = new HolderView();

			convertView = mInflater.inflate(R.layout.list_item, parent, false);

			holderView.timeline_text1 = (TextView) convertView
					.findViewById(R.id.textView1);
			holderView.timeline_text2 = (TextView) convertView
					.findViewById(R.id.textView2);
			holderView.timeline_text3 = (TextView) convertView
					.findViewById(R.id.textView3);
			holderView.timeline_time = (TextView) convertView
					.findViewById(R.id.timeline_time);
			holderView.timeline_image = (ImageView) convertView
					.findViewById(R.id.timeline_image);
			holderView.timeline_type = (ImageView) convertView
					.findViewById(R.id.timeline_type);

			holderView.relativeLayout1 = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout_timeline);

			// The tag carries the holder so a recycled row can be bound again without further
			// findViewById calls.
			convertView.setTag(holderView);

		} else {
			holderView = (HolderView) convertView.getTag();
		}
		final AQuery aq = new AQuery(convertView);

		// Because rows are recycled, each branch below sets every view it uses. An event type
		// other than "26", "25", "22" or "1" leaves the background, icons, image and first and
		// third texts as the previous entry left them.
		final Timeline tl = list.get(position);
		aq.id(holderView.timeline_text2).text(tl.getEventName());
		aq.id(holderView.timeline_time).text(tl.getTime());
		// equals is called on the event type, so the entry's event type must not be null.
		if (tl.getEventType().equals("26")) {
			aq.id(holderView.relativeLayout1).background(
					R.drawable.timeline_bg1);
			aq.id(holderView.timeline_type).visible()
					.image(R.drawable.timeline_type1);
			ImageOptions options = new ImageOptions();
			options.round = 26;
			// The "!small" suffix is appended to the image URI before loading, with 26 as the
			// AQuery rounding value.
			aq.id(holderView.timeline_image).visible().image(
					tl.getImgUri() + "!small", options);
			aq.id(holderView.timeline_text1).text("你已经兑换使用了");
			aq.id(holderView.timeline_text3).text("");
		} else if (tl.getEventType().equals("25")) {
			aq.id(holderView.relativeLayout1).background(
					R.drawable.timeline_bg1);
			aq.id(holderView.timeline_type).visible()
					.image(R.drawable.timeline_type2);
			// The image view is hidden first, so the image loaded below with rounding 360 is
			// fetched but not shown.
			aq.id(holderView.timeline_image).invisible();
			ImageOptions options = new ImageOptions();
			options.round = 360;
			aq.id(holderView.timeline_image).image(tl.getImgUri(), options);
			aq.id(holderView.timeline_text1).text("你已经和玩家");
			aq.id(holderView.timeline_text3).text("互相关注");
		} else if (tl.getEventType().equals("22")) {
			aq.id(holderView.relativeLayout1).background(
					R.drawable.timeline_bg2);
			aq.id(holderView.timeline_type).visible()
					.image(R.drawable.timeline_type3);
			aq.id(holderView.timeline_image).invisible();
			aq.id(holderView.timeline_text1).text("");
			// Overwrites the event name set earlier; an event name of "5" gives "恭喜您已经升到5级".
			aq.id(holderView.timeline_text2).text(
					"恭喜您已经升到" + tl.getEventName() + "级");
			aq.id(holderView.timeline_text3).text("");
		} else if (tl.getEventType().equals("1")) {
			aq.id(holderView.relativeLayout1).background(
					R.drawable.timeline_bg3);
			aq.id(holderView.timeline_type).invisible();
			aq.id(holderView.timeline_image).invisible();
			aq.id(holderView.timeline_text1).text("");
			aq.id(holderView.timeline_text3).text("");
		}

		return convertView;
	}

	/**
	 * Caches the row's child views so each bind reuses them instead of searching the layout again.
	 */
	private class HolderView {

		TextView timeline_text1;
		TextView timeline_text2;
		TextView timeline_text3;
		TextView timeline_time;
		ImageView timeline_image;
		ImageView timeline_type;
		RelativeLayout relativeLayout1;

	}

}
