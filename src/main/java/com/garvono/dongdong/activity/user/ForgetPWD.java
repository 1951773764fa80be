/*
 * Shows the password-recovery page in a WebView with JavaScript on. It gives the page a bridge
 * object named demo, and the app answers the page's call by running the page's own wave()
 * function.
 */
package com.garvono.dongdong.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.BaseActivity;

public class ForgetPWD extends BaseActivity {
	private WebView mwebView;
	private Handler mHandler = new Handler();
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_pwd);
		initMenu(R.drawable.select_back, false, "", "忘记密码");
		mwebView=(WebView) findViewById(R.id.webview01);
		mwebView.getSettings().setJavaScriptEnabled(true); 
		// JavaScript calls clickOnAndroid off the UI thread, so the call is posted through
		// mHandler, created on the main thread, before the WebView is touched.
		mwebView.addJavascriptInterface(new Object() { 
		            @JavascriptInterface
		            public void clickOnAndroid() { 
		                mHandler.post(new Runnable(){
		                    @Override
		                    public void run() {
		                        mwebView.loadUrl("javascript:wave()"); 
		                    }        
		                });
		          } 
		    }, "demo");
		mwebView.loadUrl("http://manager.app.example/UserForgetPassword/RetrievePassword");
	}

}
