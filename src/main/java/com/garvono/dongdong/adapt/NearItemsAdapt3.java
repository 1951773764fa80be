/*
 * Lists nearby items, choosing for each row between two layouts inside nearitemxxx. An item whose
 * reward type is "6" shows layout3, which holds only its rule name. Any other reward type shows
 * layout1 with rule name, company name, power text and the first image. Rows are recycled through
 * a view holder, and each bound item with a RecID sets the visibility of both layouts, so a reused
 * row does not keep the other layout's look.
 */
package com.garvono.dongdong.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.garvono.dongdong.R;
import com.garvono.dongdong.data.Item;

import java.util.List;

public class NearItemsAdapt3 extends MyBaseAdapt<Item> {

	public NearItemsAdapt3(Context context, List<Item> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public void setList(List<Item> list) {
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

			R.layout.nearitemxxx, null);

			holderView.item_name = (TextView) convertView
					.findViewById(R.id.item_name);

			holderView.item_company_name = (TextView) convertView
					.findViewById(R.id.item_company_name);

			holderView.item_power = (TextView) convertView
					.findViewById(R.id.item_power_text);

			holderView.item_image = (ImageView) convertView
					.findViewById(R.id.item_image);

			holderView.item_name3 = (TextView) convertView
					.findViewById(R.id.item_name3);
			holderView.layout1 = (RelativeLayout) convertView
					.findViewById(R.id.layout1);
			holderView.layout3 = (RelativeLayout) convertView
					.findViewById(R.id.layout3);

			// 为ConvertView添加ViewHolder
			convertView.setTag(holderView);
		}else{
			holderView = (HolderView)convertView.getTag();
		}

		AQuery aq = new AQuery(convertView);

		if (list != null && list.size() > 0) {
			Item item = list.get(position);
			// An item whose RecID is null updates no views in either branch.
			if (item.getRecID() != null) {
				// The reward type is compared as the string "6", and getRewardType() is called
				// before any null check, so each item is expected to carry a reward type.
				if (item.getRewardType().equals("6")) {
					aq.id(holderView.layout1).visibility(View.GONE);
					aq.id(holderView.layout3).visibility(View.VISIBLE);
					aq.id(holderView.item_name3).text(item.getRuleName());
				}
			}

			if (!item.getRewardType().equals("6")) {
				if (item.getRecID() != null) {
					aq.id(holderView.layout3).visibility(View.GONE);
					aq.id(holderView.layout1).visibility(View.VISIBLE);
					aq.id(holderView.item_name).text(item.getRuleName());
					aq.id(holderView.item_company_name).text(
							item.getCompanyName());
					aq.id(holderView.item_power).text(item.getPower());
					ImageOptions options = new ImageOptions();
					// Round 15 gives the item image a small corner radius, unlike the 360 used for
					// avatars in the friend lists.
					options.round = 15;
					// Only the first image is shown, so an item reaching this branch needs at
					// least one image URL.
					String imgurl = item.getImg().get(0);
					aq.id(holderView.item_image).image(imgurl, options);
				}
			}
		}

		return convertView;
	}

	private class HolderView {
		ImageView item_image;

		TextView item_name;
		TextView item_company_name;
		TextView item_power;
		TextView item_name3;
		RelativeLayout layout1, layout3;
	}

}
