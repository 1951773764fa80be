/*
 * Shows the user's items in a grid with selection marks, starting with marks set on items that
 * were already chosen before. The constructor matches those earlier choices by RecID. choiceState,
 * choiceclear and getbackchoice then work on the same isChoice array, which stays index-aligned
 * with giftlist.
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
import com.garvono.dongdong.R;
import com.garvono.dongdong.data.Item;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends BaseAdapter {
	private Context context;
	private List<Item> giftlist=new ArrayList<Item>();
	private boolean[] isChoice;
	/**
	 * RecIDs of the earlier choices; left null when no earlier list is given.
	 */
	private List<String> selectedrecId;
	
	public GiftAdapter(Context context,List<Item> giftlist,List<Item> hasselectedgifts) {
		this.context=context;
		this.giftlist=giftlist;
		isChoice=new boolean[this.giftlist.size()];
		if(hasselectedgifts!=null){
			selectedrecId=new ArrayList<String>();
			for (Item selected : hasselectedgifts) {
				selectedrecId.add(selected.getRecID());
			}
		}
		for (int i = 0; i < this.giftlist.size(); i++) {
			// The null check comes first, so selectedrecId is never read when it was not built.
			// Example: RecIDs a, b, c with an earlier choice of b give flags false, true, false.
			if (hasselectedgifts!=null&&selectedrecId.contains(this.giftlist.get(i).getRecID())) {
				isChoice[i]=true;
			}else {
				isChoice[i]=false;
			}			
		}

	}

	@Override
	public int getCount() {
		return  giftlist.size();
	}

	@Override
	public Object getItem(int position) {
		return giftlist.get(position);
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
			holderView.gift_image =(ImageView) convertView.findViewById(R.id.fav_item_img);
			holderView.gift_text=(TextView) convertView.findViewById(R.id.fav_item_text);
			holderView.giftchoice=(ImageView) convertView.findViewById(R.id.selectfav);
			convertView.setTag(holderView);
		}else {
			holderView =(HolderView) convertView.getTag();
		}
		aq=new AQuery(convertView);
		
		// Each item must carry at least one image URL, and only the first is drawn.
		String imgurl=giftlist.get(position).getImg().get(0);
		aq.id(holderView.gift_image).image(imgurl);
		aq.id(holderView.gift_text).text(giftlist.get(position).getRuleName());
       if(isChoice[position]){
    	   aq.id(holderView.giftchoice).visible();
		}else {
			aq.id(holderView.giftchoice).invisible();
		}
		return convertView;
	}
	private class HolderView{
		ImageView gift_image;
		ImageView giftchoice;
		TextView gift_text;
	}
	public void choiceState(int post){
		isChoice[post]=!isChoice[post];
		notifyDataSetChanged();
	}
	public boolean[] getbackchoice() {
		return isChoice;
	}
	/**
	 * Clears every mark, including those set from the earlier choices, without touching the list.
	 */
	public void choiceclear() {
		for (int i = 0; i<giftlist.size(); i++) {
			if (isChoice[i]) {
				isChoice[i]=false;
			}
		}
		this.notifyDataSetChanged();
	}
}
