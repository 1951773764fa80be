/*
 * Login screen that checks the phone number and password, sends one login request at a time
 * through NetData, and handles the reply in a Handler. On success the Handler stores the returned
 * user, role and items and opens MainActivity. The clickable flag ties both halves together:
 * loginEmail clears it when a request goes out, and the handler sets it again on any reply. Back
 * asks before ending the whole process.
 */
package com.garvono.dongdong.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.garvono.dongdong.ActivityStackManager;
import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.BaseActivity;
import com.garvono.dongdong.activity.MainActivity;
import com.garvono.dongdong.data.Item;
import com.garvono.dongdong.data.Response;
import com.garvono.dongdong.data.Role;
import com.garvono.dongdong.data.User;
import com.garvono.dongdong.http.NetData;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.MyTool;
import com.garvono.dongdong.util.TokenStore;

import java.util.List;

public class LoginActivity extends BaseActivity {
	/**
	 * False while a login request is in flight, so repeated taps do not send duplicate requests.
	 */
	private boolean clickable = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		MyTool.setbasedata(getBaseContext());
		MyTool.save("true", getBaseContext(), "IsFirstTime_friendlist");
		// The ok extra picks the toast: true gives a welcome, while an absent or false extra gives
		// the notice that the account signed in on another device and this one was forced offline.
		if (getIntent().getBooleanExtra("ok", false)) {
			Toast.makeText(getApplicationContext(), "欢迎使用", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(), "您的账号在其他设备上登录，您被迫下线", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Validation stops at the first failure. The phone must be 11 digits beginning 13, 15, 17 or
	 * 18: 13812345678 passes, while 14812345678 and 1381234567 fail.
	 */
	public void loginEmail(View v) {
		if (TextUtils.isEmpty(aq.id(R.id.phoneedt).getText().toString())) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		} else if (!aq.id(R.id.phoneedt).getText().toString()
				.matches("^(13|15|18|17)\\d{9}$")) {
			Toast.makeText(this, "请输入正确手机格式", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(aq.id(R.id.passwordedt).getText()
				.toString())) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			aq.id(R.id.progressBar1).visibility(View.VISIBLE);
			if (clickable) {
				new NetData(handler).runAction_Login(aq.id(R.id.phoneedt)
						.getText().toString(), aq.id(R.id.passwordedt).getText()
						.toString(), MyTool.getIMEI(getBaseContext()), BAGSetting.OS);
				clickable = false;
			}
		}
	}
	


	public void UserRegister(View v) {
		Intent i = new Intent(this, RegisterActivity.class);
		startActivity(i);
	}

	public void ForgetPWD(View v) {
		Intent i = new Intent(this, ForgetPWD.class);
		startActivity(i);
	}


	/**
	 * Every reply arrives here on the main thread. The progress bar is hidden and clickable
	 * restored first, whatever the outcome, so the user can always retry.
	 */
	private Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			aq.id(R.id.progressBar1).gone();
			clickable = true;
			switch (msg.what) {
			case BAGSetting.HANDLE_NET_SUCCESS:
				Response loginResponse = (Response) msg.obj;
				if (loginResponse != null) {
					User user = loginResponse.getUser();
					Role role = loginResponse.getRole();
					List<Item> Items = loginResponse.getItems();
					// These saves run before the null check on user, so a reply without a user
					// still passes null to be saved under User.
					MyTool.save(user, getBaseContext(), "User");
					MyTool.save(role, getBaseContext(), "Role");
					BAGSetting.ROLEID = role.getRecID();
					MyTool.save(Items, getBaseContext(), "Items");

					if (user != null) {
						BAGSetting.RECID = user.getRecID();
						BAGSetting.PHONE = user.getPhone();
						// The id, phone and token are kept both in the static BAGSetting fields
						// for this run and in TokenStore.
						BAGSetting.ACCESSTOKEN = user.getAccessToken();
						TokenStore.saveUserInfo(LoginActivity.this,
								BAGSetting.RECID, BAGSetting.PHONE,
								BAGSetting.ACCESSTOKEN);
					}
					Toast.makeText(LoginActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();
					MyTool.save("true", getBaseContext(),
							"IsFirstTime_friendlist");
					Intent i = new Intent(LoginActivity.this, MainActivity.class);
					startActivity(i);
					// Finishing removes the login screen, so Back from MainActivity does not
					// return here.
					finish();
				} else {
					Toast.makeText(LoginActivity.this, "登陆失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case BAGSetting.HANDLE_NET_USERERROR:
				User user = null;
				// A wrong account or password stores a null user under User.
				MyTool.save(user, getBaseContext(), "User");
				Toast.makeText(LoginActivity.this, "账号不存在或密码错误，请再蒙一次", Toast.LENGTH_SHORT).show();
				break;
			case BAGSetting.HANDLE_NET_SERVICEERROR:
				Toast.makeText(LoginActivity.this, "登陆失败", Toast.LENGTH_SHORT).show();
				break;
			case BAGSetting.HANDLE_NET_FAIL:
				// For a network failure, msg.obj carries the text shown.
				Toast.makeText(LoginActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

		}

	};
	@Override
	public void onBackPressed() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("提示");
		alertDialog.setIcon(R.drawable.ic_launcher);
		alertDialog.setMessage("确定退出东东抢？");
		alertDialog.setButton2("取消", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
		alertDialog.setButton("确定", new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming clears the app's activity stack and then kills the process.
						// Cancel does nothing beyond closing the dialog.
						ActivityStackManager.getInstance().exitActivity();
						android.os.Process.killProcess(android.os.Process.myPid());
						finish();
					}
				});
		alertDialog.show();
		
	}	
	
	

}
