/*
 * Shows a web page in a WebView, titled with the "adsname" extra and loaded from the "adsurl"
 * extra. JavaScript and zoom are enabled, and a "demo" object lets the page call back into the
 * activity.
 */
package com.garvono.dongdong.activity.nearitem;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.BaseActivity;

public class WebViewActivity extends BaseActivity {
	private WebView mwebView;
	private Handler mHandler = new Handler();

	@Override
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_pwd);
		String adsname = getIntent().getStringExtra("adsname");
		// "adsurl" must be non-null because replaceAll runs on it. HTML-escaped "&amp;" becomes
		// "&" so query strings with several parameters load as intended.
		String adsurl = getIntent().getStringExtra("adsurl").replaceAll("&amp;", "&");
		initMenu(R.drawable.select_back, false, "", adsname);
		mwebView = (WebView) findViewById(R.id.webview01);
		WebSettings webSettings = mwebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		mwebView.requestFocus();
		mwebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		WebViewClient wvClient = new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		};

		// Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
		// to an external browser.
		mwebView.setWebViewClient(wvClient);

		mwebView.addJavascriptInterface(new Object() {
			@SuppressWarnings("unused")
			@JavascriptInterface
			public void clickOnAndroid() {
				// JavaScript bridge calls arrive off the main thread, so the call to the page's
				// wave() is posted through mHandler to run on the UI thread, where the WebView
				// must be used.
				mHandler.post(new Runnable() {
					public void run() {
						mwebView.loadUrl("javascript:wave()");
					}
				});

			}
		}, "demo");

		mwebView.loadUrl(adsurl);
	}
}
