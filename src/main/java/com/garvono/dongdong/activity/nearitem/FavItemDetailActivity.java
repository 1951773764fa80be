/*
 * Shows the details of a saved item read once from the launching intent, as a read-only view.
 * onCreate pulls the FavItem out of the intent, sets the layout and header, then initdata copies
 * its images, texts, price, validity date and contact fields into the views. The item field is
 * then shared with the two ItemToWeb handlers, which open WebViewActivity with the item's name and
 * a URL, but only for items whose reward type is "9".
 */
package com.garvono.dongdong.activity.nearitem;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.androidquery.AQuery;
import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.ListSimpleBaseActivity;
import com.garvono.dongdong.data.FavItem;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.ImageUtil;

public class FavItemDetailActivity extends ListSimpleBaseActivity {
	private FavItem item;
	private String titletext="物品信息";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The item arrives as the "favitem" entry of a bundle stored under the "FavItem" extra;
		// everything below uses it without a null check, so both keys must be present.
		item=(FavItem)getIntent().getBundleExtra("FavItem").get("favitem");
		setContentView(R.layout.item_detail_new);
		initMenu(R.drawable.select_back,false,"",titletext);
		aq.id(R.id.adsview).gone();
		initdata();
	}
	private void initdata(){
		aq.id(R.id.snatch_btn).gone();
		aq.id(R.id.changerelLayout).visible();
		aq.id(R.id.loadingdata).gone();
		// If AQuery already has the first image on disk it loads it directly; otherwise it loads
		// with memory and file caching, a placeholder bitmap and a fade-in for network loads.
		if(aq.getCachedFile(item.getImgs().get(1))!=null)
		{
			aq.id(R.id.img1).image(item.getImgs().get(1));
			
		}else{
			aq.id(R.id.img1).image(item.getImgs().get(1),true,true,0,0,ImageUtil.getImage(this, R.drawable.place_holder),AQuery.FADE_IN_NETWORK);
		}
		
		
		// Images 2 to 4 are capped at the screen width stored in BAGSetting so they do not grow
		// wider than the display.
		aq.id(R.id.img2).image(item.getImgs().get(2)).getImageView().setMaxWidth(BAGSetting.SCREEN_WIDTH);
		aq.id(R.id.img3).image(item.getImgs().get(3)).getImageView().setMaxWidth(BAGSetting.SCREEN_WIDTH);
		aq.id(R.id.img4).image(item.getImgs().get(4)).getImageView().setMaxWidth(BAGSetting.SCREEN_WIDTH);
		aq.id(R.id.item_name).text(item.getRuleName());
		aq.id(R.id.item_company_name).text(item.getCompanyName());
		aq.id(R.id.itemvalue).text(item.getValue()+"元");
		aq.id(R.id.item_introduce_text1).text(item.getIntroduction1());
		aq.id(R.id.item_introduce_text2).text(item.getIntroduction2());
		aq.id(R.id.item_introduce_text3).text(item.getIntroduction3());
		aq.id(R.id.item_introduce_text4).text(item.getIntroduction4());
		// The favourite box is always shown ticked and made unclickable, so it cannot be changed
		// from this screen.
		aq.id(R.id.item_fav).checked(true);
		aq.id(R.id.item_fav).clickable(false);
		// The third and fourth introduction lines are hidden when empty, so blank lines take no
		// space.
		if(TextUtils.isEmpty(item.getIntroduction3())){aq.id(R.id.item_introduce_text3).gone();}
		if(TextUtils.isEmpty(item.getIntroduction4())){aq.id(R.id.item_introduce_text4).gone();}
		
		aq.id(R.id.item_power_text).text(item.getBasicPower());
		aq.id(R.id.award_text).text(item.getDescription());
		aq.id(R.id.textView3).gone();
		// 默认日期表示没有截止时间
		if(!item.getPeriodEnd().equals("0001-01-01 00:00:00")){
			aq.id(R.id.valid).text(item.getPeriodEnd());
		}
		// For any reward type other than "9", the phone and exchange-address block is shown and
		// its arrow hidden.
		if(!item.getRewardType().equals("9")){
			aq.id(R.id.relativeLayout_notdianshang).visible();
			aq.id(R.id.phone).text(item.getTel());
			aq.id(R.id.address).text(item.getExchangeAddress());
			aq.id(R.id.right_arrow1).invisible();
		}
		
		
		
		aq.id(R.id.progressBar1).gone();
		
		
	}
	@Override
	protected void ItemClicked(AdapterView<?> adapterView, View view,
			int position, long id) {
	}
	/**
	 * Opens the item's URL in WebViewActivity, with the item name as the title; it does nothing
	 * unless the reward type is "9" and the URL is non-null.
	 */
	public void ItemToWeb(View view){
		if(item.getRewardType().equals("9")){
			if(item.getUrl()!=null){
				Intent intent=new Intent(getBaseContext(),WebViewActivity.class);
				intent.putExtra("adsname", item.getRuleName());
				intent.putExtra("adsurl", item.getUrl());
				startActivity(intent);
			}
		}
	}
	
	public void ItemToWeb2(View view){
		if(item.getRewardType().equals("9")){
			if(item.getUrl()!=null){
				Intent intent=new Intent(getBaseContext(),WebViewActivity.class);
				intent.putExtra("adsname", item.getRuleName());
				// A non-empty second URL wins. Example: url2 "" and url "u" sends "u", but url
				// must still be non-null to reach here.
				if(!TextUtils.isEmpty(item.getUrl2())){
					intent.putExtra("adsurl", item.getUrl2());
				}else{
					intent.putExtra("adsurl", item.getUrl());
				}
				
				startActivity(intent);
			}
		}
	}
	
	
	
	
	
}
