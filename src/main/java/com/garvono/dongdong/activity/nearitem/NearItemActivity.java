/*
 * Lists items near the user's current Baidu location and lets the user open one for details.
 * Startup builds the list, registers a location listener and, when a network is available, starts
 * a worker thread. That thread polls for a fix and reports message 3 or 4 to the base handler.
 * Message 3 sends the item request, and message 4 shows a failure panel. A separate version check
 * may show an update dialog or a new notice. Items that come back as handled from
 * ItemDetailActivity are removed by RecID.
 */
package com.garvono.dongdong.activity.nearitem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garvono.dongdong.ActivityStackManager;
import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.ListBaseActivity;
import com.garvono.dongdong.adapt.NearItemsAdapt3;
import com.garvono.dongdong.data.Item;
import com.garvono.dongdong.data.Role;
import com.garvono.dongdong.data.User;
import com.garvono.dongdong.data.VersionResponse;
import com.garvono.dongdong.http.NetData;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.CommonUtils;
import com.garvono.dongdong.util.MyTool;

public class NearItemActivity extends ListBaseActivity<NearItemsAdapt3, Item> {
	public static final String TAG="test";
	private static final int REQUESTCODE=BAGSetting.REQUESTCODE1;
	public MyLocationListener mMyLocationListener;// 定位
	private Boolean IsorNoShow = false;
	private TextView image;
	private User user;
	private Role role;
	private String filter="1,3";
	private BDLocation mylocation;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "bd09ll";
	private LocationClient mLocationClient;
	/**
	 * Handles the version-check reply. A newer server version, compared as doubles (e.g. local
	 * "1.2" < server "1.3"), shows the update dialog. Otherwise a notice is shown only when it is
	 * non-empty and differs from the saved one. It is saved first, so the same notice text shows
	 * once.
	 */
	private Handler alertDialogHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			if (msg.what == BAGSetting.HANDLE_NET_SUCCESS) {
				VersionResponse vr = (VersionResponse) msg.obj;
				notice = vr.getNotice();
				oldnotice=(String)MyTool.read(getBaseContext(), "notice");
				if (Double.valueOf(BAGSetting.VERSIONCODE) < Double.valueOf(vr.getVerA())) {
					alertDialogUpdata.show();
				} else {
					if(TextUtils.isEmpty(notice)|| notice.equals(oldnotice)){
						return;
					}else{
						MyTool.save(notice, getBaseContext(), "notice");
					alertDialogMessage.setMessage(notice);
					alertDialogMessage.show();
					}
				}
			} else if (msg.what == BAGSetting.HANDLE_NET_FAIL) {
				Toast.makeText(getBaseContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		listviewId = R.id.find_items_list;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_item_list);
		initMenu("发现", true, R.drawable.filter);
		aq.id(R.id.choose).gone();
		aq.id(R.id.back).visible();
		aq.id(R.id.back).image(R.drawable.refresh_list_btn);
		// The refresh button clears the exclusion list and refreshes only while refreshclickable
		// is true, then flips the flag so a second tap does not start another refresh.
		aq.id(R.id.back).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BAGSetting.ArrItemsExclude = "";
				if (refreshclickable) {
					refresh();
					refreshclickable = !refreshclickable;
				}
			}
		});
		TbaseAdapter = new NearItemsAdapt3(this, list);
		user = (User) MyTool.read(getBaseContext(), "User");
		role = (Role) MyTool.read(getBaseContext(), "Role");
		BAGSetting.ArrItemsExclude = "";
		initListView();
		netData = new NetData(handler);
		mLocationClient = new LocationClient(getApplicationContext());
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		if (CommonUtils.isNetworkAvailable(this)) {
			initPosiont();
		} else {
			isNoInter = true;
			aq.id(R.id.progressBar1).gone();
			aq.id(R.id.layout_setting).visible();
		}
		// 检查更新
		new NetData(alertDialogHandler).runAction_Version();
	}

	private void initPosiont() {
		InitLocation();
		mLocationClient.start();
		// Polls the shared mylocation field once a second for up to 10 tries. A fix after 3 s is
		// seen on the 4th pass, i = 3, and sends 3 if NetData accepts it or 4 otherwise. If no fix
		// comes in 10 tries, it sends 4 after the loop. Looper.prepare and loop give this worker
		// thread a looper, which the Toast and the Handler below need.
		new Thread() {
			public void run() {
				// 获取到location
				Looper.prepare();
				for (int i = 0; i < 10; i++) {
					if (mylocation == null) {
						try {
							this.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						System.out.println("线程开启并且等待" + (i + 1) + "秒------------");
					} else {
						if (!NetData.located(mylocation)) {
							handler.sendEmptyMessage(4);
							Toast.makeText(getApplicationContext(), "获取当前位置失败", Toast.LENGTH_LONG).show();
						} else {
							System.out.println("取到坐标—————————————————————————");
							handler.sendEmptyMessage(3);
						}
						break;
					}
				}
				// The client is stopped in every case, because the 1000 ms scan span would
				// otherwise keep producing fixes.
				mLocationClient.stop();
				if (mylocation == null) {
					handler.sendEmptyMessage(4);
					Toast.makeText(getApplicationContext(), "获取当前位置失败", Toast.LENGTH_LONG).show();
				}
				// Ends this thread's looper once the toast has shown.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Looper.myLooper().quit();
					}
				}, 4000);
				Looper.loop();
			}
		}.start();

	}

	private void InitLocation() {
		// Uses high-accuracy mode and bd09ll coordinates, with repeated requests every 1000 ms
		// until stopped, so mylocation keeps the latest fix while the worker thread polls it.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 设置定位模式
		option.setCoorType(tempcoor);// 返回的定位结果是百度经纬度
		int span = 1000;
		option.setScanSpan(span);// 设置发起定位请求的间隔时间为1000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
	}

	/**
	 * 嵌套定位信息
	 */
	@Override
	protected void RunAction(int pageindex) {
		// Page loads request the same nearby list as message 3, with the current location, user,
		// role, filter "1,3" and the shared exclusion string; negative page indexes send nothing.
		if (pageindex >= 0) {
			netData.runAction_NearItemList(mylocation, user, role, BAGSetting.ArrItemsExclude,filter);
			Log.i(TAG, BAGSetting.ArrItemsExclude);
		}
	}

	// 物品列表点击事件
	@Override
	protected void ItemClicked(AdapterView<?> adapterView, View view, int position, long id) {
		// The item is wrapped in a bundle and started for result with REQUESTCODE, so
		// onActivityResult can remove it when the detail screen returns a RecID.
		Item item = list.get(position);
		Intent intent = new Intent(this, ItemDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("item", item);
		intent.putExtra("Item", bundle);
		startActivityForResult(intent, REQUESTCODE);
	}
	@Override
	protected void refresh() {
		// Empties the list and adapter, shows the spinner and hides the settings panel, then
		// restarts the location flow, which ends in message 3 or 4.
		list.clear();
		TbaseAdapter.setList(list);
		TbaseAdapter.notifyDataSetChanged();
		aq.id(R.id.progressBar1).visible();
		aq.id(R.id.layout_setting).gone();
		initPosiont();
	}
	/**
	 * Stores each fix from the Baidu client in mylocation, which the polling thread checks.
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			mylocation = location;
		}
	}

	// 异常信息显示
	@Override
	protected void dispatchOtherMessage(Message msg) {
		super.dispatchOtherMessage(msg);
		// Message 3 comes from the polling thread once it has an accepted fix, and sends the
		// nearby-items request.
		if (msg.what == 3) {
			netData.runAction_NearItemList(mylocation, user, role, BAGSetting.ArrItemsExclude,filter);
			System.out.println(BAGSetting.ArrItemsExclude);
			Log.i(TAG, BAGSetting.ArrItemsExclude);
		}
		// Message 4 means no usable fix. It hides the spinner and shows the tip panel with its
		// settings button hidden.
		if (msg.what == 4) {
			aq.id(R.id.progressBar1).gone();
			aq.id(R.id.layout_setting).visible();
			aq.id(R.id.setting).invisible();
			aq.id(R.id.tip_text).text("获取地理位置失败，请检查系统设置中定位服务是否开启或有其他软件阻止定位信息访问。");
			Toast.makeText(this, "获取位置失败", Toast.LENGTH_SHORT).show();
		}
	}

	/** 实现刷新list功能 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE) {
				String RecID = data.getStringExtra("RecID");
				if (RecID != null) {
					// Removes the first item whose RecID matches, skipping items with a null
					// RecID. The break is needed: continuing the for-each after list.remove would
					// throw ConcurrentModificationException.
					for (Item item : list) {
						if (item.getRecID() != null) {
							if (item.getRecID().equals(RecID)) {
								list.remove(item);
								break;
							}
						} else {
							continue;
						}
					}
					TbaseAdapter.setList(list);
					TbaseAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/** Back键监听 */
	@Override
	public void onBackPressed() {
		// Back does not call super, so the activity only closes through the dialog. Cancel just
		// dismisses it, and confirm clears the activity stack and kills the process.
		AlertDialog isExit = new AlertDialog.Builder(this).create();
		// 设置对话框标题
		isExit.setTitle("提示");
		isExit.setIcon(R.drawable.ic_launcher);
		// 设置对话框消息
		isExit.setMessage("确定退出东东抢？");

		// 添加选择按钮并注册监听
		isExit.setButton2("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		isExit.setButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ActivityStackManager.getInstance().exitActivity();
				// 销毁进程
				android.os.Process.killProcess(android.os.Process.myPid());
				NearItemActivity.this.finish();
			}
		});
		// 对话框显示
		isExit.show();

		return;
	}
}
