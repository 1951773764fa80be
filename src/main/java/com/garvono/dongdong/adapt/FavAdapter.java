/*
 * Shows favourite items in a grid with toggleable selection marks, optionally cut down to a
 * preview. In preview mode (ismore), a list longer than three keeps its first three items and
 * gains a blank FavItem. getView recognises that item by its empty RecID and draws it as the
 * fav_item_more tile. isChoice is sized to the list after trimming and is cleared whenever the
 * list is set.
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
import com.garvono.dongdong.data.FavItem;

import java.util.ArrayList;
import java.util.List;

public class FavAdapter extends BaseAdapter {
	private Context context;
	private List<FavItem> favlist=new ArrayList<FavItem>();
	private boolean[] isChoice;
	/**
	 * Preview mode flag: fixed at construction and applied again by setList.
	 */
	private boolean ismore;
	
	public FavAdapter(Context context,List<FavItem> list,boolean ismore) {
		this.context=context;
		this.ismore=ismore;
		// Example: ten favourites with ismore give three real cells plus the more tile, four in
		// all. Three or fewer favourites are shown unchanged, with no tile.
		if (list.size()>3&&ismore) {
			for (int i = 0; i <3; i++) {
				favlist.add(list.get(i));
			}
                favlist.add(new FavItem());
		}else {
			favlist=list;
		}
		isChoice=new boolean[favlist.size()];
		for (int i = 0; i < favlist.size(); i++) {
			isChoice[i]=false;
		}

	}
	public void setList(List<FavItem> list){
		if (ismore) {
			// A fresh list is needed here, because favlist may still be the caller's own list from
			// an earlier assignment, and adding to it would change that list.
			favlist = new ArrayList<FavItem>();
			if (list.size()>3) {
				for (int i = 0; i <3; i++) {
					favlist.add(list.get(i));
				}
	                favlist.add(new FavItem());
			}else {
				favlist=list;
			}
		}else {
			favlist=list;
		}
		isChoice=new boolean[favlist.size()];
		for (int i = 0; i < favlist.size(); i++) {
			isChoice[i]=false;
		}
	}

	@Override
	public int getCount() {
		// The cap of four matches the three items plus the more tile built above; without preview
		// mode the whole list is counted.
		if (favlist.size()>4&&ismore) {
			return 4;
		}else {
		  return favlist.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return favlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView =null;
		AQuery aq;
		if (convertView == null) {
			holderView =new HolderView();
			convertView = LayoutInflater.from(context).inflate(R.layout.fav_item, null);
			holderView.fav_image =(ImageView) convertView.findViewById(R.id.fav_item_img);
			holderView.fav_text=(TextView) convertView.findViewById(R.id.fav_item_text);
			holderView.favchoice=(ImageView) convertView.findViewById(R.id.selectfav);
			convertView.setTag(holderView);
		}else {
			holderView =(HolderView) convertView.getTag();
		}
		aq=new AQuery(convertView);
		// TextUtils.isEmpty treats null and an empty string alike, so the blank placeholder is
		// caught either way; a real item without a RecID would also be drawn as the more tile.
		if (TextUtils.isEmpty(favlist.get(position).getRecID())) {
			aq.id(holderView.fav_image).image(R.drawable.fav_item_more);
		}else {
			// Each real item must have at least one image, and only the first is shown.
			String imgurl=favlist.get(position).getImgs().get(0);
			aq.id(holderView.fav_image).image(imgurl);
		}
		aq.id(holderView.fav_text).text(favlist.get(position).getRuleName());
       if(isChoice[position]){
    	   aq.id(holderView.favchoice).visible();
		}else {
			aq.id(holderView.favchoice).invisible();
		}
		return convertView;
	}
	private class HolderView{
		ImageView fav_image;
		ImageView favchoice;
		TextView fav_text;
	}
	/**
	 * The placeholder tile has a flag too, so it can be toggled like any other cell.
	 */
	public void choiceState(int post){
		isChoice[post]=!isChoice[post];
		notifyDataSetChanged();
	}
	public boolean[] getbackchoice() {
		return isChoice;
	}
	public void choiceclear() {
		for (int i = 0; i<favlist.size(); i++) {
			if (isChoice[i]) {
				isChoice[i]=false;
			}
		}
		this.notifyDataSetChanged();
	}
}
