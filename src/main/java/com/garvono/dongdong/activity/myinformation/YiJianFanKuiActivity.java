/*
 * Opens the feedback page for the current user in a WebView with JavaScript on, putting the user's
 * phone number in the address path. The "demo" bridge lets the page call clickOnAndroid, which
 * posts to the main thread and runs the page's wave() function. The screen extends the list base
 * class but ignores item clicks.
 */
package com.garvono.dongdong.activity.myinformation;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.ListSimpleBaseActivity;

public class YiJianFanKuiActivity extends ListSimpleBaseActivity {
    private WebView mwebView;
    private Handler mHandler = new Handler();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pwd);
        initMenu(R.drawable.select_back, false, "", "意见反馈");

        mwebView = (WebView) findViewById(R.id.webview01);
        mwebView.getSettings().setJavaScriptEnabled(true);// 启用js
        // 把该对象提供给js使用
        mwebView.addJavascriptInterface(new Object() {

            // Without this annotation, newer Android versions hide the method from page scripts.
            @JavascriptInterface
            public void clickOnAndroid() {
                // The bridge runs off the main thread, so the WebView call is handed to mHandler.
                mHandler.post(new Runnable() {
                    public void run() {
                        mwebView.loadUrl("javascript:wave()");
                    }
                });
            }
        }, "demo");
        // Relies on user, set by the base class, being non-null with a phone. Otherwise building
        // the address throws before anything loads.
        mwebView.loadUrl("http://manager.playground.example/FeedBack/Index/" + user.getPhone());
    }


    /**
     * There are no list items here, so clicks do nothing.
     */
    @Override
    protected void ItemClicked(AdapterView<?> parent, View view, int position, long id) {
    }
}
