/*
 * Shows one item's details and drives the actions on it: pick up or snatch, discard, use,
 * favourite, open a web page, add the owner as a friend. onCreate picks a layout from the item
 * passed in the intent, fills it once through initdata(false), then requests fresh details. The
 * reply reaches handler, which replaces item and calls initdata(true) to show the controls for the
 * item's status. For items the current role holds in status "2", a deadtime thread counts down and
 * posts ticks to mHandler; when it reaches zero the details are requested again. Action replies
 * save the returned data and usually finish with the item's RecID as the result.
 */
package com.garvono.dongdong.activity.nearitem;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvono.dongdong.ActivityStackManager;
import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.ListSimpleBaseActivity;
import com.garvono.dongdong.activity.friend.MyFriendDetailActivity;
import com.garvono.dongdong.activity.user.LoginActivity;
import com.garvono.dongdong.data.Ads;
import com.garvono.dongdong.data.Item;
import com.garvono.dongdong.data.MyFriends;
import com.garvono.dongdong.data.Response2;
import com.garvono.dongdong.data.User;
import com.garvono.dongdong.http.NetData;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.ImageUtil;
import com.garvono.dongdong.util.MyTool;

import java.io.File;
import java.util.List;

public class ItemDetailActivity extends ListSimpleBaseActivity {

	/**
	 * Page title; the announcement layout replaces it before initMenu reads it.
	 */
	private String titletext = "物品信息";
	private Item item;
	private TextView copycode;
	public boolean isfav;
	private Button snatchbtnsuccess;
	private ImageButton snatchbtn;
	private RelativeLayout changelayout;
	/**
	 * Record ID of the shown item; every request and every RESULT_OK intent carries it.
	 */
	private String RecID;
	private ScrollView bodyscoll;
	/**
	 * Set only by ItemUse and read when the use reply arrives, so that reply must follow an
	 * ItemUse call.
	 */
	private String itemType;
	/**
	 * Written by the deadtime thread and read on the main thread by mHandler to draw each tick.
	 */
	private long mTimeDistance;//单位毫秒
	/**
	 * msgKey and msgtimeend are the two message codes deadtime sends to mHandler.
	 */
	private final int msgKey = 1;
	private final int msgtimeend = 2;
	/**
	 * The running countdown thread, kept so onDestroy can interrupt it.
	 */
	private deadtime countdown;
	/**
	 * Blocks repeat snatch taps while a request is pending; every message reaching handler sets it
	 * back to true.
	 */
	private boolean clickable = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller must put the item under key "item" in a bundle extra named "Item"; otherwise
		// this line throws before any layout is set.
		item = (Item) this.getIntent().getBundleExtra("Item").get("item");
		// Reward types "3" and "4" get the potion layout, "6" the announcement layout, and all
		// others the general item layout.
		if (item.getRewardType().equals("3") || item.getRewardType().equals("4")) {
			setContentView(R.layout.item_detail_medicine);
		}else if (item.getRewardType().equals("6")) {
			setContentView(R.layout.item_detail_gonggao);
			titletext = "公告";
			// These views exist only once the announcement layout is set, so they are filled right
			// after it.
			aq.id(R.id.gonggaotitle).text(item.getRuleName());
			if (!TextUtils.isEmpty(item.getUrl())) {
				aq.id(R.id.gonggao_img).image(item.getUrl());
			}else {
				aq.id(R.id.gonggao_img).gone();
			}

			aq.id(R.id.ruledescription).text(item.getRuleDescription());
		}else {
			setContentView(R.layout.item_detail_new);
		}
		// Runs after setContentView so it finds the title views, and after the "6" branch so the
		// announcement title is used.
		initMenu(R.drawable.select_back, false, "", titletext);
		RecID = item.getRecID();
		copycode = (TextView)findViewById(R.id.itemdetail_showcode);
		
		// With no RecID, no details are requested, so initdata(true) never runs and the action
		// controls stay hidden.
		if (!TextUtils.isEmpty(RecID)) {
			// Fills the static fields from the passed item and hides the snatch button and code
			// area until the server replies.
			initdata(false);
			aq.id(R.id.progressBar1).visible();
			new NetData(handler).runAction_ItemDetail(RecID, user, role);
		}
		// Runs whether or not RecID is set, because the ad list comes from the passed item.
		initads();
		snatchbtn = (ImageButton)findViewById(R.id.snatch_btn);
		snatchbtnsuccess = (Button)findViewById(R.id.snatch_btn_success);
	
	}



	/**
	 * Reads the server countdown as a whole number of milliseconds; a value that is not one throws
	 * NumberFormatException on the countdown thread.
	 */
	private long getDeadTimeFromServer2() {
		return Long.parseLong(item.getCountDown());
	}
	
	/**
	 * 拾取或抢夺.
	 * @param view
	 */
	public void ItemSnatch(View view){
		//快速点击
		if (clickable) {
			// Shows progress and the pressed image at once; the level check below puts both back
			// if the snatch is refused.
			aq.id(R.id.progressBar1).visibility(View.VISIBLE);
			aq.id(R.id.snatch_btn).image(R.drawable.snatch_btn_down);
			// Both levels are parsed from strings. Example: loot level "10" and role level "8"
			// gives 10 > 8, so the snatch is refused and no request is sent.
			if (Integer.valueOf(item.getLootLevel())> Integer.valueOf(role.getLevel())) {
				clickable = true;
				aq.id(R.id.progressBar1).gone();
				aq.id(R.id.snatch_btn).image(R.drawable.snatch_btn);
				Toast.makeText(this, "您的当前等级暂时无法抢夺该物品", Toast.LENGTH_LONG).show();
				return;
			}
			// clickable stays false until handler receives the reply.
			new NetData(handler).runAction_ItemSnatch(RecID, user, role);
			clickable = false;
		}	
	}
	
	/**
	 * 丢弃.
	 * @param view
	 */
	public void ItemDiscard(View view){
		
		// The dialog can't be closed by tapping outside, so the user must pick one of the two
		// buttons.
		AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.setMessage("真的要丢弃我嘛");
		dlg.setCanceledOnTouchOutside(false);
		// The keep button only closes the dialog.
		dlg.setButton2("留下", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dlg.setButton("残忍丢弃", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				aq.id(R.id.progressBar1).visibility(View.VISIBLE);
				// The request is sent only when the item belongs to the current role; otherwise
				// the progress bar just stays shown.
				if (item.getRoleRecID().equals(role.getRecID())) {
					new NetData(handler).runAction_ItemDiscard(RecID, user, role);
				}
			}
		});
		dlg.show();
	}
	
	/**
	 * 使用.
	 * @param view
	 */
	public void ItemUse(View view){
		aq.id(R.id.progressBar1).visibility(View.VISIBLE);
		// Types "3" and "4" keep the use button image; all other types swap to the code panel,
		// whose lower image depends on whether the type is "9".
		if (item.getRewardType().equals("3") || item.getRewardType().equals("4")) {
			aq.id(R.id.itemdetail_checkcode).image(R.drawable.use_btn);
			itemType = "yaojidaoju";
		}else {

			aq.id(R.id.itemdetail_checkcode).gone();
			if (item.getRewardType().equals("9")) {
				aq.id(R.id.itemdetail_checkcode_down).visible().image(R.drawable.item_detail_checkcode_down);
			}else {
				aq.id(R.id.itemdetail_checkcode_down).visible().image(R.drawable.item_detail_checkcode_down_withtext);
			}
			itemType = "wupingdianshang";
		}

		// The reply comes back as HANDLE_NET_USE_SUCCESS, where itemType decides between the
		// animation and showing the code.
		new NetData(handler).runAction_ItemUse(RecID, user, role);
		
	}
	public void ItemToWeb(View view){
		  
		// Only type "9" items with a URL open the web page; other taps do nothing.
		if(item.getRewardType().equals("9") && item.getUrl() != null){
			Intent intent = new Intent(getBaseContext(),WebViewActivity.class);
			intent.putExtra("adsname", item.getRuleName());
			intent.putExtra("adsurl", item.getUrl());
			startActivity(intent);
		}

	}
	public void ItemToWeb2(View view){
		
		if(item.getRewardType().equals("9") && item.getUrl() != null){
			Intent intent = new Intent(getBaseContext(),WebViewActivity.class);
			intent.putExtra("adsname", item.getRuleName());
			// Prefers the second URL and falls back to the first when it is empty.
			if (!TextUtils.isEmpty(item.getUrl2())) {
				intent.putExtra("adsurl", item.getUrl2());
			}else {
				intent.putExtra("adsurl", item.getUrl());
			}
			
			startActivity(intent);
		}
		
	}
	@Override
	protected void ItemClicked(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// copycode is null when the chosen layout has no code view, hence the checks here and in
		// onPause.
		if (copycode != null) {
			copycode.setFocusable(true);
			copycode.setFocusableInTouchMode(true);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (copycode != null) {
			copycode.setFocusable(false);
		}
	}

	@Override
	protected void onDestroy() {
		// Interrupting ends the thread's sleep so run returns, and clearing mHandler drops ticks
		// already queued, so neither touches views after destroy.
		if (countdown != null) {
			countdown.interrupt();
		}
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	public void AddFriend(View view){
		// Passes the holder's profile as a MyFriends object under "myfriend" inside the
		// "MyFriends" bundle extra.
		Intent intent = new Intent(this,MyFriendDetailActivity.class);
		MyFriends myFriend = new MyFriends();
		myFriend.setRecID(item.getRoleRecID());
		myFriend.setRoleName(item.getRoleName());
		myFriend.setPhoto(item.getRolePhoto());
		myFriend.setBgImg(item.getRoleBgImg());
		myFriend.setLevel(item.getRoleLevel());
		myFriend.setGender(item.getRoleGender());
		myFriend.setSig(item.getRoleSig());
		Bundle bundle = new Bundle();
		bundle.putSerializable("myfriend",myFriend);
		intent.putExtra("MyFriends", bundle);
		startActivity(intent);
	}

	/**
	 * 收藏.
	 * @param view
	 */
	public void ItemFavourite(View view){
		// Reads the checkbox after the tap has toggled it, so the new state is sent.
		isfav = aq.id(R.id.item_fav).isChecked();
		new NetData(handler).runAction_SetFavourite(user, role, item.getRuleRecID(), isfav);
		// Global flag, so other screens can tell a favourite changed.
		BAGSetting.FAVSTATUSCHANGE = true;
	}
	
	/**
	 * Handles only the countdown messages from deadtime; network replies go to handler.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			// 倒计时
			case msgKey:

				// Splits the remaining milliseconds into day, hour, minute and second fields, each
				// shown with two digits.
				int day = MyTool.getDeadDays(mTimeDistance);
				int hour = MyTool.getDeadHour(mTimeDistance);
				int min = MyTool.getDeadMinute(mTimeDistance);
				int sec = MyTool.getDeadMills(mTimeDistance);
				aq.id(R.id.timeday).text(String.format("%02d", day));
				aq.id(R.id.timehr).text(String.format("%02d", hour));
				aq.id(R.id.timemin).text(String.format("%02d", min));
				aq.id(R.id.timemill).text(String.format("%02d", sec));
				
				break;
			// On expiry the countdown is hidden and the details are requested again;
			// initdata(true) then redraws for the new status.
			case msgtimeend:
				aq.id(R.id.timecountdown).gone();
				new NetData(handler).runAction_ItemDetail(RecID, user, role);
				break;		
			default:
				break;
			}
		}
	};
	/**
	 * With loadingdata false only the snatch button and code area are hidden; with true the
	 * controls are chosen from the item's status and whether the current role holds it. In both
	 * cases the item's static fields are filled afterwards.
	 */
	private void initdata(boolean loadingdata) {
		
		// 获取物品数据，显示短信码或者等待数据
		if (loadingdata) {
			// Status "1": the item can be taken, so only the snatch button shows.
			if (item.getStatus().equals("1")) {
				aq.id(R.id.snatch_btn).visible();
				aq.id(R.id.discard_btn).gone();
				aq.id(R.id.loadingdata).gone();

			}else if (item.getStatus().equals("2")) {
				// Status "2": the holder sees discard and the countdown, and any other role sees
				// the snatch button and the holder's profile.
				if (item.getRoleRecID().equals(role.getRecID())) {
					aq.id(R.id.loadingdata).visible();
					// 全透明按钮
					aq.id(R.id.discard_btn).visible().image(R.drawable.discard_btn);
					aq.id(R.id.discard_btn_100empty).visible();
					// 显示倒计时
					aq.id(R.id.timecountdown).visible();
					// The help overlay shows until the user first dismisses it.
					firsthelp("itemdetailfristrun",R.id.itemdetailfirst);
					// A new thread starts each time this branch runs, replacing the stored
					// reference.
					countdown = new deadtime();
					countdown.start();
				}else {
					aq.id(R.id.loadingdata).visible();
					aq.id(R.id.snatch_btn).visible();
					aq.id(R.id.discard_btn).gone();
					aq.id(R.id.addfriend).visibility(View.VISIBLE);
					aq.id(R.id.friend_name).text(item.getRoleName());
					ImageOptions io = new ImageOptions();
					io.round =360;
					// The small-image suffix is added to the photo URL, and a round value of 360
					// draws it as a circle.
					aq.id(R.id.friend_head_image).image(item.getRolePhoto() + "!small",io);
					
				}
			}else if (item.getStatus().equals("4")) {
				// Status "4": non-holders get a message and the screen closes with RecID; the
				// holder sees the code area with the use or withtext images.
				if (!item.getRoleRecID().equals(role.getRecID())) {
					Toast.makeText(this, "该物品已被抢夺", Toast.LENGTH_LONG).show();
					Intent intent = new Intent(); 
					intent.putExtra("RecID", RecID);
					setResult(RESULT_OK, intent);
					finish();
				}else {
					aq.id(R.id.loadingdata).visible(); 
					aq.id(R.id.timecountdown).gone();
					// 显示短信码
					aq.id(R.id.checkcode).visible();
					if (item.getRewardType().equals("3") || item.getRewardType().equals("4")) {
						aq.id(R.id.itemdetail_checkcode).image(R.drawable.use_btn);
						// 全透明按钮
						aq.id(R.id.discard_btn).visible().image(R.drawable.discard_btn);
						aq.id(R.id.discard_btn_100empty).visible();
						
					}else {
						// 显示上面的线
						aq.id(R.id.itemdetail_checkcode).image(R.drawable.item_detail_checkcode_up);
						aq.id(R.id.itemdetail_checkcode_down).gone();
						// 全透明按钮
						aq.id(R.id.discard_btn).visible().image(R.drawable.discard_btn_withtext);
						aq.id(R.id.discard_btn_100empty).visible();	
					}

				}

			}else if (item.getStatus().equals("3")) {
				// Status "3": like "4" for non-holders; the holder sees the code if one is
				// present.
				if (!item.getRoleRecID().equals(role.getRecID())) {
					Toast.makeText(this, "该物品已被抢夺", Toast.LENGTH_LONG).show();
					Intent intent = new Intent(); 
					intent.putExtra("RecID", RecID);
					setResult(RESULT_OK, intent);
					finish();
				}else {
					aq.id(R.id.loadingdata).visible(); 
					aq.id(R.id.timecountdown).gone();
					// 显示短信码
					aq.id(R.id.checkcode).visible();
					// 获取短信码
					if (!TextUtils.isEmpty(item.getCode())) {
						aq.id(R.id.itemdetail_checkcode).gone();
						if (item.getRewardType().equals("9")) {
							aq.id(R.id.itemdetail_checkcode_down).visible().image(R.drawable.item_detail_checkcode_down);
						}else {
							aq.id(R.id.itemdetail_checkcode_down).visible().image(R.drawable.item_detail_checkcode_down_withtext);
						}
						aq.id(R.id.itemdetail_showcode).visibility(View.VISIBLE).text(item.getCode());
					}else {
						// A holder with no code to show leaves the screen, with no result set.
						finish();
					}

					// 全透明按钮
					aq.id(R.id.discard_btn).visible().image(R.drawable.discard_btn_withtext);
					aq.id(R.id.discard_btn_100empty).visible();
				}
				
			}else if (item.getStatus().equals("5")) {
				// Statuses "5" and "8" always close the screen with RecID, whoever holds the item.
				Toast.makeText(this, "该物品已被抢夺", Toast.LENGTH_LONG).show();
				Intent intent = new Intent(); 
				intent.putExtra("RecID", RecID);
				setResult(RESULT_OK, intent);
				finish();
			}else if (item.getStatus().equals("8")) {
				Toast.makeText(this, "该物品已被兑换", Toast.LENGTH_LONG).show();
				Intent intent = new Intent(); 
				intent.putExtra("RecID", RecID);
				setResult(RESULT_OK, intent);
				finish();
				
			}else if (item.getStatus().equals("9")) {
				// Status "9": the holder sees the code area unless the type is "3" or "4"; when a
				// code is present it is shown and discard is hidden.
				if (item.getRoleRecID().equals(role.getRecID())) {
					aq.id(R.id.timecountdown).gone();
					// 重新添加短信码
					if (!item.getRewardType().equals("3") && !item.getRewardType().equals("4")) {
						aq.id(R.id.loadingdata).visible(); 
						aq.id(R.id.checkcode).visible();
					}else {
						aq.id(R.id.loadingdata).gone(); 
						aq.id(R.id.checkcode).gone();
					}
					if (!TextUtils.isEmpty(item.getCode())) {
						aq.id(R.id.itemdetail_checkcode).gone();
						if (item.getRewardType().equals("9")) {
							aq.id(R.id.itemdetail_checkcode_down).visible().image(R.drawable.item_detail_checkcode_down);
						}else {
							aq.id(R.id.itemdetail_checkcode_down).visible().image(R.drawable.item_detail_checkcode_down_withtext);
						}
						aq.id(R.id.itemdetail_showcode).visibility(View.VISIBLE).text(item.getCode());
						aq.id(R.id.discard_btn).gone();
						aq.id(R.id.discard_btn_100empty).gone();
					}

				}else {
					Toast.makeText(this, "该物品已被抢夺", Toast.LENGTH_LONG).show();
					Intent intent = new Intent(); 
					intent.putExtra("RecID", RecID);
					setResult(RESULT_OK, intent);
					finish();
				}
			}

		}else {
			// Keeps the actions hidden until the server reply brings a status.
			aq.id(R.id.snatch_btn).gone();
			aq.id(R.id.loadingdata).gone();
		}

		// 获取物品图片,并进行图片填充
		if (item.getRewardType().equals("1") ||item.getRewardType().equals("2") || item.getRewardType().equals("9")) {
			// A cached first image is set directly; otherwise it loads with memory and file
			// caching, a placeholder bitmap and a fade-in.
			final File file = aq.getCachedFile(item.getImg().get(1));
			if (file != null) {
				aq.id(R.id.img1).image(item.getImg().get(1));
			}else {
				aq.id(R.id.img1).image(item.getImg().get(1), true
						, true, 0, 0, ImageUtil.getImage(this,R.drawable.place_holder), AQuery.FADE_IN_NETWORK);
			}
			// Limits the detail images to the screen width stored in BAGSetting.
			aq.id(R.id.img2).image(item.getImg().get(2)).getImageView().setMaxWidth(BAGSetting.SCREEN_WIDTH);
			aq.id(R.id.img3).image(item.getImg().get(3)).getImageView().setMaxWidth(BAGSetting.SCREEN_WIDTH);
			aq.id(R.id.img4).image(item.getImg().get(4)).getImageView().setMaxWidth(BAGSetting.SCREEN_WIDTH);

			aq.id(R.id.item_name).text(item.getRuleName());
			aq.id(R.id.item_company_name).text(item.getCompanyName());
			aq.id(R.id.itemvalue).text(item.getValue() + "元");
			aq.id(R.id.item_introduce_text1).text(item.getIntroduction1());
			aq.id(R.id.item_introduce_text2).text(item.getIntroduction2());
			aq.id(R.id.item_introduce_text3).text(item.getIntroduction3());
			aq.id(R.id.item_introduce_text4).text(item.getIntroduction4());
			// Empty third and fourth introduction lines are hidden instead of leaving blank rows.
			if (TextUtils.isEmpty(item.getIntroduction3())) {
				aq.id(R.id.item_introduce_text3).gone();
			}
			if (TextUtils.isEmpty(item.getIntroduction4())) {
				aq.id(R.id.item_introduce_text4).gone();
			}
			aq.id(R.id.item_power_text).text(item.getPower());
			aq.id(R.id.award_text).text(item.getRuleDescription());
			// The favourite checkbox keeps its layout state when the server gives no value; "true"
			// checks it.
			if (!TextUtils.isEmpty(item.getIsFavorite())) {
				aq.id(R.id.item_fav).checked(Boolean.parseBoolean(item.getIsFavorite()));
			}
			aq.id(R.id.item_fav).image(R.drawable.item_detail_fav_down);
			// 填充有效期
			if (!item.getInvalidDT().equals("0001-01-01 00:00:00")) {
				// The value "0001-01-01 00:00:00" means no expiry, so the layout's default text
				// stays.
				aq.id(R.id.valid).text(item.getInvalidDT());
			}
			// 填充抢夺规则
			if (item.getLootLevel().equals("0")) {
				// Loot level "0" shows as none; another value, say "5", shows as a level 5 minimum
				// to snatch.
				aq.id(R.id.itemrule).text("无");
			}else {
				aq.id(R.id.itemrule).text(item.getLootLevel() + "级以上才可以抢夺");
			}


			// 判断是否显示出电话地址容器
			if (!item.getRewardType().equals("9")) {
				// Type "9" items have no phone or exchange address, so this panel shows only for
				// other types.
				aq.id(R.id.relativeLayout_notdianshang).visible();
				aq.id(R.id.phone).text(item.getRuleTel());
				aq.id(R.id.address).text(item.getExchangeAddress());
				aq.id(R.id.right_arrow1).invisible();
			}
			
		}
		// 获取药剂信息，并进行填充
		if (item.getRewardType().equals("3") || item.getRewardType().equals("4")) {
			// Potion types use only the first image entry.
			aq.id(R.id.img1).image(item.getImg().get(0)).getImageView().setMaxWidth(BAGSetting.SCREEN_WIDTH);

			aq.id(R.id.item_name).text(item.getRuleName());
			aq.id(R.id.award_text).text(item.getRuleDescription());

			aq.id(R.id.item_introduce_text1).text(item.getIntroduction1());
			aq.id(R.id.item_introduce_text2).text(item.getIntroduction2());
			aq.id(R.id.item_power_text).text(item.getPower());
			aq.id(R.id.targetproperty).text(MyTool.GetTargetProperty(item.getTargetProperty()));
			aq.id(R.id.effectiveness).text(MyTool.GetEffectiveness(item.getEffectiveness()));
			// 填充有效期
			if (!item.getInvalidDT().equals("0001-01-01 00:00:00")) {
				aq.id(R.id.valid).text(item.getInvalidDT());
			}
			if (item.getLootLevel().equals("0")) {
				aq.id(R.id.itemrule).text("无");
			}else {
				aq.id(R.id.itemrule).text(item.getLootLevel() + "级以上才可以抢夺");
			}

			      
		}

		// The announcement text is set again here because onCreate set it from the passed item
		// before the reply replaced it.
		if (item.getRewardType().equals("6")) {
			aq.id(R.id.ruledescription).text(item.getRuleDescription());
		}
	}
	/**
	 * Reads ads from the item's JSON string; an empty string hides the ad area, and an empty list
	 * leaves it shown with no entries.
	 */
	private void initads(){
		String jsonAds = item.getAds();
		if (!TextUtils.isEmpty(jsonAds)) {
			Gson gson = new Gson();
			// The TypeToken keeps the generic type so Gson builds a List of Ads.
			List<Ads> adslist = gson.fromJson(jsonAds, new TypeToken<List<Ads>>() {}.getType());
			if (adslist.size() > 0) {
				final LinearLayout layout = (LinearLayout) findViewById(R.id.adsview);
				// One ads_item view per ad is inflated and added in list order.
				for(final Ads ads : adslist){
					LayoutInflater inflater = LayoutInflater.from(getBaseContext());
					View AdsView = inflater.inflate(R.layout.ads_item, null);
					aq.id(AdsView.findViewById(R.id.adsimg)).image(ads.getImgUrl(), false, false, 0, 0);
					aq.id(AdsView.findViewById(R.id.adsname)).text(ads.getAdName());
					aq.id(AdsView.findViewById(R.id.adscompanyname)).text(ads.getAdCompanyName());
					// Each entry opens its own ad page; ads is final so the listener can capture
					// it.
					aq.id(AdsView).clicked(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getBaseContext(),WebViewActivity.class);
							intent.putExtra("adsname", ads.getAdName());
							intent.putExtra("adsurl", ads.getUrl());
							startActivity(intent);
						}
					});
					layout.addView(AdsView);
				}
			}
		}else{
			aq.id(R.id.adsview).gone();
		}
	}
	/**
	 * Counts down on its own thread and posts ticks to mHandler once per second. Example: a
	 * countdown of 2500 ms posts msgKey at 1500 and 500, then msgtimeend at -500. msgtimeend is
	 * posted once, when the value first drops to zero or below. onDestroy interrupts it.
	 */
	public class deadtime extends Thread{
		@Override
		public void run() {
			super.run();
			// The start value is read once when the thread starts, from the item held at that
			// time.
			mTimeDistance = getDeadTimeFromServer2();
			if (mTimeDistance > 0) {
				
				while (mTimeDistance > 0) {
					try {
						Thread.sleep(1000);
						mTimeDistance -= 1000;
						Message msg = new Message();
						if (mTimeDistance <= 0) {
							msg.what = msgtimeend;
						}else {
							msg.what = msgKey;
						}
						mHandler.sendMessage(msg);
					} catch (InterruptedException e) {
						// the screen has closed
						return;
					}
				}				
			}else {
				// Views can be touched only on the main thread, so the hide is posted to mHandler.
				mHandler.post(new Runnable() {
					public void run() {
						aq.id(R.id.timecountdown).gone();
					}
				});
			}

			
		}
		
	}
	/**
	 * Slides the success label in while fading out the snatch button, then finishes with RecID.
	 */
	@SuppressLint("NewApi")
	private void SnatchAnim(){

		float translation = snatchbtn.getHeight();

		AnimatorSet set = new AnimatorSet();
		aq.id(R.id.snatch_btn_success).visible();
		aq.id(R.id.snatch_btn_success).text("抢夺成功" + "  经验 +" + item.getPower()); 
		// The label moves from a Y equal to the snatch button's height up to Y 0 over the 500 ms
		// set on the set.
		ObjectAnimator moveIn = ObjectAnimator.ofFloat(snatchbtnsuccess, "Y", translation, 0);
		ObjectAnimator move2 = ObjectAnimator.ofFloat(snatchbtn, "alpha", 1f, 0f);	
		set.setDuration(500);
		set.play(moveIn).with(move2);
		set.start();
		// The end callback returns RecID, closes the screen and plays the zoom-out transition.
		set.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				Intent intent = new Intent(); 
				intent.putExtra("RecID", RecID);
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(0, R.anim.myzoomout);
				
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
	}
	/**
	 * Shows the potion's target property and effect on the success label and closes the screen
	 * when the slide ends.
	 */
	@SuppressLint("NewApi")
	private void UsedaojuAnim(){

		float translation = snatchbtnsuccess.getHeight();

		AnimatorSet set = new AnimatorSet();
		aq.id(R.id.snatch_btn_success).visible();
		aq.id(R.id.snatch_btn_success).text(MyTool.GetTargetProperty(item.getTargetProperty()) + MyTool.GetEffectiveness(item.getEffectiveness()));
		// Slides from a fixed Y of 111 to 0 rather than using the measured height.
		ObjectAnimator moveIn = ObjectAnimator.ofFloat(snatchbtnsuccess, "Y",  111f, 0);

		set.setDuration(500);
		set.play(moveIn);
		set.start();
		set.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Closes without setting a result, unlike the snatch path.
				finish();

			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
	}
	/**
	 * Each help view uses its own preferences file named by fristshow, so each is tracked on its
	 * own.
	 */
	private void firsthelp(final String fristshow,final int id){

		final SharedPreferences sp = this.getSharedPreferences(fristshow, MODE_PRIVATE);
		// A missing key counts as the first run, so the help shows.
		Boolean isrun = sp.getBoolean("isfrist", true);
		if (isrun) {
			aq.id(id).visibility(View.VISIBLE);
		}else {
			aq.id(id).visibility(View.GONE);
		}
		// One tap hides the help and stores false with a blocking commit, so it stays hidden on
		// later visits.
		aq.id(id).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				aq.id(id).visibility(View.GONE);
				SharedPreferences.Editor sharedata = ItemDetailActivity.this.getSharedPreferences(fristshow, MODE_PRIVATE).edit();
				sharedata.putBoolean("isfrist", false);
				sharedata.commit();
			}
		});

	}
	/**
	 * Receives every network reply; dispatchMessage is overridden so the progress reset below runs
	 * for every message, before the switch.
	 */
	private Handler handler = new Handler(){


		@Override
		public void dispatchMessage(Message msg) {
			// Hides progress and allows taps again whatever the reply was.
			aq.id(R.id.progressBar1).gone();
			clickable = true;
			switch (msg.what) {
			case BAGSetting.HANDLE_NET_SUCCESS:
				// 数据存储
				Response2 response2 = (Response2) msg.obj;
				// Replaces the passed item with the server copy, so later actions and redraws use
				// the fresh data.
				item = response2.getItem();
				MyTool.saverole(ItemDetailActivity.this.getBaseContext(), response2);
				MyTool.saveitems(ItemDetailActivity.this.getBaseContext(), response2);
				initdata(true);


				break;
			case BAGSetting.HANDLE_NET_USERERROR:

				// A user error clears the saved user, opens login, closes the activity stack and
				// ends the process.
				User user = null;
				MyTool.save(user,ItemDetailActivity.this.getBaseContext(), "User");
				Intent intent = new Intent(ItemDetailActivity.this,LoginActivity.class);
				startActivity(intent);
				ActivityStackManager.getInstance().exitActivity();
				android.os.Process.killProcess(android.os.Process.myPid());

				break;				
			// Pickup returns RecID so the caller can update its list, then closes.
			case BAGSetting.HANDLE_NET_PICKUP_SUCCESS:
				// 拾取成功 
				Toast.makeText(ItemDetailActivity.this, "拾取成功", Toast.LENGTH_LONG).show();
				Response2 response3 = (Response2) msg.obj;
				MyTool.saverole(ItemDetailActivity.this.getBaseContext(), response3);
				MyTool.saveitems(ItemDetailActivity.this.getBaseContext(), response3);

				Intent intent4 = new Intent(); 
				intent4.putExtra("RecID", RecID);
				setResult(RESULT_OK, intent4);
				finish();
				break;
			// Snatch success closes only after SnatchAnim ends.
			case BAGSetting.HANDLE_NET_SNATCH_SUCCESS:
				// 抢夺成功 
				Toast.makeText(ItemDetailActivity.this, "抢夺成功", Toast.LENGTH_LONG).show();
				Response2 response = (Response2) msg.obj;
				MyTool.saverole(ItemDetailActivity.this.getBaseContext(), response);
				MyTool.saveitems(ItemDetailActivity.this.getBaseContext(), response);


				SnatchAnim();

				break;
			// Discard closes the screen without setting a result.
			case BAGSetting.HANDLE_NET_DISCARD_SUCCESS:
				// 丢弃成功
				Toast.makeText(ItemDetailActivity.this, "丢弃成功", Toast.LENGTH_LONG).show();
				Response2 response6 = (Response2) msg.obj;
				MyTool.saverole(ItemDetailActivity.this.getBaseContext(), response6);
				MyTool.saveitems(ItemDetailActivity.this.getBaseContext(), response6);

				finish();
				break;

			case BAGSetting.HANDLE_NET_USE_SUCCESS:
				// 使用成功
				Toast.makeText(ItemDetailActivity.this, "使用成功", Toast.LENGTH_LONG).show();
				Response2 response7 = (Response2) msg.obj;
				MyTool.saverole(ItemDetailActivity.this.getBaseContext(), response7);
				MyTool.saveitems(ItemDetailActivity.this.getBaseContext(), response7);
					
				// Potions play the use animation; other types show the code returned in the reply.
				if (itemType.equals("yaojidaoju")) {
					UsedaojuAnim();
				}else {
					String code = response7.getItem().getCode();
					aq.id(R.id.itemdetail_showcode).visibility(View.VISIBLE).text(code);
				}

				break;
			// A full bag shows the server's message and closes the screen.
			case BAGSetting.HANDLE_NET_BAGFULL:
				Toast.makeText(ItemDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				ItemDetailActivity.this.finish();
				break;
			// Only saves the returned data; the checkbox already shows the new state.
			case BAGSetting.HANDLE_NET_FAVOURITE_SUCCESS:
				Response2 response33 = (Response2) msg.obj;
				MyTool.saverole(ItemDetailActivity.this.getBaseContext(), response33);
				MyTool.saveitems(ItemDetailActivity.this.getBaseContext(), response33);
				break;
				
			// Failures show the server's message and leave the screen open.
			case BAGSetting.HANDLE_NET_FAIL:
				Toast.makeText(ItemDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};
}
