/*
 * Builds one list row per buff, inflating buff_item afresh on every call instead of reusing
 * convertView, then adding views in code. Each row gets the buff's icon in a 100 dp image view,
 * plus a frozen overlay when the effect code is "ContentedMind". Unless the effect type is "0", it
 * also gets a buff or debuff background and a 91 dp PieProgressV2. The pie receives the buff, the
 * handler given to the constructor and the row's position.
 */
package com.garvono.dongdong.adapt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.myinformation.PieProgressV2;
import com.garvono.dongdong.data.Buff;
import com.garvono.dongdong.util.DensityUtil;

import java.util.List;

@SuppressLint("NewApi")
public class BuffAdapter extends BaseAdapter {
	Context context;
	private List<Buff> items;
	private int mCount;
	/**
	 * Passed unchanged to each PieProgressV2 together with the row position.
	 */
	private Handler dismissbuffhandler;
	

	public BuffAdapter(Context context, List<Buff> items,Handler dismissbuffhandler) {
		this.context = context;
		this.items = items;
		this.dismissbuffhandler=dismissbuffhandler;
		
		
	}

	public void setitems(List<Buff> items) {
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
		
		// Built before convertView is replaced, but aq.id(view) targets the given view object
		// directly, so the views created below still load.
		AQuery aq = new AQuery(convertView);

		if (items != null) {
			if (items.size() > 0) {
				Buff buff = items.get(position);
				
							// A fresh layout on every call keeps addView from stacking icons and
							// pies onto a recycled row.
							convertView=LayoutInflater.from(context).inflate(R.layout.buff_item, null);
							RelativeLayout layout1=(RelativeLayout) convertView.findViewById(R.id.bufflayout);
							RelativeLayout layout2=(RelativeLayout) convertView.findViewById(R.id.pietest);
							// Sizes given in dp are converted to pixels for the current screen
							// through DensityUtil.
							int paramvalue=DensityUtil.dip2px(context, 100);
							int pieparamvalue=DensityUtil.dip2px(context, 91);
							int paddingvalue=DensityUtil.dip2px(context,5);
							
							ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(paramvalue,paramvalue);
							android.widget.LinearLayout.LayoutParams pieparams = new android.widget.LinearLayout.LayoutParams(pieparamvalue,pieparamvalue);
							
							ImageView buffView = new ImageView(context);
							buffView.setLayoutParams(params);// 给该view设置layout参数
							buffView.setPadding(paddingvalue, paddingvalue, paddingvalue, paddingvalue);
							ImageOptions options = new ImageOptions();
							options.round = 10;
							aq.id(buffView).image(buff.getIcon()+"!small", options);
							
							layout1.addView(buffView);
							
							if(buff.getEftCode().equals("ContentedMind"))
							{
								ImageView frozenView = new ImageView(context);
								frozenView.setLayoutParams(params);// 给该view设置layout参数
								frozenView.setPadding(paddingvalue, paddingvalue, paddingvalue, paddingvalue);
								aq.id(frozenView).image(R.drawable.frozen_small);
								// Added after the icon in the same RelativeLayout, the frozen
								// overlay is drawn on top of it.
								layout1.addView(frozenView);
							}

							// 类型为 "0" 的效果不显示背景和倒计时饼图
							if(!buff.getEftType().equals("0"))
							{
								// Type "1" gets buff_bg and "2" gets debuff_bg; any other type
								// except "0" keeps no background but still gets the pie.
								if(buff.getEftType().equals("1"))
								{
									aq.id(buffView).background(R.drawable.buff_bg);
							
								}
								else if(buff.getEftType().equals("2"))
								{
								
									aq.id(buffView).background(R.drawable.debuff_bg);
								}
								
								PieProgressV2 mPieProgress=null;
								try {
									mPieProgress=new PieProgressV2(context,buff,dismissbuffhandler,position);
									
								} catch (Exception e) {
									
									e.printStackTrace();
								}
								
								mPieProgress.setLayoutParams(pieparams);
								
								// A new ARGB_8888 bitmap starts fully transparent, so the pie gets
								// an empty background the size of the icon view.
								Bitmap bitmap = Bitmap.createBitmap(paramvalue, paramvalue, Bitmap.Config.ARGB_8888);  
						        BitmapDrawable drawable = new BitmapDrawable(bitmap); 
						        
						     	mPieProgress.setBackgroundDrawable(drawable);
						        
						        layout2.setPadding(paddingvalue, paddingvalue, paddingvalue, paddingvalue);
						     
						        layout2.addView(mPieProgress);
							}
					
					}
			}

		return convertView;
	}
	
}
