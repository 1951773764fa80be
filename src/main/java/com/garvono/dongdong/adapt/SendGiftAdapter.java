/*
 * Shows gifts as grid cells, always keeping a blank Item at the end as an add button. A blank Item
 * is one whose RecID is empty. getView draws it with the add-gift drawable and hides its delete
 * icon. Real gifts show their first image, a visible delete icon and their rule name.
 */
package com.garvono.dongdong.adapt;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.garvono.dongdong.R;
import com.garvono.dongdong.data.Item;

import java.util.ArrayList;
import java.util.List;

public class SendGiftAdapter extends BaseAdapter {
	private Context context;

	private List<Item> itemlist = new ArrayList<Item>();

	public SendGiftAdapter(Context context, List<Item> list) {
		super();
		this.context = context;
		// The caller's list is used and changed in place, so the appended blank Item is also seen
		// by the caller.
		itemlist = list;
		itemlist.add(new Item());
	}

	public void setList(List<Item> list) {
		itemlist = list;
		
		// A blank Item is appended only when the list is empty or its last entry is a real gift.
		// Calling setList again on a list that already ends in a blank does not stack
		// placeholders. Example: two gifts give three entries.
		if (itemlist.size() > 0) {
			if (!TextUtils.isEmpty(itemlist.get(itemlist.size() - 1).getRecID())) {
				itemlist.add(new Item());
			}
		} else {
			itemlist.add(new Item());
		}
		
	}

	@Override
	public int getCount() {
		return itemlist.size();
	}

	@Override
	public Object getItem(int position) {
		return itemlist.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.gift_item, null);

			holderView.gift_image = (ImageView) convertView.findViewById(R.id.gift_item_img);
			holderView.gift_title = (TextView) convertView.findViewById(R.id.gift_item_text);
			holderView.gift_delete=(ImageView) convertView.findViewById(R.id.deletegift);
			
			// 为ConvertView添加ViewHolder
			convertView.setTag(holderView);
		}else{
			holderView = (HolderView)convertView.getTag();
		}

		AQuery aq = new AQuery(convertView);

		// invisible() hides the delete icon but keeps its space, so blank and real cells keep the
		// same size.
		if (TextUtils.isEmpty(itemlist.get(position).getRecID())) {
			aq.id(holderView.gift_image).image(R.drawable.add_gift_btn);
			aq.id(holderView.gift_delete).invisible();
		} else {
			// A real gift needs at least one image URL, since only the first is loaded.
			String imgurl = itemlist.get(position).getImg().get(0);
			aq.id(holderView.gift_image).image(imgurl);
			aq.id(holderView.gift_delete).visible();
		}

		// The title is set for both kinds of cell, so the blank Item shows whatever rule name it
		// holds by default.
		aq.id(holderView.gift_title).text(itemlist.get(position).getRuleName());

		return convertView;

	}

	private class HolderView {
		ImageView gift_image;
		ImageView gift_delete;
		TextView gift_title;
	}

}
