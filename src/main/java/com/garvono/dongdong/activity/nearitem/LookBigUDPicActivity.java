/*
 * Shows one image full-screen under the title 头像, loaded from the "MyFriendHeadImg" intent extra
 * while a progress bar runs; an empty or missing extra leaves the view blank.
 */
package com.garvono.dongdong.activity.nearitem;

import android.os.Bundle;
import android.text.TextUtils;

import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.BaseActivity;
import com.garvono.dongdong.data.Item;

public class LookBigUDPicActivity extends BaseActivity{

	
	private Item item;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.look_big_updown_pic);
		initMenu(R.drawable.select_back,false,"","头像");
		if(!TextUtils.isEmpty(getIntent().getStringExtra("MyFriendHeadImg"))){
			aq.id(R.id.bigpic).progress(R.id.progressBar1).image(getIntent().getStringExtra("MyFriendHeadImg"));
		}
	}
}
