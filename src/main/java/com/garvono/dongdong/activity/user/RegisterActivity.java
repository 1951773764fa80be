/*
 * Runs the first registration screen. A phone number is checked and sent for an SMS code, then
 * phone, password and code are submitted to register. Both requests go through NetData with the
 * shared handler, whose message codes drive the UI. A sent code hides the send button and starts a
 * 60-second countdown. A successful registration stores the returned user, role and items, fills
 * BAGSetting's static fields and opens Register2Activity. The clickable flag blocks a second
 * register request until any reply arrives.
 */
package com.garvono.dongdong.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.BaseActivity;
import com.garvono.dongdong.data.Item;
import com.garvono.dongdong.data.Response;
import com.garvono.dongdong.data.Role;
import com.garvono.dongdong.data.User;
import com.garvono.dongdong.http.NetData;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.MyTool;
import com.garvono.dongdong.util.TokenStore;

import java.util.List;

public class RegisterActivity extends BaseActivity {
	/**
	 * Counts down the wait before the send-code button comes back; it is created in onCreate and
	 * started only when the handler reports the code as sent.
	 */
	private CountDownTimer countDownTimer;
	/**
	 * False while a register request awaits a reply; RegisterNext clears it after sending, and
	 * every handler message sets it back to true.
	 */
	private boolean clickable=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register1);
		registerbackandnext();
		
		aq.id(R.id.yzm_btn).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (TextUtils.isEmpty(aq.id(R.id.phoneedt).getText().toString())) {

					Toast.makeText(RegisterActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				} else {
					// Only 11-digit numbers starting with 13, 15, 17 or 18 pass. "13812345678" is
					// sent, while "14812345678" or the 10-digit "1381234567" get the format toast.
					if (!aq.id(R.id.phoneedt).getText().toString().matches("^(13|15|18|17)\\d{9}$")) {
						Toast.makeText(RegisterActivity.this, "请输入正确手机格式", Toast.LENGTH_SHORT).show();

					} else {

						// The pending text stays until the handler's send-note cases either hide
						// the button or restore its label.
						aq.id(R.id.yzm_btn).text("发送中");

						final NetData netdata = new NetData(handler);
						netdata.runAction_SendNote(aq.id(R.id.phoneedt).getText().toString());

					}
				}
			}
		});

		// 60000 ms in total, with a tick each 1000 ms.
		countDownTimer = new CountDownTimer(1000 * 60, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division truncates, so 45500 ms left shows 45.
				aq.id(R.id.yzm_view).text("倒计时" + millisUntilFinished / 1000);

			}

			@Override
			public void onFinish() {
				// Restores the send button and hides the countdown so a new code can be requested.
				aq.id(R.id.yzm_btn).visible();
				aq.id(R.id.yzm_btn).text("发送验证码");
				aq.id(R.id.yzm_view).gone();

			}
		};

	}

	@Override
	protected void onDestroy() {
		// Stops pending ticks so they no longer touch this activity's views once it is destroyed.
		countDownTimer.cancel();
		super.onDestroy();
	}
	
	
	/**
	 * Built with the no-argument constructor while the activity is created, so it binds to that
	 * thread's Looper and its code runs where views may be changed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// Every reply, whatever its code and including replies to the send-code request, hides
			// the progress bar and re-enables registration.
			aq.id(R.id.progressBar1).gone();
			clickable=true;
			switch (msg.what) {

			case BAGSetting.HANDLE_NET_SUCCESS:

				Response response = (Response) msg.obj;
				// A null response is reported as a failed registration.
				if (response != null) {
					User user = response.getUser();
					Role role = response.getRole();
					List<com.garvono.dongdong.data.Item> Items=response.getItems();
					
					// User, role and items go to MyTool.save under the keys "User", "Role" and
					// "Items" even when null; the null checks below guard only the static fields.
					MyTool.save(user, getBaseContext(), "User");
					MyTool.save(role, getBaseContext(), "Role");
					if (role != null) {
						BAGSetting.ROLEID=role.getRecID();
					}
						
					MyTool.save(Items, getBaseContext(), "Items");
					if (user != null) {
						// The static fields are filled before Register2Activity starts, and
						// TokenStore keeps the same three values.
						BAGSetting.RECID = user.getRecID();
						BAGSetting.PHONE = user.getPhone();
						BAGSetting.ACCESSTOKEN = user.getAccessToken();
						TokenStore.saveUserInfo(RegisterActivity.this, BAGSetting.RECID, BAGSetting.PHONE,BAGSetting.ACCESSTOKEN);
					}
					
					// Register2Activity receives user and role together in one Bundle under the
					// extra "UserAndRole".
					Intent intent = new Intent(RegisterActivity.this, Register2Activity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("User", user);
					bundle.putSerializable("Role", role);
					intent.putExtra("UserAndRole", bundle);
					startActivity(intent);
					
					// Clears the form and resets the code controls so coming back to this screen
					// shows an empty form.
					aq.id(R.id.phoneedt).text("");
					aq.id(R.id.verifycodeedt).text("");
					aq.id(R.id.passwordedt).text("");
					aq.id(R.id.yzm_btn).visible();
					aq.id(R.id.yzm_view).gone();
				} else {
					Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
				}
				break;

			case BAGSetting.HANDLE_NET_SENDNOTESUCCESS:
				// Swaps the button for the countdown view; onFinish swaps them back.
				aq.id(R.id.yzm_btn).gone();
				aq.id(R.id.yzm_view).visible();
				countDownTimer.start();
				Toast.makeText(RegisterActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case BAGSetting.HANDLE_NET_SENDNOTEFAIL:
				// Undoes the pending text set by the send click so the user can retry.
				aq.id(R.id.yzm_btn).text("发送验证码");
				Toast.makeText(RegisterActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;

			case BAGSetting.HANDLE_NET_USERERROR:
				Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
				break;
			case BAGSetting.HANDLE_NET_USERHADREG:
				Toast.makeText(RegisterActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case BAGSetting.HANDLE_NET_FAIL:
				Toast.makeText(RegisterActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Opens the agreement screen; the View parameter gives the signature a layout's
	 * android:onClick needs.
	 */
	public void UserAgreement(View view) {

		Intent intent = new Intent(RegisterActivity.this, UserAgreementActivity.class);

		startActivity(intent);

	}

	public void RegisterNext(View view) {

		// Fields are checked in the order phone, code, password, and only the first empty one is
		// reported.
		if (TextUtils.isEmpty(aq.id(R.id.phoneedt).getText().toString())) {

			Toast.makeText(RegisterActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();

		} else if (TextUtils.isEmpty(aq.id(R.id.verifycodeedt).getText().toString())) {
			Toast.makeText(RegisterActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();

		} else if (TextUtils.isEmpty(aq.id(R.id.passwordedt).getText().toString())) {

			Toast.makeText(RegisterActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();

		} else {

			// The progress bar shows even when a request is already pending; the handler hides it
			// on the next reply.
			aq.id(R.id.progressBar1).visibility(View.VISIBLE);
			// Guards against sending a second register request while one is awaiting a reply.
			if(clickable){
				final NetData netData = new NetData(handler);

				// The order is phone, password, verify code, device IMEI, then the OS code.
				netData.runAction_Register(aq.id(R.id.phoneedt).getText().toString(),
						aq.id(R.id.passwordedt).getText().toString(), aq.id(R.id.verifycodeedt).getText().toString(),
						MyTool.getIMEI(getBaseContext()), BAGSetting.OS);
			
				clickable=false;
				
			}

		}

	}



}
