/*
 * Shows photo URLs as swipeable full-screen pages, lets the user delete the photo on screen, and
 * returns the edited list to the caller. Intent extras give the URLs, the start page, whether
 * deleting is hidden, and an optional cap on the page count. Each URL gets its own ImageView in
 * photoviewlist, which runs parallel to photolist. The page-change listener keeps curPosition, and
 * the confirm dialog uses it to pick which entry to drop from both lists and send to the server.
 * Back, system back and deleting the last photo each return the list under "photolist" in an
 * "EditPhotoList" bundle with RESULT_OK.
 */
package com.garvono.dongdong.activity.friend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.garvono.dongdong.ActivityStackManager;
import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.ListSimpleBaseActivity;
import com.garvono.dongdong.activity.user.LoginActivity;
import com.garvono.dongdong.data.Response2;
import com.garvono.dongdong.data.User;
import com.garvono.dongdong.http.NetData;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.MyTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看相册
 */
public class PhotoGalleryActivity extends ListSimpleBaseActivity {

	/**
	 * Index i here matches index i in photoviewlist, so a delete has to remove the same index from
	 * both lists.
	 */
	private List<String> photolist;
	private List<View> photoviewlist;

	private ViewPager viewPager1;
	private MyAdapter myAdapter;

	/**
	 * Start page from the "Position" extra; it is used once in setCurrentItem.
	 */
	private int position = 0;
	private int curPosition = 0;// 记录当前位置

	private boolean noEdit;
	private AlertDialog alertDialog;

	/**
	 * True while the light background and menu bar are shown; each tap on a photo flips it.
	 */
	private boolean bgchang = true;// 背景颜色是否改变
	
	/**
	 * When true, MyAdapter.getCount caps the page count at gallerynum.
	 */
	private boolean type=false;
	private int gallerynum=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_gallery);

		// The dialog and button listeners read fields only when clicked, so it is fine to build
		// them before the extras are read.
		initmenuDialog();

		noEdit = getIntent().getBooleanExtra("noEdit", false);
		if (noEdit) {
			aq.id(R.id.choose).gone();
		}

		photolist = getIntent().getStringArrayListExtra("PhotoList");
		// With no photos there is nothing to delete, so the button is hidden whatever noEdit says.
		if (photolist == null || photolist.isEmpty()) {
			aq.id(R.id.choose).gone();
		}
		position = getIntent().getIntExtra("Position", 0);
		
		type=getIntent().getBooleanExtra("gallerytype", false);
		gallerynum=getIntent().getIntExtra("gallerynum", 0);//最大值

		photoviewlist = new ArrayList<View>();
		if (photolist != null && photolist.size() > 0) {
			for (int i = 0; i < photolist.size(); i++) {
				// One full-size ImageView per URL, loaded through aq, so the pager reuses these
				// views and never builds its own.
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				aq.id(imageView).image(photolist.get(i));
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A tap toggles between a black background with the menu hidden and a
						// light background with the menu shown.
						if (bgchang) {
							aq.id(R.id.photobg).backgroundColor(Color.BLACK);
							aq.id(R.id.menu).invisible();
							bgchang = false;
						} else {
							aq.id(R.id.photobg).backgroundColor(Color.rgb(252, 252, 252));
							aq.id(R.id.menu).visible();
							bgchang = true;
						}
					}
				});
				photoviewlist.add(imageView);
			}
		}

		viewPager1 = (ViewPager) findViewById(R.id.viewPager1);
		myAdapter = new MyAdapter(photoviewlist);
		viewPager1.setAdapter(myAdapter);
		viewPager1.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				curPosition = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Jumps to the page the caller tapped.
		viewPager1.setCurrentItem(position);

	}

	private void initmenuDialog() {
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setMessage("确认删除此照片？");
		alertDialog.setCanceledOnTouchOutside(false);
		// Cancel has an empty handler, so it only closes the dialog.
		alertDialog.setButton2("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		alertDialog.setButton("好的", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				aq.id(R.id.progressBar1).visible();
				// With more than one photo, the server request is built from the URL before the
				// local removal. Setting the adapter again makes the pager rebuild its pages from
				// the shortened list.
				if (photolist.size() != 1) {
					new NetData(handler).runAction_RemoveRolePhoto(user, role, photolist.get(curPosition));
					photolist.remove(curPosition);
					photoviewlist.remove(curPosition);
					myAdapter.setViews(photoviewlist);
					viewPager1.setAdapter(myAdapter);
					viewPager1.setCurrentItem(curPosition);
				} else {
					new NetData(handler).runAction_RemoveRolePhoto(user, role, photolist.get(0));
					photolist.remove(0);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("photolist", (Serializable) photolist);
					intent.putExtra("EditPhotoList", bundle);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});

		aq.id(R.id.back).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("photolist", (Serializable) photolist);
				intent.putExtra("EditPhotoList", bundle);
				setResult(Activity.RESULT_OK, intent);
				finish();

			}
		});
		aq.id(R.id.choose).text("删除");
		aq.id(R.id.choose).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.show();
			}
		});

	}
	
	@Override
	protected void ItemClicked(AdapterView<?> adapterView, View view, int position, long id) {

	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("photolist", (Serializable) photolist);
		intent.putExtra("EditPhotoList", bundle);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * Every reply first hides the progress bar that the confirm button showed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			aq.id(R.id.progressBar1).gone();
			switch (msg.what) {
			case BAGSetting.HANDLE_NET_FAIL:
				Toast.makeText(PhotoGalleryActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			// A user error clears the saved User, opens the login screen, exits the stacked
			// activities and kills the process.
			case BAGSetting.HANDLE_NET_USERERROR:
				User user = null;
				MyTool.save(user, getBaseContext(), "User");
				Intent intent = new Intent(PhotoGalleryActivity.this, LoginActivity.class);
				startActivity(intent);
				ActivityStackManager.getInstance().exitActivity();
				android.os.Process.killProcess(android.os.Process.myPid());
				break;
			// The photo is already gone locally, so success only stores the role and items from
			// the response.
			case BAGSetting.HANDLE_NET_REMOVEROLEPHOTO_SUCCESS:
				Response2 res = (Response2) msg.obj;
				MyTool.saverole(getBaseContext(), res);
				MyTool.saveitems(getBaseContext(), res);
				Toast.makeText(PhotoGalleryActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Pages are the prebuilt views: instantiateItem adds the stored view and returns it as the
	 * key, which is why isViewFromObject can compare by identity.
	 */
	class MyAdapter extends PagerAdapter {

		List<View> views = null;

		public MyAdapter(List<View> views) {
			this.views = views;
		}

		public void setViews(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			// type 为 true 时最多显示 gallerynum 张
			return type?(views.size()>gallerynum?gallerynum:views.size()):views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// After a delete the list can be shorter than the page being destroyed, for example
			// position 2 when 2 views remain, so out-of-range positions are skipped.
			if (position < views.size() && views.size() > 0) {
				((ViewPager) container).removeView(views.get(position));
			}
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}
	}

}
