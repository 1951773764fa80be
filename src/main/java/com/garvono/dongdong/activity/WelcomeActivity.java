/*
 * Picks the first real screen at launch. If a stored User, a stored Role and TokenStore's user
 * info are all present, it copies the user's id, phone and token and the role's id into BAGSetting
 * and opens the main screen. Otherwise it opens login with the extra "ok" set to true. Either way
 * it finishes itself, so back does not return here.
 */
package com.garvono.dongdong.activity;

import android.content.Intent;
import android.os.Bundle;

import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.user.LoginActivity;
import com.garvono.dongdong.data.Role;
import com.garvono.dongdong.data.User;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.MyTool;
import com.garvono.dongdong.util.TokenStore;

/**
 * The launcher: a player whose sign-in is stored goes on to the main screen with it, anyone
 * else to the login screen, welcomed.
 */
public class WelcomeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		User user = TokenStore.getUserInfo(this);
		Role role = (Role) MyTool.read(this, "Role");
		Intent intent;
		if (MyTool.read(this, "User") != null && role != null && user != null) {
			BAGSetting.RECID = user.getRecID();
			BAGSetting.PHONE = user.getPhone();
			BAGSetting.ACCESSTOKEN = user.getAccessToken();
			BAGSetting.ROLEID = role.getRecID();
			intent = new Intent(this, MainActivity.class);
		} else {
			intent = new Intent(this, LoginActivity.class);
			intent.putExtra("ok", true);
		}
		startActivity(intent);
		finish();
	}
}
