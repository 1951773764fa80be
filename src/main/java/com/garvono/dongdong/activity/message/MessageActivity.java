/*
 * Lists the first message of each conversation from the local database and shows or hides the
 * system-message badge. While the screen is in front, a runnable on handler2 reloads both every 40
 * seconds. It is started in onResume and removed in onPause and onStop. The back key asks for
 * confirmation and then exits every activity and kills the process.
 */
package com.garvono.dongdong.activity.message;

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
import com.garvono.dongdong.adapt.MessageAdapter;
import com.garvono.dongdong.data.Msg;
import com.garvono.dongdong.data.Response2;
import com.garvono.dongdong.data.Role;
import com.garvono.dongdong.data.User;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.MyTool;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MessageActivity extends BaseActivity {
	private MessageAdapter adapter;
	private ArrayList<Msg> list;
	private ListView listView;
	private Role role;
	private Runnable runnable;
	/**
	 * Created while the activity is constructed on the main thread, so the polling runnable runs
	 * there and may touch views.
	 */
	private Handler handler2 = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message);
		initMenu("消息");
		role = (Role) MyTool.read(getBaseContext(), "Role");
		listView = (ListView) findViewById(R.id.message_list);
		list = new ArrayList<Msg>();

		// 获取屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// The screen width in pixels is handed to the adapter.
		adapter = new MessageAdapter(this, list, role, dm.widthPixels);
		listView.setAdapter(adapter);
	}

	private void initdata() {

		// Each resume builds a new runnable, and removeCallbacks always targets the latest one
		// stored in the field. It reposts itself before reloading, so the cycle continues: resumed
		// at 0 s gives reloads at 0, 40, 80 s and so on.
		runnable = new Runnable() {
			@Override
			public void run() {
				// 40秒刷新一次
				handler2.postDelayed(this, 40000);
				listfresh();
				System.out.println("外部线程40秒开启并且等待1秒------------------" + list.size() + "--------------------------");
			}
		};
		// post runs the first reload right away rather than waiting 40 s.
		handler2.post(runnable);

	}

	private Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case BAGSetting.HANDLE_NET_FAIL:
				Toast.makeText(MessageActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case BAGSetting.HANDLE_NET_SUCCESS:
				Response2 response2 = (Response2) msg.obj;
				MyTool.saverole(getBaseContext(), response2);// 刷新card
				listfresh();
				break;
			case BAGSetting.HANDLE_NET_USERERROR:
				// Polling stops before the session is torn down.
				handler2.removeCallbacks(runnable);
				User user = null;
				MyTool.save(user, getBaseContext(), "User");// 清空账户信息
				Intent intent = new Intent(MessageActivity.this, LoginActivity.class);
				Toast.makeText(MessageActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				startActivity(intent);
				ActivityStackManager.getInstance().exitActivity();// 退出所有的activity
				android.os.Process.killProcess(android.os.Process.myPid());
				break;
			default:
				break;
			}
		};
	};

	private void listfresh() {
		// A fresh list from the database replaces the field and is passed to the adapter.
		list = dbHelper.getAllFriendFirstMsg();
		if (!list.equals(null)) {
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		}
		// 系统消息角标
		if (dbHelper.searchSysMsg()) {
			aq.id(R.id.message_sys_point).image(com.garvono.dongdong.R.drawable.unread);
			aq.id(R.id.message_sys_point).visible();
		} else {
			aq.id(R.id.message_sys_point).invisible();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		initdata();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Removing a runnable that is not queued does nothing, so removing it in both onPause and
		// onStop is harmless.
		handler2.removeCallbacks(runnable);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with initdata in onResume, so at most one polling cycle is queued.
		handler2.removeCallbacks(runnable);
	}

	// 系统通知
	public void SysMsg(View view) {
		// The analytics event is logged before the system-message list opens.
		MobclickAgent.onEvent(this, "SysMsgList");
		startActivity(new Intent(this, SysMsgActivity.class));
	}

	@Override
	public void onBackPressed() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("提示");
		alertDialog.setIcon(R.drawable.ic_launcher);
		alertDialog.setMessage("确定退出东东抢？");
		// The cancel button has no action; the dialog simply closes.
		alertDialog.setButton2("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		alertDialog.setButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				ActivityStackManager.getInstance().exitActivity();// 退出所有的activity
				android.os.Process.killProcess(android.os.Process.myPid());
				finish();
			}
		});

		alertDialog.show();
	}
}
