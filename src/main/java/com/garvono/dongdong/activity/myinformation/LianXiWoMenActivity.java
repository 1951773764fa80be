/*
 * Shows the contact page in a WebView with JavaScript enabled. A JavaScript object named "demo"
 * exposes clickOnAndroid, which posts to the main thread and calls the page's wave() function.
 */
package com.garvono.dongdong.activity.myinformation;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.BaseActivity;

/**
 * 联系我们
 */
public class LianXiWoMenActivity extends BaseActivity {
	private WebView mwebView;
	private Handler mHandler = new Handler();
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_pwd);
		initMenu(R.drawable.select_back, false, "", "联系我们");
		mwebView = (WebView) findViewById(R.id.webview01);
		//启用js功能
		mwebView.getSettings().setJavaScriptEnabled(true);
		//添加js交互接口类，并起别名 demo
		mwebView.addJavascriptInterface(new Object(){
			//在java中调用js代码
			@JavascriptInterface
			public void clickOnAndroid() {
				// Bridge methods run off the UI thread, so the WebView call is posted through
				// mHandler, which was created on the main thread along with the activity.
				mHandler.post(new Runnable() {
					public void run() {
						mwebView.loadUrl("javascript:wave()");
					}
				});
			}
		}, "demo");
		mwebView.loadUrl("http://manager.example/Contact/Index");
	}

}
