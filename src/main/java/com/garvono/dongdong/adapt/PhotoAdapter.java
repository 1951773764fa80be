/*
 * Feeds a grid of photo cells from a list of image URLs, mixed with two marker strings that
 * getView draws as built-in drawables. With ismore, the constructor and setList build a shortened
 * copy: an optional leading "shangchuan" marker, then up to showitem photos, then a "gengduo"
 * marker when photos were cut off. Without ismore, the caller's list is shown as given. getView
 * loads each entry either as a marker drawable or as a URL.
 */
package com.garvono.dongdong.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.garvono.dongdong.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {
	private Context context;

	/**
	 * When ismore is false this field is replaced by the caller's own list, so later changes to
	 * that list show here directly.
	 */
	private List<String> photolist = new ArrayList<String>();
	private boolean ismore;
	private boolean isuphead;
	private int showitem;

	public PhotoAdapter(Context context, List<String> list, boolean ismore,
			boolean isuphead) {
		super();
		this.context = context;
		this.ismore = ismore;
		this.isuphead = isuphead;
		
		// Upload mode reserves the first cell for the "shangchuan" marker, leaving 4 photo cells
		// instead of 5.
		if (isuphead) {
			showitem = 4;
			photolist.add("shangchuan");
		} else {
			showitem = 5;
		}

		// Example: upload mode with 7 photos gives "shangchuan", the first 4 photos and "gengduo",
		// 6 entries; without upload mode it gives 5 photos and "gengduo". With 3 photos, all 3 are
		// appended and no "gengduo" is added.
		if (ismore) {

			if (list.size() > showitem) {
				for (int i = 0; i < showitem; i++) {
					photolist.add(list.get(i));
				}
				photolist.add("gengduo");
			}else{
				photolist.addAll(list);
			}

		} else {
			// Replacing the list here discards the "shangchuan" marker added above, so the upload
			// cell appears only together with ismore.
			photolist = list;
		}

	}

	public void setList(List<String> list) {
		if (ismore) {
			// The copy is rebuilt from scratch with the same steps as the constructor, so markers
			// from an earlier list do not remain.
			photolist.clear();
			
			if (isuphead) {
				showitem = 4;
				photolist.add("shangchuan");
			} else {
				showitem = 5;
			}
			
			
			if (list.size() > showitem) {
				for (int i = 0; i < showitem; i++) {
					photolist.add(list.get(i));
				}
				photolist.add("gengduo");
			}else{
				photolist.addAll(list);
			}
			
		} else {
			photolist = list;
		}

	}

	@Override
	public int getCount() {

		int count = 0;
		// In ismore mode the count is capped at 6, which equals the largest list the building step
		// can produce.
		if (photolist.size() > 6 && ismore) {
			count = 6;
		} else {
			count = photolist.size();
		}

		return count;
	}

	@Override
	public Object getItem(int position) {
		return photolist.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.photo_item, null);

			holderView.photo_image = (ImageView) convertView.findViewById(R.id.photo_img);

			// 为ConvertView添加ViewHolder
			convertView.setTag(holderView);
		}else{
			holderView = (HolderView)convertView.getTag();
		}

		AQuery aq = new AQuery(convertView);

		String imgurl = photolist.get(position);

		// Marker strings are checked before the entry is treated as an image URL.
		if (imgurl.equals("gengduo")) {
			aq.id(holderView.photo_image).image(R.drawable.photo_item_more);
		} else if (imgurl.equals("shangchuan")) {
			aq.id(holderView.photo_image).image(R.drawable.uploadpic_btn);
		} else {
			aq.id(holderView.photo_image).image(imgurl);
		}

		return convertView;

	}

	private class HolderView {
		ImageView photo_image;
	}

}
