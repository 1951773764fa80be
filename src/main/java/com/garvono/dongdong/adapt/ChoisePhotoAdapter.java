/*
 * Shows local photo files in a grid with a selection mark that the caller toggles by position.
 * isChoice runs parallel to the path list and is rebuilt with every flag false whenever the list
 * is replaced. choiceState and choiceclear change it and redraw, and getbackchoice hands the same
 * array back to the caller.
 */
package com.garvono.dongdong.adapt;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.garvono.dongdong.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChoisePhotoAdapter extends BaseAdapter {

	private Context context;
	private List<String> pathlist=new ArrayList<String>();
	/**
	 * One flag per path, index for index; a position outside the current list throws in
	 * choiceState or getView.
	 */
	private boolean[] isChoice;
	public Bitmap[] bitmaps;
	
	public ChoisePhotoAdapter(Context context,List<String> photopath) {
		this.context=context;
		pathlist=photopath;
		isChoice=new boolean[pathlist.size()];
		for (int i = 0; i < pathlist.size(); i++) {
			isChoice[i]=false;
		}
		bitmaps=new Bitmap[photopath.size()];
	}
    /**
     * Replacing the list drops every selection, even for paths that stay in it, and no redraw is
     * triggered here.
     */
    public void setList(List<String> pathlist){
    	this.pathlist=pathlist;
		isChoice=new boolean[pathlist.size()];
		for (int i = 0; i < pathlist.size(); i++) {
			isChoice[i]=false;
		}
    }
	
	@Override
	public int getCount() {
		return pathlist.size();
	}

	@Override
	public Object getItem(int position) {
		return pathlist.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.smallphoto_item, null);
			holderView.photoimage=(ImageView) convertView.findViewById(R.id.photo_img);
			holderView.choice=(ImageView) convertView.findViewById(R.id.selectfav);
			convertView.setTag(holderView);
		}else {
			holderView =(HolderView) convertView.getTag();
		}
		aq=new AQuery(convertView);
		String imgpath=pathlist.get(position);
		// Decodes the file at a target width of 200 pixels, so large photos are not loaded at full
		// size.
		aq.id(holderView.photoimage).image(new File(imgpath),200);	
		if(isChoice[position]){
			aq.id(holderView.choice).visible();
		}else {
			// Invisible rather than gone keeps the mark's space, so the cell layout is the same
			// either way.
			aq.id(holderView.choice).invisible();
		}
		return convertView;
	}
	private class HolderView{
		ImageView photoimage;
		ImageView choice;
	}
	public void choiceState(int post){
			isChoice[post]=!isChoice[post];
		notifyDataSetChanged();
	}
	/**
	 * Returns the live array, so any change the caller makes to it shows on the next redraw.
	 */
	public boolean[] getbackchoice() {
		return isChoice;
	}
	public void choiceclear() {
		for (int i = 0; i<pathlist.size(); i++) {
			if (isChoice[i]) {
				isChoice[i]=false;
			}
		}
		this.notifyDataSetChanged();
	}

}
