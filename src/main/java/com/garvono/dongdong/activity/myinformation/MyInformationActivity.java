/*
 * Shows the signed-in user's role profile: name, avatar, background, signature, experience and
 * power bars, level, a horizontally scrolling row of timed buffs, and three tabs for photos,
 * favourites and info. The role and user come from local storage in onCreate, and two network
 * requests for favourites and photos go out at once. Their results come back as messages to the
 * shared handler, which stores the response and refreshes the matching adapter and container
 * height. Child screens for editing, gallery browsing and photo capture report back through
 * onActivityResult, which either updates the lists directly or triggers a new upload or fetch.
 */
package com.garvono.dongdong.activity.myinformation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.androidquery.callback.ImageOptions;
import com.garvono.dongdong.ActivityStackManager;
import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.BaseActivity;
import com.garvono.dongdong.activity.friend.FavGridListActivity;
import com.garvono.dongdong.activity.friend.PhotoGalleryActivity;
import com.garvono.dongdong.activity.friend.PhotoGridListActivity;
import com.garvono.dongdong.activity.nearitem.FavItemDetailActivity;
import com.garvono.dongdong.activity.nearitem.LookBigUDPicActivity;
import com.garvono.dongdong.activity.user.LoginActivity;
import com.garvono.dongdong.adapt.BuffAdapter;
import com.garvono.dongdong.adapt.FavAdapter;
import com.garvono.dongdong.adapt.PhotoAdapter;
import com.garvono.dongdong.data.Buff;
import com.garvono.dongdong.data.FavItem;
import com.garvono.dongdong.data.Response2;
import com.garvono.dongdong.data.Role;
import com.garvono.dongdong.data.User;
import com.garvono.dongdong.http.NetData;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.DensityUtil;
import com.garvono.dongdong.util.ImageUtil;
import com.garvono.dongdong.util.MyTool;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for clicks on the three tab checkboxes itself; the grid, buff and dialog listeners are
 * anonymous classes that share this activity's fields.
 */
public class MyInformationActivity extends BaseActivity implements OnClickListener{
	
	/**
	 * Overlay with one buff's details; null means no overlay is attached, and tapping it hides it
	 * and resets this to null so the next tap builds a fresh one.
	 */
	private View mView = null;
	
	private CheckBox checkBox0,checkBox1,checkBox2;
	private GridView photogridView,favgridView,gridView;
	private ScrollView bScrollView;
	private HorizontalScrollView mScrollView;
	private PhotoAdapter photoadapter;
	private FavAdapter favAdapter;
	private BuffAdapter adapter;
	private List<String> photolist;
	private List<FavItem> favlist;
	private List<Buff> buffs;
	private Role role;
	private User user;
	private RelativeLayout myFriendContent;
	/**
	 * Heights for the tab content area: 580dp when the photo tab has three or more photos, 480dp
	 * otherwise, converted to pixels once in init().
	 */
	private LayoutParams params600,params480;
	
	/**
	 * True while the photo tab is selected and false on the favourites tab; ItemClicked uses it to
	 * decide which list a grid position refers to.
	 */
	private boolean photoandfav=true;
	/**
	 * The camera writes its capture to this fixed path, and onActivityResult uploads the same
	 * file; headpath is only filled from the edit screen's result.
	 */
	private String headpath,path = Environment.getExternalStorageDirectory()+"/dongdong/clip.png";;
	
	private AlertDialog alertDialog;
	
	/**
	 * Request code 1 is the profile edit screen, the other two come from shared settings and tag
	 * the photo and favourites list screens; the camera uses the literal 4.
	 */
	private static final int REQUESTCODE=1,REQUESTCODE2=BAGSetting.REQUESTCODE4,REQUESTCODE3=BAGSetting.REQUESTCODE5;
	/**
	 * The stored role must exist before any init step runs, since initMenu, initBuff and both
	 * fetches read from it; the progress bar shown here is hidden by the first handler message of
	 * any kind.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinformation);
		role = (Role) MyTool.read(getBaseContext(), "Role");
		user = MyTool.readuser(getBaseContext());
		initMenu();
		initBuff();
		init();
		initAlertDialog();
		new NetData(handler).runAction_GetFavourite(user, role, role.getRecID(),0);
		new NetData(handler).runAction_GetRolePhoto(user,role,role.getRecID(),0);
		aq.id(R.id.progressBar1).visible();
	}
	

	/**
	 * Rereads the role from storage on each resume, so the profile reflects the latest saved copy
	 * rather than the one read in onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Both calls move the outer scroll view back to the top whenever the screen comes back
		// into view.
		bScrollView.scrollTo(10, 10);
		bScrollView.fullScroll(ScrollView.FOCUS_UP);
		role = (Role) MyTool.read(getBaseContext(), "Role");
		buffs = role.getBuffs();
		if(buffs!=null&&buffs.size()>0){
			aq.id(R.id.buff_list_layout).visible();
			// The buff grid is one row with each cell 123dp wide, so its width is 123dp times the
			// count; for example three buffs give 369dp, converted to pixels for this screen.
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(DensityUtil.dip2px(this,123)*buffs.size(), LayoutParams.WRAP_CONTENT);
			gridView.setLayoutParams(params);
			// Shared static flag that is set true whenever buffs are shown here and cleared in
			// onPause.
			BAGSetting.BUFFTHREADRUN=true;
			adapter.setitems(buffs);
			adapter.notifyDataSetInvalidated();
		}else{
			aq.id(R.id.buff_list_layout).gone();
		}
		initdata();
		// A shared flag asks for one favourites refetch; clearing it right after the request means
		// later resumes skip the call until something sets it again.
		if(BAGSetting.FAVSTATUSCHANGE){
			new NetData(handler).runAction_GetFavourite(user, role, role.getRecID(),0);
			BAGSetting.FAVSTATUSCHANGE=false;
		}
		
	};
	
	/**
	 * Clears the buff flag so it is false whenever this screen is not in the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		BAGSetting.BUFFTHREADRUN=false;
	}
	
	/**
	 * The left title button opens the general settings screen and the right one opens the edit
	 * screen for a result under REQUESTCODE.
	 */
	private void initMenu() {
		aq.id(R.id.title).text(role.getRoleName());
		aq.id(R.id.back).image(R.drawable.edt_infor_btn).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getBaseContext(), TongYongActivity.class));

			}
		});
		aq.id(R.id.choose).text("编辑").clicked(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getBaseContext(), EdtInforActivity.class),REQUESTCODE);
			}
		});
	}
	
	/**
	 * Sets up the horizontal buff strip, its edge arrows and the buff adapter; the handler passed
	 * to the adapter is how an expired buff gets removed from the list.
	 */
	private void initBuff(){
		
		buffs = role.getBuffs();
		
		mScrollView = (HorizontalScrollView) findViewById(R.id.buffScrollView);
		mScrollView.setHorizontalScrollBarEnabled(false);
		// The arrow check runs after a finger lifts; returning false from onTouch leaves the event
		// to the scroll view, so normal scrolling and flinging still work.
		mScrollView.setOnTouchListener(new OnTouchListener() {
			
			
			// Fixed message code that marks this listener's own delayed messages, so the handler
			// ignores any other message sent to it.
			int touchEventId = -9983761;
			Handler touchhandler = new Handler(){
	            @Override
	            public void handleMessage(Message msg){
	                super.handleMessage(msg);
	                View scroller = (View) msg.obj;
	                if(msg.what == touchEventId){
	                	// The last child's right edge is the full content width; with a content
	                	// width of 900, a view width of 600 and a scroll of 300, 900-600-300 is 0,
	                	// so the strip is at its right end and the right arrow switches to its
	                	// other drawable.
	                	View view=mScrollView.getChildAt(mScrollView.getChildCount() - 1);
	    				int allscrollwidth=view.getRight();
	    				int showscrollwidth=mScrollView.getWidth();
	    				int scrollposition=scroller.getScrollX();
	    				if(allscrollwidth-showscrollwidth-scrollposition<=0){
	    					aq.id(R.id.buff_r_label).image(R.drawable.buff_right_n);
	    				}else{
	    					aq.id(R.id.buff_r_label).image(R.drawable.buff_right_y);
	    				}
	    				// A scroll offset of 0 means the strip sits at its left edge, which
	    				// selects the other left arrow drawable.
	    				if(scrollposition==0){
	    					aq.id(R.id.buff_l_label).image(R.drawable.buff_left_n);
	    				}else{
	    					aq.id(R.id.buff_l_label).image(R.drawable.buff_left_y);
	    				}
	                }
	            }
	        };

			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP)
	            {
	                // The 5 ms delay lets the scroll view apply the position change from the lift
	                // before the offset is read; the touched view travels as the message object.
	                touchhandler.sendMessageDelayed(touchhandler.obtainMessage(touchEventId,v), 5);
	            }
				return false;
			}
		});

		gridView = (GridView) findViewById(R.id.buffgridview);
		// Set before the adapter is built so the flag is already true when the adapter first gets
		// the buff list.
		BAGSetting.BUFFTHREADRUN=true;
		adapter=new BuffAdapter(this,buffs,dismissbuffhandler);
		gridView.setAdapter(adapter);
		
	}
	
	/**
	 * Receives expiry notices from the buff adapter and shrinks the strip to match.
	 */
	private Handler dismissbuffhandler=new Handler(){
		
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			// The message carries the RecID of a buff that has ended. Only the first match is removed.
			// The break is required because removing from the list during a for-each and then
			// continuing would throw ConcurrentModificationException.
			case BAGSetting.HANDLE_NET_DISSMISSBUFF: {
				String endDTbuffRID=(String) msg.obj;
				for(Buff buff:buffs){
					if(buff.getRecID().equals(endDTbuffRID)){
						buffs.remove(buff);
						break;
					}
				}
				// After the removal the width is recomputed with the same 123dp-per-buff rule, so
				// one buff gone from three leaves 246dp.
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(DensityUtil.dip2px(getBaseContext(), 123)*buffs.size(), LayoutParams.WRAP_CONTENT);
				gridView.setLayoutParams(params);
				BAGSetting.BUFFTHREADRUN=true;
				adapter.setitems(buffs);
				adapter.notifyDataSetInvalidated();
				// When the last buff has been removed the whole buff section is hidden rather than
				// left as an empty row.
				if(buffs.size()<=0){
					aq.id(R.id.buff_list_layout).gone();	
				}
			}
				break;
			}
		};
	};
	/**
	 * Fills the profile header from the current role; it runs on every resume and so repeats
	 * whatever the role in storage holds.
	 */
	private void initdata(){
		ImageOptions options = new ImageOptions();
		// A rounding value of 360 turns the avatar into a circle; the "!small" suffix is appended
		// to the photo URL before loading.
		options.round=360;
		aq.id(R.id.friend_head_image).image(role.getPhoto()+"!small",options);;
		aq.id(R.id.title).text(role.getRoleName());
		if(!TextUtils.isEmpty(role.getBgImg())){
			aq.id(R.id.friend_bg).image(role.getBgImg());
		}
		if(!TextUtils.isEmpty(role.getSig())){
			aq.id(R.id.gexingqianming).text(role.getSig());;
		}
		aq.id(R.id.exenum).text(role.getExperience());
		aq.id(R.id.maxexenum).text("/"+role.getMaxExp());
		aq.id(R.id.powernum).text(role.getPower());
		aq.id(R.id.maxpowernum).text("/"+role.getMaxPower());
		
		// Both bar bitmaps are loaded from resources and cut to the ratio of the current value to
		// its maximum by ImageUtil.
		Bitmap exeline=ImageUtil.getImage(this, R.drawable.experience_line);
		Bitmap powerline=ImageUtil.getImage(this, R.drawable.power_line);
		
		// Experience and power are strings, so a zero value is detected by comparing with "0"; in
		// that case no cut bitmap is set and the image view keeps whatever it already shows.
		if(!role.getExperience().equals("0")){
			Bitmap ExeLine=ImageUtil.getBitmapByMaxSize(role.getExperience(), role.getMaxExp(),exeline);
			aq.id(R.id.exe).image(ExeLine);
		}
		if(!role.getPower().equals("0")){
			Bitmap PowerLine=ImageUtil.getBitmapByMaxSize(role.getPower(),role.getMaxPower(), powerline);
			aq.id(R.id.power).image(PowerLine);
		}
		 
		aq.id(R.id.level).text(role.getLevel());
		
		// The click listener is attached here rather than in initBuff, so it is bound only when
		// the role currently has buffs.
		if(buffs!=null&&buffs.size()>0){
			aq.id(R.id.buff_list_layout).visible();
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(DensityUtil.dip2px(this,123)*buffs.size(), LayoutParams.WRAP_CONTENT);
			gridView.setLayoutParams(params);
			gridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					Buff buff = buffs.get(position);
					// The overlay is inflated and added to the content view only when none is
					// attached; it fills the screen through FILL_PARENT on both sides.
					if(mView==null){
						mView = LayoutInflater.from(getBaseContext()).inflate(R.layout.buffdetail, null);
						ImageOptions options=new ImageOptions();
						options.round=10;
						aq.id(mView.findViewById(R.id.bufficon)).image(buff.getIcon()+"!small",options);
						if(buff.getEftCode().equals("ContentedMind")){
							//冰冻效果标签
							aq.id(mView.findViewById(R.id.bufffrozen)).visible();
						}else{
							aq.id(mView.findViewById(R.id.bufffrozen)).gone();
						}
						aq.id(mView.findViewById(R.id.buffname)).text(buff.getEftName());
						aq.id(mView.findViewById(R.id.buffdesc)).text(buff.getEftDesc());
						// An effect type of "0" shows a fixed permanent label; any other type
						// shows the end time from the buff.
						if(buff.getEftType().equals("0")){
							aq.id(mView.findViewById(R.id.buffenddt)).text("永久");
						}else{
							aq.id(mView.findViewById(R.id.buffenddt)).text("截止于:"+buff.getEndDT());
						}
						LayoutParams params2 = new LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT);
						addContentView(mView, params2);
					}
					// Tapping anywhere on the overlay hides it and drops the reference, so the
					// next buff tap inflates and adds a new overlay.
					mView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							MyTool.hideView(mView);
							mView=null;
						}
					});
					MyTool.showView(mView);
				}
			});
			// A transparent selector removes the default highlight when a buff cell is pressed.
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		}else{
			aq.id(R.id.buff_list_layout).gone();
		}
	}
	
	/**
	 * Creates empty photo and favourite lists so both adapters have something to hold before the
	 * fetches answer, then opens on the photo tab at the 480dp height.
	 */
	private void init(){
		photolist=new ArrayList<String>();
		favlist=new ArrayList<FavItem>();
		checkBox0=(CheckBox) findViewById(R.id.checkbox0);
		checkBox1=(CheckBox) findViewById(R.id.checkbox1);
		checkBox2=(CheckBox) findViewById(R.id.checkbox2);
		
		checkBox0.setOnClickListener(this);
		checkBox1.setOnClickListener(this);
		checkBox2.setOnClickListener(this);
		bScrollView=(ScrollView) findViewById(R.id.scroll);
		photogridView=(GridView) findViewById(R.id.photogridview);
		favgridView=(GridView) findViewById(R.id.favgridview);
		photogridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		favgridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Both grids send their taps to ItemClicked, which uses photoandfav to tell which grid was
		// tapped.
		photoadapter=new PhotoAdapter(this, photolist, true,true);
		favAdapter=new FavAdapter(this, favlist, true);
		photogridView.setAdapter(photoadapter);
		
		favgridView.setAdapter(favAdapter);
		photogridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ItemClicked(parent, view, position, id);
			}
		});
		favgridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ItemClicked(parent, view, position, id);
			}
		});
		
		params600=new LayoutParams(LayoutParams.MATCH_PARENT,DensityUtil.dip2px(getBaseContext(),580));
		params480=new LayoutParams(LayoutParams.MATCH_PARENT,DensityUtil.dip2px(getBaseContext(),480));
		myFriendContent=(RelativeLayout) findViewById(R.id.myfriendcontent);
		aq.id(R.id.myfriend_photo_layout).visible();
		aq.id(R.id.myfriend_fav_layout).invisible();
		aq.id(R.id.myfriend_info_layout).invisible();
		myFriendContent.setLayoutParams(params480);
	}
	
	
	/**
	 * Makes the three checkboxes act as tabs: the checked one is made unclickable so it cannot be
	 * unchecked, and the other two are unchecked and made clickable again.
	 */
	@Override
	public void onClick(View view) {
		bScrollView.fullScroll(ScrollView.FOCUS_UP);
		switch (view.getId()) {
		case R.id.checkbox0:
			if (checkBox0.isChecked()) {
				checkBox0.setClickable(false);// 当为true时就不可按
				checkBox1.setChecked(false);
				checkBox1.setClickable(true);
				checkBox2.setChecked(false);
				checkBox2.setClickable(true);
				aq.id(R.id.myfriend_photo_layout).visible();
				aq.id(R.id.myfriend_fav_layout).invisible();
				aq.id(R.id.myfriend_info_layout).invisible();
				// The photo tab gets the taller 580dp area once there are three or more photos,
				// matching the rule used when photos arrive from the network.
				if(photolist.size()<3){
					myFriendContent.setLayoutParams(params480);
				}else{
					myFriendContent.setLayoutParams(params600);
				}
				photoandfav = true;
			}
			break;

		case R.id.checkbox1:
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
		// The info tab leaves photoandfav as it was, since neither grid is visible while it is
		// selected.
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
		default:
			break;
		}
	}
	
	/**
	 * Maps a grid position to an action: in photos, cell 0 opens the add-photo dialog, cell 5
	 * opens the full photo list, and every other cell opens the gallery.
	 */
	protected void ItemClicked(AdapterView<?> adapterView, View view,
			int position, long id) {

		if (photoandfav) {
			if (position==5) {
				Intent intent = new Intent(this, PhotoGridListActivity.class);
				intent.putExtra("FriendRecID", role.getRecID());
				intent.putExtra("noEdit", false);
				intent.putStringArrayListExtra("PhotoList",(ArrayList<String>) photolist);
				startActivityForResult(intent, REQUESTCODE2);
			} else if(position==0){
				alertDialog.show();
			}else{
				Intent intent = new Intent(this, PhotoGalleryActivity.class);
				intent.putStringArrayListExtra("PhotoList",
						(ArrayList<String>) photolist);
				intent.putExtra("gallerytype",true);
				intent.putExtra("gallerynum",4);
				intent.putExtra("noEdit",false);
				// Cell 0 is taken by the add action, so the gallery index is one less than the
				// grid position; position 2 opens photo index 1.
				intent.putExtra("Position", position - 1);
				startActivityForResult(intent, REQUESTCODE2);
			}
		} else {
			// The favourite is fetched before the position check, so every position tapped in the
			// favourites grid must exist in favlist.
			FavItem favitem = favlist.get(position);
			// In favourites, cell 3 opens the full list for editing with the whole list passed as
			// a Serializable bundle, and the result comes back under REQUESTCODE3.
			if (position == 3) {
				Intent intent = new Intent(this, FavGridListActivity.class);
				intent.putExtra("FriendRecID", role.getRecID());
				intent.putExtra("noEdit", false);
				Bundle bundle = new Bundle();
				bundle.putSerializable("favlist", (Serializable) favlist);
				intent.putExtra("FavList", bundle);
				startActivityForResult(intent, REQUESTCODE3);
			} else {
				Intent intent = new Intent(this, FavItemDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("favitem", favitem);
				intent.putExtra("FavItem", bundle);
				startActivity(intent);
			}
		}
	}

	/**
	 * Shared callback for every network request started here and for uploads through
	 * NetData.uploadhandler; the progress bar is hidden before the switch, so any message type
	 * hides it.
	 */
	private Handler handler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			aq.id(R.id.progressBar1).gone();
			switch (msg.what) {
			case BAGSetting.HANDLE_NET_FAIL:
				Toast.makeText(MyInformationActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			// Saves the role and items carried by the response before the list is swapped, then
			// the favourites adapter gets the new list; a null list leaves the current one shown.
			case BAGSetting.HANDLE_NET_GETFAVOURITE_SUCCESS: {
				Response2 response2 = (Response2) msg.obj;
				MyTool.saverole(getBaseContext(), response2);
				MyTool.saveitems(getBaseContext(), response2);
				if (response2.getFavItem() != null) {
					favlist = response2.getFavItem();
					favAdapter.setList(favlist);
					favAdapter.notifyDataSetChanged();
				}
				break;
			}
			case BAGSetting.HANDLE_NET_GETROLEPHOTO_SUCCESS: {
				Response2 response2 = (Response2) msg.obj;
				MyTool.saverole(getBaseContext(), response2);
				MyTool.saveitems(getBaseContext(), response2);
				if (response2.getRolePhoto() != null) {
					photolist = response2.getRolePhoto();
					photoadapter.setList(photolist);
					// Fewer than three photos keep the 480dp height and three or more use 580dp;
					// the scroll back to the top follows the resize.
					if(photolist.size()<3){
						myFriendContent.setLayoutParams(params480);
					}else{
						myFriendContent.setLayoutParams(params600);
					}
					photoadapter.notifyDataSetChanged();
					bScrollView.fullScroll(ScrollView.FOCUS_UP);
				}
				break;
			}
			// New photos are placed before the existing ones: a current list [a, b] and an upload
			// reply [c] give [c, a, b]; the success toast is shown even when the reply has no
			// photo list.
			case BAGSetting.HANDLE_NET_UPLOADROLEPHOTO_SUCCESS: {
			Response2 response2 = (Response2) msg.obj;
			MyTool.saverole(getBaseContext(), response2);
			MyTool.saveitems(getBaseContext(), response2);
			if(response2.getRolePhoto()!=null){
				List<String> list=response2.getRolePhoto();
				list.addAll(photolist);
				photolist=list;
				photoadapter.setList(photolist);
				if(photolist.size()<3){
					myFriendContent.setLayoutParams(params480);
				}else{
					myFriendContent.setLayoutParams(params600);
				}
				photoadapter.notifyDataSetChanged();
			}
			Toast.makeText(MyInformationActivity.this, "上传成功",
			Toast.LENGTH_SHORT).show();
			break;
			}
			// Shown while an upload is in progress; the progress bar is hidden for this message
			// too by the first line of dispatchMessage.
			case BAGSetting.HANDLE_NET_UPLOADROLEPHOTO_UPLOADING: {
				Toast.makeText(MyInformationActivity.this, "上传中，请耐心等待...",Toast.LENGTH_LONG).show();
			}
			break;
			// Clears the stored user, starts the login screen, finishes the tracked activities and
			// then ends the process.
			case BAGSetting.HANDLE_NET_USERERROR:{
				MyTool.save(null, getBaseContext(), "User");
				Intent intent=new Intent(MyInformationActivity.this, LoginActivity.class);
				startActivity(intent);
				ActivityStackManager.getInstance().exitActivity();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Opens the full-size head picture only when the role has a photo URL.
	 */
	public void LookBigHeadPic(View view){
		if(role.getPhoto()!=null){
			Intent intent = new Intent(this, LookBigUDPicActivity.class);
			intent.putExtra("MyFriendHeadImg",role.getPhoto());
			startActivity(intent);
		}
	}
	
	/**
	 * Handles the camera first, whatever its result code, then the three child screens, which are
	 * only read on RESULT_OK.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The camera was started with request code 4, and the capture file was deleted before
		// that, so an existing file at path means a new picture to upload.
		if(requestCode==4&&!TextUtils.isEmpty(path)){
			File file=new File(path);
			if(file.exists()){
				List<String> paths=new ArrayList<String>();
				paths.add(path);
				NetData.uploadhandler=handler;
				new NetData().runAction_UpLoadRolePhoto(user, role, paths);
			}
		}
		
		// Each branch reads extras from data, so these screens are expected to return an intent
		// with their result.
		if (resultCode == RESULT_OK&&resultCode == RESULT_OK) {
			if (requestCode == REQUESTCODE) {
				headpath=data.getStringExtra("headpath");
			}else if (requestCode == REQUESTCODE2) {
				Bundle bundle=data.getBundleExtra("EditPhotoList");
				// The returned list replaces the current one; with fewer than five photos a
				// refetch also runs, and its reply later replaces this list again.
				photolist=(List<String>) bundle.get("photolist");
				if(photolist.size()<5){
					new NetData(handler).runAction_GetRolePhoto(user,role,role.getRecID(),0);
				}
				photoadapter.setList(photolist);
				photoadapter.notifyDataSetChanged();
			}else if (requestCode == REQUESTCODE3) {
				Bundle bundle=data.getBundleExtra("EditFavList");
				favlist=(List<FavItem>) bundle.get("favlist");
				favAdapter.setList(favlist);
				favAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Builds the add-photo dialog once; shown from ItemClicked, it offers a picker screen, the
	 * camera or cancel, and each choice dismisses it.
	 */
	private void initAlertDialog(){
		alertDialog=new android.app.AlertDialog.Builder(this).create();
		View view2 = getLayoutInflater().inflate(R.layout.umeng_share_shareto, null);
		view2.findViewById(R.id.choose_from_location).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Registers the shared handler for uploads before the picker opens, so upload
				// results from that screen reach this activity.
				NetData.uploadhandler=handler;
				Intent intent = new Intent(getBaseContext(), ChoisePhotoActivity.class);
				startActivity(intent);
				alertDialog.dismiss();
			}
		});
		view2.findViewById(R.id.choose_from_camera).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Deleting any old capture first is what lets onActivityResult treat an existing
				// file as a new photo; a cancelled capture leaves no file behind.
				File file=new File(path);
				if(file.exists()){
					file.delete();
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(path)));
				startActivityForResult(intent, 4);
				alertDialog.dismiss();
			}
		});
		view2.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		alertDialog.setView(view2);
	}


	/**
	 * Replaces the default back action with a confirmation dialog; the cancel button only closes
	 * the dialog.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("提示");
		alertDialog.setIcon(R.drawable.ic_launcher);
		alertDialog.setMessage("确定退出东东抢？");
		alertDialog.setButton2("取消",new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.setButton("确定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming finishes the tracked activities and ends the process, just as the
				// login-error branch does.
				ActivityStackManager.getInstance().exitActivity();
				android.os.Process.killProcess(android.os.Process.myPid());
				finish();
				}
			});
			alertDialog.show();
		}
}
