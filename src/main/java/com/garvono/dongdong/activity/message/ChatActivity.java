/*
 * Shows the stored conversation with one role, whose id, name and photo come from intent extras.
 * Messages are read from the local database by RID and re-read after every successful network
 * refresh and on each resume. Leaving by the back button or the back key writes the current list
 * back through updataFriendMsg before finishing. The whisper button opens SendMsgActivity for the
 * same role.
 */
package com.garvono.dongdong.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.garvono.dongdong.ActivityStackManager;
import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.ListSimpleBaseActivity;
import com.garvono.dongdong.activity.user.LoginActivity;
import com.garvono.dongdong.adapt.ChatAdapter;
import com.garvono.dongdong.data.Msg;
import com.garvono.dongdong.data.MyFriends;
import com.garvono.dongdong.data.Response2;
import com.garvono.dongdong.data.User;
import com.garvono.dongdong.http.NetData;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.MyTool;

import java.util.ArrayList;

public class ChatActivity extends ListSimpleBaseActivity {
	/**
	 * Filled from intent extras in onCreate; RID keys every database read.
	 */
	private String RID, RoleName, RolePhoto;
	private ArrayList<Msg> list;
	private ListView listView;
	private ChatAdapter adapter;
	private MyFriends myFriends;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);
		RID = getIntent().getStringExtra("RID");
		RoleName = getIntent().getStringExtra("RoleName");
		RolePhoto = getIntent().getStringExtra("RolePhoto");
		// Loaded before the adapter exists so the adapter starts with the stored messages.
		list = dbHelper.getFriendMsg(RID);
		aq.id(R.id.title).text(RoleName);
		aq.id(R.id.back).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Writes the list back before finishing, the same step onBackPressed takes.
				dbHelper.updataFriendMsg(list);
				finish();
			}
		});
		aq.id(R.id.choose).text("刷新").clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 刷新
				NetData netData = new NetData(handler);
				// The request carries the stored user and the current role's own RecID.
				netData.runAction_ViewRole(user, role, role.getRecID());
				aq.id(R.id.progressBar1).visible();
			}
		});

		listView = (ListView) findViewById(R.id.chatforsend);
		adapter = new ChatAdapter(this, list, role, user);
		listView.setAdapter(adapter);
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}

	private Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			// invisible, unlike gone, keeps the bar's layout space.
			aq.id(R.id.progressBar1).invisible();
			switch (msg.what) {
			case BAGSetting.HANDLE_NET_FAIL:
				Toast.makeText(ChatActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case BAGSetting.HANDLE_NET_SUCCESS:
				Response2 response2 = (Response2) msg.obj;
				// All three saves finish before listfresh re-reads the database.
				MyTool.savemsg(getBaseContext(), response2);// 刷新消息
				MyTool.saverole(getBaseContext(), response2);// 刷新card
				MyTool.saveitems(getBaseContext(), response2);// 刷新物品
				listfresh();
				break;
			case BAGSetting.HANDLE_NET_USERERROR:
				User user = null;
				MyTool.save(user, getBaseContext(), "User");// 清空账户信息
				Intent intent = new Intent(ChatActivity.this, LoginActivity.class);
				startActivity(intent);
				ActivityStackManager.getInstance().exitActivity();// 退出所有的activity
				android.os.Process.killProcess(android.os.Process.myPid());
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Chat rows ignore taps.
	 */
	@Override
	protected void ItemClicked(AdapterView<?> adapterView, View view, int position, long id) {

	}

	// 点击悄悄话
	public void DongDongTa(View view) {
		Intent intent = new Intent(this, SendMsgActivity.class);
		Bundle bundle = new Bundle();
		// A minimal MyFriends is built from the three extras only, using the same nested bundle
		// layout as the friend screens.
		myFriends = new MyFriends();
		myFriends.setRecID(RID);
		myFriends.setRoleName(RoleName);
		myFriends.setPhoto(RolePhoto);
		bundle.putSerializable("myfriend", myFriends);
		intent.putExtra("MyFriends", bundle);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also follows onCreate, so the first display reads the database twice.
		listfresh();
	}

	@Override
	public void onBackPressed() {
		dbHelper.updataFriendMsg(list);
		finish();
	}

	private void listfresh() {
		// The field is replaced with a fresh list, so the later updataFriendMsg writes back the
		// latest one.
		list = dbHelper.getFriendMsg(RID);
		adapter.setList(list);
		adapter.notifyDataSetChanged();
		// Scrolls to the last row so the newest message is visible.
		listView.setSelection(adapter.getCount() - 1);
	}
}
