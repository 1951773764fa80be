/*
 * Takes a search string, sends it to the server and opens SearchResultActivity with the friends it
 * returns. It also shares an invitation text to WeChat from a bottom-anchored dialog that takes
 * the place of the options menu. The clickable flag blocks repeat searches until handler receives
 * any reply. WXShareinit, called at the end of onCreate, wires the share button, builds the
 * dialog, and creates and registers the WeChat API object that weixinshare uses.
 */
package com.garvono.dongdong.activity.friend;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.garvono.dongdong.ActivityStackManager;
import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.ListSimpleBaseActivity;
import com.garvono.dongdong.activity.user.LoginActivity;
import com.garvono.dongdong.data.MyFriends;
import com.garvono.dongdong.data.Response2;
import com.garvono.dongdong.data.User;
import com.garvono.dongdong.http.NetData;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.MyTool;
import com.garvono.dongdong.util.SystemUtil;
import com.garvono.dongdong.util.WXUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索朋友
 */
public class SearchFriendActivity extends ListSimpleBaseActivity implements IWXAPIEventHandler {

	protected List<MyFriends> list;

	/**
	 * Built in WXShareinit and shown from onMenuOpened.
	 */
	protected AlertDialog menuDialog;// 菜单Dialog
	protected View menuView;// 菜单View

	/**
	 * False while a search request is pending.
	 */
	private boolean clickable = true;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_friends);

		initMenu(R.drawable.select_back, false, "", "搜索");

		// Asks for the soft keyboard on the search field.
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		EditText tv = (EditText) this.findViewById(R.id.searchtext);
		im.showSoftInput(tv, 0);

		list = new ArrayList<MyFriends>();

		aq.id(R.id.searchbtn).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str = aq.id(R.id.searchtext).getText().toString();
				// Empty text is ignored, and so are clicks while a request is still pending.
				if (!str.equals("") && clickable) {
					new NetData(handler).runAction_SearchFriend(user, role, str);
					clickable = false;
				}
			}
		});

		WXShareinit();
	

	}

	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// Reset for every message type so another search can be sent.
			clickable = true;
			switch (msg.what) {
			case BAGSetting.HANDLE_NET_FAIL:
				Toast.makeText(SearchFriendActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case BAGSetting.HANDLE_NET_USERERROR:
				User user = null;
				MyTool.save(user, getBaseContext(), "User");
				Intent intent = new Intent(SearchFriendActivity.this, LoginActivity.class);
				startActivity(intent);
				ActivityStackManager.getInstance().exitActivity();
				android.os.Process.killProcess(android.os.Process.myPid());
				break;
			// The friend list is sent to the result screen under "result" inside the
			// "SearchResult" bundle.
			case BAGSetting.HANDLE_NET_SUCCESS:
				Response2 responseres = (Response2) msg.obj;
				list = responseres.getMyFriendsitems();
				Intent intentable = new Intent(SearchFriendActivity.this, SearchResultActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("result", (Serializable) list);
				intentable.putExtra("SearchResult", bundle);
				startActivity(intentable);
				break;
			case BAGSetting.HANDLE_NET_NOFRIEND:
				Toast.makeText(SearchFriendActivity.this, "该用户不存在", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	public void SearchNearPerson(View v) {
		Intent intent = new Intent(this, SearchNearPersonActivity.class);
		startActivity(intent);
	}

	/*********************************微信*******************************************/
	private IWXAPI api;
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private final String WX_PACKAGE_NAME = "com.tencent.mm";

	private void WXShareinit() {
		// The WeChat button opens the options menu, and onMenuOpened swaps that for the share
		// dialog.
		aq.id(R.id.wenxinfriend).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openOptionsMenu();
			}
		});


		menuView = View.inflate(this, R.layout.share_friend_menu, null);

		menuDialog = new AlertDialog.Builder(this).create();
		menuDialog.setView(menuView, 0, 0, 0, 0);
		// The menu key closes the dialog. Returning false lets the key still take its normal path.
		menuDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					dialog.dismiss();
				}
				return false;
			}
		});

		// The API object is created with APP_ID, and the launch intent is passed so callbacks
		// reach onReq and onResp.
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		api.handleIntent(getIntent(), this);

		// 将该app注册到微信
		api.registerApp(APP_ID);
	}

	private void weixinshare(boolean type) {
		SystemUtil systemUtil = new SystemUtil(SearchFriendActivity.this);
		// Checks that the WeChat package is installed before sharing; if not, it shows a toast.
		boolean isWxInstall = systemUtil.isInstallWx(WX_PACKAGE_NAME);
		if (isWxInstall) {
			String str = "我在“东东抢”抢东西呢，头一回见可以这么玩的APP，快去下载和我一起玩吧。m.app.example";
			// The same text is passed as both strings, and the type flag goes through unchanged.
			new WXUtil(SearchFriendActivity.this, api).updateWXStatus(str, str, type);
		} else {
			Toast.makeText(SearchFriendActivity.this, "未安装微信", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// The dialog is built here if WXShareinit has not created it.
		if (menuDialog == null) {
			menuDialog = new AlertDialog.Builder(this).setView(menuView).show();
		} else {
			menuDialog.show();
		}
		// Gravity and layout are set after show so the dialog sits full-width at the bottom.
		menuDialog.getWindow().setGravity(Gravity.BOTTOM);
		menuDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Returning false stops the system menu panel from opening, so only the dialog appears.
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// An empty options menu is not shown, so onMenuOpened would never fire without this item.
		menu.add("menu");// 必须创建一项
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Shares with the flag false, then closes the dialog.
	 */
	public void ShareFriendCircle(View view) {// 微信分享
		weixinshare(false);
		menuDialog.dismiss();
	}

	public void ShareDialogDismiss(View view) {
		menuDialog.dismiss();
	}

	@Override
	protected void ItemClicked(AdapterView<?> adapterView, View view, int position, long id) {

	}

}
