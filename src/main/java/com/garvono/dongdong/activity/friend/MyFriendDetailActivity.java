/*
 * Shows one followed role's profile, received as a serialized MyFriends in the intent. onCreate
 * starts three NetData requests (profile, photos, favourites) that all report to the same handler,
 * fills the header from the passed object, then builds the tab views. Replies reach
 * dispatchMessage, which stores the data, refreshes the header or one of the two grids, and
 * resizes the content panel. Three check boxes act as tabs for photos, favourites and info.
 * photoandfav remembers whether photos or favourites was chosen last, so the shared ItemClicked
 * knows which list a grid position indexes.
 */
package com.garvono.dongdong.activity.friend;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.androidquery.callback.ImageOptions;
import com.garvono.dongdong.ActivityStackManager;
import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.ListSimpleBaseActivity;
import com.garvono.dongdong.activity.message.SendMsgActivity;
import com.garvono.dongdong.activity.nearitem.FavItemDetailActivity;
import com.garvono.dongdong.activity.nearitem.LookBigUDPicActivity;
import com.garvono.dongdong.activity.user.LoginActivity;
import com.garvono.dongdong.adapt.FavAdapter;
import com.garvono.dongdong.adapt.PhotoAdapter;
import com.garvono.dongdong.data.FavItem;
import com.garvono.dongdong.data.MyFriends;
import com.garvono.dongdong.data.Response2;
import com.garvono.dongdong.data.User;
import com.garvono.dongdong.http.NetData;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.DensityUtil;
import com.garvono.dongdong.util.MyTool;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MyFriendDetailActivity extends ListSimpleBaseActivity implements
		View.OnClickListener {
	/**
	 * Content panel heights in pixels, converted from 480dp and 600dp; the 600dp size is used only
	 * for a photo list of four or more entries.
	 */
	private LinearLayout.LayoutParams params480;
	private LinearLayout.LayoutParams params600;
	private RelativeLayout myFriendContent;
	private GridView photogridView, favgridView;
	private CheckBox checkBox0, checkBox1, checkBox2;

	/**
	 * True after the photo tab is chosen and false after the favourites tab; choosing the info tab
	 * leaves it unchanged.
	 */
	private boolean photoandfav = true;

	private String TargetRoleRecID, friendName;
	private MyFriends myFriends;
	private ScrollView bScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfriendsdetail);
		// The caller must put a Bundle under "MyFriends" holding the MyFriends object under
		// "myfriend"; DongDongTa passes it on under the same keys.
		Bundle bundle = getIntent().getBundleExtra("MyFriends");
		myFriends = (MyFriends) bundle.get("myfriend");
		friendName = myFriends.getRoleName();
		TargetRoleRecID = myFriends.getRecID();
		initMenu(R.drawable.select_back, false, "", friendName);
		// Each reply comes back as a message on handler, and whichever reply arrives first hides
		// the progress bar shown below.
		new NetData(handler).runAction_ViewRole(user, role, TargetRoleRecID);
		new NetData(handler).runAction_GetRolePhoto(user, role,
				TargetRoleRecID, 0);
		new NetData(handler).runAction_GetFavourite(user, role,
				TargetRoleRecID, 0);
		aq.id(R.id.progressBar1).visible();
		initdata();
		init();
	}

	private void initdata() {
		aq.id(R.id.title).text(myFriends.getRoleName());
		// The background image is loaded only when its URL is non-empty, so the layout's default
		// background stays otherwise.
		if (!myFriends.getBgImg().equals("")) {
			aq.id(R.id.friend_bg).image(myFriends.getBgImg());
		}
		if (!TextUtils.isEmpty(myFriends.getSig())) {
			aq.id(R.id.gexingqianming).text(myFriends.getSig());
		}
		aq.id(R.id.friendlevel).text(myFriends.getLevel());
		ImageOptions option = new ImageOptions();
		option.round = 360;
		aq.id(R.id.friend_head_image).image(myFriends.getPhoto() + "!small",
				option);
		// Gender "1" selects sex_m_btn; every other value selects sex_w_btn.
		aq.id(R.id.sex).image(
				myFriends.getGender().equals("1") ? R.drawable.sex_m_btn
						: R.drawable.sex_w_btn);
		// A null status or "0" shows the guanzhu drawable, and any other status shows yiguanzhu;
		// GuanZhu reads the status the same way.
		if (myFriends.getFriendStatus() != null
				&& (!myFriends.getFriendStatus().equals("0"))) {
			aq.id(R.id.guanzhu_btn).background(R.drawable.yiguanzhu);
		} else {
			aq.id(R.id.guanzhu_btn).background(R.drawable.guanzhu);
		}
	}

	@SuppressWarnings("deprecation")
	private void init() {
		// These lists and the adapters below must exist before handler replies call setList on
		// them.
		photolist = new ArrayList<String>();
		favlist = new ArrayList<FavItem>();
		checkBox0 = (CheckBox) findViewById(R.id.checkbox0);
		checkBox1 = (CheckBox) findViewById(R.id.checkbox1);
		checkBox2 = (CheckBox) findViewById(R.id.checkbox2);
		checkBox0.setOnClickListener(this);
		checkBox1.setOnClickListener(this);
		checkBox2.setOnClickListener(this);
		// 初始化bScrollView
		bScrollView = (ScrollView) findViewById(R.id.scroll);
		photogridView = (GridView) findViewById(R.id.photogridview);
		favgridView = (GridView) findViewById(R.id.favgridview);

		// A transparent selector removes the grid's tap highlight.
		photogridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		favgridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		photoadapter = new PhotoAdapter(MyFriendDetailActivity.this, photolist,
				true, false);
		favAdapter = new FavAdapter(MyFriendDetailActivity.this, favlist, true);
		photogridView.setAdapter(photoadapter);
		favgridView.setAdapter(favAdapter);

		// Both grids send taps to ItemClicked, which chooses photos or favourites from photoandfav
		// rather than from parent.
		photogridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ItemClicked(parent, view, position, id);
			}
		});

		favgridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ItemClicked(parent, view, position, id);
			}
		});

		params600 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				DensityUtil.dip2px(getBaseContext(), 600));
		params480 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				DensityUtil.dip2px(getBaseContext(), 480));
		myFriendContent = (RelativeLayout) findViewById(R.id.myfriendcontent);

		// The photo tab is shown first at 480dp; the photo reply may enlarge it to 600dp.
		aq.id(R.id.myfriend_photo_layout).visible();
		aq.id(R.id.myfriend_fav_layout).invisible();
		aq.id(R.id.myfriend_info_layout).invisible();
		myFriendContent.setLayoutParams(params480);

	}

	@Override
	public void onClick(View v) {
		// Scrolls back to the top before every tab switch, so the newly shown panel starts at its
		// top.
		bScrollView.fullScroll(ScrollView.FOCUS_UP);

		switch (v.getId()) {
		case R.id.checkbox1:
			// Each case works like a radio group: the chosen box becomes unclickable, so tapping
			// it again cannot uncheck it, and the other two are unchecked and made clickable
			// again.
			if (checkBox1.isChecked()) {
				checkBox1.setClickable(false);
				checkBox0.setChecked(false);
				checkBox0.setClickable(true);
				checkBox2.setChecked(false);
				checkBox2.setClickable(true);
				aq.id(R.id.myfriend_photo_layout).invisible();
				aq.id(R.id.myfriend_fav_layout).visible();
				aq.id(R.id.myfriend_info_layout).invisible();
				myFriendContent.setLayoutParams(params480);
				photoandfav = false;
			}
			break;

		case R.id.checkbox2:
			if (checkBox2.isChecked()) {
				checkBox2.setClickable(false);
				checkBox0.setChecked(false);
				checkBox0.setClickable(true);
				checkBox1.setChecked(false);
				checkBox1.setClickable(true);

				aq.id(R.id.myfriend_photo_layout).invisible();
				aq.id(R.id.myfriend_fav_layout).invisible();
				aq.id(R.id.myfriend_info_layout).visible();
				myFriendContent.setLayoutParams(params480);
			}
			break;

		case R.id.checkbox0:
			if (checkBox0.isChecked()) {
				checkBox0.setClickable(false);
				checkBox1.setChecked(false);
				checkBox1.setClickable(true);
				checkBox2.setChecked(false);
				checkBox2.setClickable(true);
				aq.id(R.id.myfriend_photo_layout).visible();
				aq.id(R.id.myfriend_fav_layout).invisible();
				aq.id(R.id.myfriend_info_layout).invisible();
				// Uses the same rule as the photo reply: 3 photos give 480dp and 4 or more give
				// 600dp.
				if (photolist.size() < 4) {
					myFriendContent.setLayoutParams(params480);
				} else {
					myFriendContent.setLayoutParams(params600);
				}
				photoandfav = true;
			}
			break;
		}

	}

	/**
	 * 跳转到发送消息页面
	 * 
	 * @param v
	 */
	public void DongDongTa(View v) {
		// Logs a "SendMsg" analytics event before opening the message screen for this role.
		MobclickAgent.onEvent(this, "SendMsg");
		Intent intent = new Intent(MyFriendDetailActivity.this,
				SendMsgActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("myfriend", myFriends);
		intent.putExtra("MyFriends", bundle);
		startActivity(intent);
	}

	/**
	 * 关注或取消关注
	 */
	public void GuanZhu(View v) {
		// A null status does nothing. The button image changes at once, before the server answers,
		// and an unfollow also deletes the local row right away. The status in myFriends changes
		// only when a reply replaces the object.
		if (myFriends.getFriendStatus() != null) {
			if (myFriends.getFriendStatus().equals("0")) {
				aq.id(R.id.guanzhu_btn).background(R.drawable.yiguanzhu);
				new NetData(handler).runAction_AddFriend(user, role, myFriends);
			} else {
				aq.id(R.id.guanzhu_btn).background(R.drawable.guanzhu);
				new NetData(handler).runAction_RemoveFriend(user, role,
						myFriends.getRecID());
				dbHelper.DeleteFriendByRecId(myFriends);
			}
		}
	}

	/**
	 * 放大头像
	 * 
	 * @param v
	 */
	public void LookBigHeadPic(View v) {
		if (myFriends != null) {
			Intent intent = new Intent(MyFriendDetailActivity.this,
					LookBigUDPicActivity.class);
			intent.putExtra("MyFriendHeadImg", myFriends.getPhoto());
			startActivity(intent);
		}
	}

	@Override
	protected void ItemClicked(AdapterView<?> parent, View view, int position,
			long id) {
		if (photoandfav) {
			// In the photo grid, position 5 opens the full photo list for this role; any other
			// position opens the gallery at that position with gallerynum 5.
			if (position == 5) {
				Intent intent = new Intent(MyFriendDetailActivity.this,
						PhotoGridListActivity.class);
				intent.putExtra("FriendRecID", myFriends.getRecID());
				intent.putExtra("noEdit", true);
				intent.putStringArrayListExtra("PhotoList",
						(ArrayList<String>) photolist);
				startActivity(intent);
			} else {
				Intent intent = new Intent(MyFriendDetailActivity.this,
						PhotoGalleryActivity.class);
				intent.putStringArrayListExtra("PhotoList",
						(ArrayList<String>) photolist);
				intent.putExtra("Position", position);
				intent.putExtra("gallerytype", true);
				intent.putExtra("gallerynum", 5);
				intent.putExtra("noEdit", true);
				startActivity(intent);
			}
		} else {
			// The item is fetched before the position check, even though position 3 opens the full
			// favourites list instead of a detail page.
			FavItem favitem = favlist.get(position);
			if (position == 3) {
				Intent intent = new Intent(MyFriendDetailActivity.this,
						FavGridListActivity.class);
				intent.putExtra("FriendRecID", myFriends.getRecID());
				intent.putExtra("noEdit", true);
				Bundle bundle = new Bundle();
				bundle.putSerializable("favlist", (Serializable) favlist);
				intent.putExtra("FavList", bundle);
				startActivity(intent);
			} else {
				Intent intent = new Intent(MyFriendDetailActivity.this,
						FavItemDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("favitem", favitem);
				intent.putExtra("FavItem", bundle);
				startActivity(intent);
			}
		}

	}

	/**
	 * Receives replies from all NetData requests started here, and every message hides the
	 * progress bar first.
	 */
	private Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {

			aq.id(R.id.progressBar1).gone();

			switch (msg.what) {
			// A user error clears the saved User, opens the login screen, exits the activity stack
			// and then kills the process.
			case BAGSetting.HANDLE_NET_USERERROR:
				User user = null;
				MyTool.save(user, getBaseContext(), "User");
				Intent intent = new Intent(MyFriendDetailActivity.this,
						LoginActivity.class);
				startActivity(intent);
				ActivityStackManager.getInstance().exitActivity();
				android.os.Process.killProcess(android.os.Process.myPid());
				break;
			case BAGSetting.HANDLE_NET_FAIL:
				Toast.makeText(MyFriendDetailActivity.this,
						msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;

			// The reply replaces myFriends, updates its database row and redraws the header with
			// the fresh values.
			case BAGSetting.HANDLE_NET_SUCCESS:
				Response2 response1 = (Response2) msg.obj;
				MyTool.savemsg(getBaseContext(), response1);
				MyTool.saverole(getBaseContext(), response1);
				MyTool.saveitems(getBaseContext(), response1);
				myFriends = response1.getMyFriends();
				dbHelper.UpdateFriendFromList(myFriends);
				initdata();
				break;

			// Replacing myFriends here gives the next GuanZhu tap the new follow status.
			case BAGSetting.HANDLE_NET_ADDFRIEND_SUCCESS:
				Toast.makeText(MyFriendDetailActivity.this, "关注成功", Toast.LENGTH_LONG).show();
				Response2 response3 = (Response2) msg.obj;
				MyTool.saverole(getBaseContext(), response3);
				MyTool.saveitems(getBaseContext(), response3);
				myFriends = response3.getMyFriends();
				dbHelper.UpdateFriend(myFriends);
				break;

			// The local row was already deleted in GuanZhu; this deletes it again using the
			// returned object.
			case BAGSetting.HANDLE_NET_REMOVEFRIEND_SUCCESS:
				Toast.makeText(MyFriendDetailActivity.this, "取消关注成功", Toast.LENGTH_LONG).show();
				Response2 response5 = (Response2) msg.obj;
				MyTool.saverole(getBaseContext(), response5);
				MyTool.saveitems(getBaseContext(), response5);
				myFriends = response5.getMyFriends();
				dbHelper.DeleteFriendByRecId(myFriends);
				break;

			case BAGSetting.HANDLE_NET_GETROLEPHOTO_SUCCESS:
				Response2 response2 = (Response2) msg.obj;
				MyTool.saverole(getBaseContext(), response2);
				MyTool.saveitems(getBaseContext(), response2);
				// A null photo list keeps the previous list and panel height.
				if (response2.getRolePhoto() != null) {
					photolist = response2.getRolePhoto();
					photoadapter.setList(photolist);
					photoadapter.notifyDataSetChanged();
					// The height is applied even when the favourites or info tab is showing.
					if (photolist.size() < 4) {
						myFriendContent.setLayoutParams(params480);
					} else {
						myFriendContent.setLayoutParams(params600);
					}
					bScrollView.fullScroll(ScrollView.FOCUS_UP);
				}

				break;

			case BAGSetting.HANDLE_NET_GETFAVOURITE_SUCCESS:
				Response2 response4 = (Response2) msg.obj;
				MyTool.saverole(getBaseContext(), response4);
				MyTool.saveitems(getBaseContext(), response4);
				// A null favourites list leaves the current grid contents in place.
				if (response4.getFavItem() != null) {
					favlist = response4.getFavItem();
					favAdapter.setList(favlist);
					favAdapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * The handler reassigns photolist and favlist and passes the new lists to these adapters
	 * through setList.
	 */
	private PhotoAdapter photoadapter;
	private FavAdapter favAdapter;
	private List<String> photolist;
	private List<FavItem> favlist;

}
