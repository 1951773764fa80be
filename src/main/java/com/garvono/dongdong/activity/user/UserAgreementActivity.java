/*
 * Shows the user agreement text under a menu with a back icon and the agreement title.
 */
package com.garvono.dongdong.activity.user;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.BaseActivity;

public class UserAgreementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_agreement);
		initMenu(R.drawable.select_back, false, "", "用户协议");
		TextView tvuser_agreement=(TextView)findViewById(R.id.useragreementtext);
		// ScrollingMovementMethod lets the TextView scroll its own long text without an enclosing
		// ScrollView.
		tvuser_agreement.setMovementMethod(ScrollingMovementMethod.getInstance());
	}
	
	
	
}
