/*
 * Shows a friend's photos in a grid and loads more from the server when the footer is pulled,
 * sending the current count as the offset. Tapping a cell opens PhotoGalleryActivity with the
 * whole list and the tapped index. The list it returns replaces photolist, and if fewer than five
 * photos remain the next batch is requested. Replies go through handler, which appends the fetched
 * URLs and always ends the footer refresh. Back hands the list to the caller in the same bundle
 * format the gallery uses.
 */
package com.garvono.dongdong.activity.friend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.garvono.dongdong.ActivityStackManager;
import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.ListSimpleBaseActivity;
import com.garvono.dongdong.activity.user.LoginActivity;
import com.garvono.dongdong.adapt.PhotoAdapter;
import com.garvono.dongdong.data.Response2;
import com.garvono.dongdong.data.User;
import com.garvono.dongdong.http.NetData;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.MyTool;
import com.garvono.dongdong.util.myview.PullToRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看相册列表
 */
public class PhotoGridListActivity extends ListSimpleBaseActivity implements
		PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Read from the "FriendRecID" extra and sent with every photo request.
	 */
	private String FriendRecId;
	private boolean noEdit = false;

	private GridView gridView;
	private List<String> photolist;
	private PhotoAdapter photoAdapter;
	private PullToRefreshView mPullToRefreshView;

	/**
	 * Ties the gallery's result back to the case in onActivityResult.
	 */
	private static final int REQUESTCODE = BAGSetting.REQUESTCODE3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photogridlist);

		initmenu();

		FriendRecId = getIntent().getStringExtra("FriendRecID");
		noEdit = getIntent().getBooleanExtra("noEdit", false);
		photolist = getIntent().getStringArrayListExtra("PhotoList");

		// An empty list keeps size(), addAll and the adapter working when the extra is missing.
		if (photolist == null) {
			photolist = new ArrayList<String>();
		}

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		photoAdapter = new PhotoAdapter(this, photolist, false, false);
		gridView.setAdapter(photoAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ItemClicked(parent, view, position, id);
			}
		});

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The count already shown is the offset: with 10 photos, the next request starts at 10.
		new NetData(handler).runAction_GetRolePhoto(user, role, FriendRecId, photolist.size());
		aq.id(R.id.progressBar1).visible();
	}

	private void initmenu() {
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
		aq.id(R.id.title).text("照片");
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

	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// Each reply hides the progress bar, whichever request showed it.
			aq.id(R.id.progressBar1).gone();
			switch (msg.what) {
			case BAGSetting.HANDLE_NET_FAIL:
				Toast.makeText(PhotoGridListActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case BAGSetting.HANDLE_NET_USERERROR:
				User user = null;
				MyTool.save(user, getBaseContext(), "User");
				Intent intent = new Intent(PhotoGridListActivity.this, LoginActivity.class);
				startActivity(intent);
				ActivityStackManager.getInstance().exitActivity();
				android.os.Process.killProcess(android.os.Process.myPid());
				break;
			case BAGSetting.HANDLE_NET_GETROLEPHOTO_SUCCESS:
				Response2 res = (Response2) msg.obj;
				MyTool.saverole(getBaseContext(), res);
				MyTool.saveitems(getBaseContext(), res);
				// URLs are appended only when the response carries photos. The footer-display flag
				// is then turned off after every successful load.
				if (res.getRolePhoto() != null) {
					photolist.addAll(res.getRolePhoto());
					photoAdapter.setList(photolist);
					photoAdapter.notifyDataSetChanged();
				}
				mPullToRefreshView.setIsshowfooter(false);
				break;
			default:
				break;
			}
			// This runs for every message, failures included, so the pull indicator is always
			// reset.
			mPullToRefreshView.onFooterRefreshComplete();
		}
	};

	@Override
	protected void ItemClicked(AdapterView<?> adapterView, View view, int position, long id) {
		Intent intent = new Intent(this, PhotoGalleryActivity.class);
		intent.putStringArrayListExtra("PhotoList", (ArrayList<String>) photolist);
		intent.putExtra("Position", position);
		// Passed through so the gallery hides its delete button when editing is off.
		intent.putExtra("noEdit", noEdit);// 不能显示删除的按钮
		startActivityForResult(intent, REQUESTCODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The gallery only ever returns RESULT_OK, so any exit from it reaches this branch.
		if (resultCode == Activity.RESULT_OK && resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
			case REQUESTCODE:
				Bundle bundle = data.getBundleExtra("EditPhotoList");
				// This swaps the reference, so the adapter must get the new list through setList
				// before it is notified.
				photolist = (List<String>) bundle.get("photolist");
				// Example: deleting down to 4 photos requests the next batch at offset 4.
				if (photolist.size() < 5) {
					new NetData(handler).runAction_GetRolePhoto(user, role, FriendRecId, photolist.size());
					aq.id(R.id.progressBar1).visible();
					Toast.makeText(this, "正在帮您加载下一页。。", Toast.LENGTH_SHORT).show();
				}
				photoAdapter.setList(photolist);
				photoAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
}
