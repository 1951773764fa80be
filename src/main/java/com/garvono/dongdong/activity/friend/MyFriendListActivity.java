/*
 * Lists followed roles from the local database through dbHelper. Two tab buttons choose which
 * subset is shown, tracked in gzType. A server fetch runs only on the first launch; its reply is
 * written into the database and re-read, and the adapter receives the same handler. Pressing back
 * asks whether to quit the whole app.
 */
package com.garvono.dongdong.activity.friend;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.garvono.dongdong.ActivityStackManager;
import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.BaseActivity;
import com.garvono.dongdong.activity.user.LoginActivity;
import com.garvono.dongdong.adapt.MyFriendsAdapt;
import com.garvono.dongdong.data.MyFriends;
import com.garvono.dongdong.data.Response2;
import com.garvono.dongdong.data.Role;
import com.garvono.dongdong.data.User;
import com.garvono.dongdong.http.NetData;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.MyTool;

import java.util.ArrayList;
import java.util.List;

public class MyFriendListActivity extends BaseActivity {
	protected MyFriendsAdapt adapter;
	protected List<MyFriends> list;
	protected User user;
	protected Role role;
	protected ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_friends_list);
		initMenu("关注", true, R.drawable.add_friendbtn);
		aq.id(R.id.choose).background(R.drawable.add_friendbtn);
		user = MyTool.readuser(getBaseContext());
		role = (Role) MyTool.read(getBaseContext(), "Role");
		MyFriendinit();
	}

	private void MyFriendinit() {
		listView = (ListView) findViewById(R.id.my_friends_list);
		list = new ArrayList<MyFriends>();
		// The screen width in pixels is passed to the adapter along with user, role and this
		// handler.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		adapter = new MyFriendsAdapt(MyFriendListActivity.this, list, user,
				role, handler, dm.widthPixels);
		listView.setAdapter(adapter);
		// The server is asked for the list only when the stored flag is exactly "true". The flag
		// is set to "false" right after the request is sent, so later visits read only the
		// database, even if that request failed.
		String isfirst = (String) MyTool.read(this, "IsFirstTime_friendlist");
		if (isfirst != null && isfirst.equals("true")) {

			new NetData(handler).runAction_MyFriends(user, role, true);
			aq.id(R.id.progressBar1).visible();

			MyTool.save("false", getBaseContext(), "IsFirstTime_friendlist");
		}
	}

	@Override
	protected void onChoosed() {
		super.onChoosed();
		startActivity(new Intent(MyFriendListActivity.this,
				SearchFriendActivity.class));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// gzType false (the HuXiangGuanZhu tab) reads with true, and gzType true (WoDeGuanZhu)
		// reads with false, the same mapping the two tab methods use.
		list = dbHelper.ReadFriendList(!gzType);
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Starts false, so the HuXiangGuanZhu subset is the first one shown.
	 */
	private boolean gzType = false;

	public void HuXiangGuanZhu(View v) {

		aq.id(R.id.huxiangguanzhu).image(R.drawable.huxiangguanzhu_down);
		aq.id(R.id.wodeguanzhu).image(R.drawable.wodeguanzhu_up);
		// The list is reloaded only when switching from the other tab; tapping the current tab
		// just redraws the button images.
		if (gzType == true) {
			list = dbHelper.ReadFriendList(true);
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		}
		gzType = false;
	}

	public void WoDeGuanZhu(View v) {
		aq.id(R.id.huxiangguanzhu).image(R.drawable.huxiangguanzhu_up);
		aq.id(R.id.wodeguanzhu).image(R.drawable.wodeguanzhu_down);
		if (gzType == false) {
			list = dbHelper.ReadFriendList(false);
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		}
		gzType = true;
	}

	private Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {

			aq.id(R.id.progressBar1).gone();

			switch (msg.what) {
			case BAGSetting.HANDLE_NET_USERERROR:
				User user = null;
				MyTool.save(user, getBaseContext(), "User");
				Intent intent = new Intent(MyFriendListActivity.this,
						LoginActivity.class);
				startActivity(intent);
				ActivityStackManager.getInstance().exitActivity();
				android.os.Process.killProcess(android.os.Process.myPid());
				break;
			case BAGSetting.HANDLE_NET_FAIL:
				Toast.makeText(MyFriendListActivity.this,
						msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;

			// The fresh list is saved to the database and then read back for the current tab, so
			// the tab filter applies.
			case BAGSetting.HANDLE_NET_SUCCESS:
				Response2 response = (Response2) msg.obj;
				MyTool.saverole(getBaseContext(), response);
				MyTool.saveitems(getBaseContext(), response);
				List<MyFriends> newlist = response.getMyFriendsitems();
				dbHelper.UpdataFriendList(newlist);
				list = dbHelper.ReadFriendList(!gzType);
				adapter.setList(list);
				adapter.notifyDataSetChanged();
				break;

			case BAGSetting.MSG_REMOVEFRIEND:
				Toast.makeText(MyFriendListActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
				break;

			// No friends on the server clears the local table and empties the list shown.
			case BAGSetting.HANDLE_NET_NOFRIEND:
				dbHelper.deleteAllFriendList();
				list = new ArrayList<MyFriends>();
				adapter.setList(list);
				adapter.notifyDataSetChanged();
				break;

			case BAGSetting.HANDLE_NET_REMOVEFRIEND_FAIL:
				Toast.makeText(MyFriendListActivity.this,
						msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Replaces the default back action with a confirmation. "取消" closes the dialog; "确定" exits the
	 * activity stack and kills the process.
	 */
	public void onBackPressed() {
		AlertDialog alertDialog = new AlertDialog.Builder(
				MyFriendListActivity.this).create();
		alertDialog.setTitle("提示");
		alertDialog.setIcon(R.drawable.ic_launcher);
		alertDialog.setMessage("确定退出我的背包？");
		alertDialog.setButton2("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.setButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ActivityStackManager.getInstance().exitActivity();
				android.os.Process.killProcess(android.os.Process.myPid());
				MyFriendListActivity.this.finish();
			}
		});
		alertDialog.show();
	}
}
