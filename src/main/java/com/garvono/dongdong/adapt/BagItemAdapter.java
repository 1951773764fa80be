/*
 * Fills grid cells for a list of items, inflating the layout resource given to the constructor and
 * reusing recycled cells through a HolderView tag. A non-null item shows its rule name, its first
 * image on a grey background, and a hook mark unless its status is "2". A null entry in the list
 * is drawn as an empty slot with the bag_bg image and no name or mark.
 */
package com.garvono.dongdong.adapt;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.garvono.dongdong.R;
import com.garvono.dongdong.data.Item;

import java.util.List;

// 背包的适配器
public class BagItemAdapter extends BaseAdapter {
	Context context;
	private List<Item> items;
	/**
	 * Layout resource id inflated for each new cell.
	 */
	private int GridviewItem;
	private int spacenum;
	
	public BagItemAdapter(Context context, List<Item> items, int spacenum,int gridviewitem) {
		this.context = context;
		this.items = items;
		this.spacenum = spacenum;
		this.GridviewItem=gridviewitem;
	}

	/**
	 * Only swaps the list; call notifyDataSetChanged afterwards so the grid redraws.
	 */
	public void setitems(List<Item> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		// A recycled cell already holds its views in the tag, so findViewById runs only for new
		// cells.
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(GridviewItem, null);


			holderView.item_name = (TextView) convertView
					.findViewById(R.id.bag_item_text);
			holderView.item_image = (ImageView) convertView
					.findViewById(R.id.bag_item_img);

			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		// Rooted at this cell, so aq.id(R.id.hook_t_f) finds the mark inside this cell only.
		AQuery aq = new AQuery(convertView);

		if (items != null) {
			if (items.size() > 0) {
				Item wt = items.get(position);
				if (wt != null) {
					aq.id(holderView.item_name).text(wt.getRuleName());
					ImageOptions options = new ImageOptions();
					options.round = 10;
					aq.id(holderView.item_image).image(
							wt.getImg().get(0));
					aq.id(holderView.item_image)
							.backgroundColor(Color.rgb(204, 204, 204));

					// Any status other than "2" shows the mark; "2" hides it.
					if(!wt.getStatus().equals("2"))
					{
						aq.id(R.id.hook_t_f).visible();
					}else
					{
						aq.id(R.id.hook_t_f).invisible();
					}
					// Shown again because a recycled cell may come from an empty slot that hid the
					// name.
					aq.id(holderView.item_name).visible();
				} else {
					aq.id(holderView.item_image).image(R.drawable.bag_bg);
					// Clears the grey background that a recycled cell may carry over from a filled
					// item.
					aq.id(holderView.item_image).background(0);
					
					aq.id(R.id.hook_t_f).invisible();
					aq.id(holderView.item_name).invisible();
				}
			}
		}

		return convertView;
	}

	private class HolderView {
		ImageView item_image;
		TextView item_name;
		
	}
	
}
