/*
 * Backs a list screen that grows by pages. The subclass's network call answers on handler. A
 * success appends the page to list and refreshes TbaseAdapter. A sign-in error wipes the stored
 * user and restarts the app at the login screen. Other failures show their text. TbaseAdapter must
 * exist before initListView, because both setAdapter and the handler use it.
 */
package com.garvono.dongdong.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.garvono.dongdong.ActivityStackManager;
import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.user.LoginActivity;
import com.garvono.dongdong.data.Response2;
import com.garvono.dongdong.data.User;
import com.garvono.dongdong.http.NetData;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.MyTool;

import java.util.ArrayList;
import java.util.List;

/**
 * A list fed page by page from the server: the subclass sets listviewId before onCreate, builds
 * TbaseAdapter on list and calls initListView; the load-more row asks RunAction for the next page.
 */
public abstract class ListBaseActivity<A extends BaseAdapter, T> extends BaseActivity {

	protected int listviewId;
	protected ListView listView;
	protected A TbaseAdapter;
	protected List<T> list = new ArrayList<T>();
	protected NetData netData;
	protected boolean isNoInter = false;
	protected boolean refreshclickable = true;
	protected String notice, oldnotice;
	protected AlertDialog alertDialogUpdata, alertDialogMessage;
	private View footer;
	/**
	 * Starts at 0 and is raised before each request, so the first footer tap asks for page 1. This
	 * class never lowers it.
	 */
	private int page = 0;

	/**
	 * Every answer sets refreshclickable back to true, whatever its kind.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			refreshclickable = true;
			switch (msg.what) {
			case BAGSetting.HANDLE_NET_SUCCESS:
				aq.id(R.id.progressBar1).gone();
				Response2 response2 = (Response2) msg.obj;
				// The cast is unchecked, so the page's items must be of the subclass's type T.
				List<T> items = (List<T>) response2.getListItems();
				// A page with no items leaves list as it was, but the exclusion string, role and
				// items below are still updated.
				if (items != null) {
					list.addAll(items);
				}
				// Replaces BAGSetting.ArrItemsExclude with what MyTool.getbackitemstringID makes
				// from its old value and this page, so the value carries across pages.
				BAGSetting.ArrItemsExclude = MyTool.getbackitemstringID(
						BAGSetting.ArrItemsExclude, response2.getListItems());
				if (response2.getRole() != null) {
					MyTool.saverole(getBaseContext(), response2);
				}
				if (response2.getItems() != null) {
					MyTool.saveitems(getBaseContext(), response2);
				}
				// Needed after addAll; without it the ListView keeps showing the old rows.
				TbaseAdapter.notifyDataSetChanged();
				break;
			case BAGSetting.HANDLE_NET_USERERROR:
				// Saving a null user clears the stored sign-in before the login screen starts.
				User user = null;
				MyTool.save(user, getBaseContext(), "User");
				startActivity(new Intent(ListBaseActivity.this, LoginActivity.class));
				// The login screen is started first, then every tracked screen is finished and the
				// process is killed.
				ActivityStackManager.getInstance().exitActivity();
				android.os.Process.killProcess(android.os.Process.myPid());
				break;
			case BAGSetting.HANDLE_NET_SERVICEERROR:
			case BAGSetting.HANDLE_NET_FAIL:
				aq.id(R.id.progressBar1).gone();
				// In these two cases msg.obj must not be null, because its text is shown.
				Toast.makeText(ListBaseActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			default:
				// Any what value not handled above goes to the subclass.
				dispatchOtherMessage(msg);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both dialogs are built once per screen, each with one button whose null listener only
		// dismisses it. The message dialog has no text yet.
		alertDialogUpdata = new AlertDialog.Builder(this).setTitle("版本更新")
				.setMessage("发现新版本，请到应用市场更新").setPositiveButton("确定", null).create();
		alertDialogMessage = new AlertDialog.Builder(this).setTitle("公告")
				.setPositiveButton("确定", null).create();
	}

	protected void initListView() {
		listView = (ListView) findViewById(listviewId);
		// The footer is added before setAdapter. The click handler below tells it apart by
		// comparing the clicked view with this exact instance.
		footer = getLayoutInflater().inflate(R.layout.listview_foot, null);
		listView.addFooterView(footer);
		listView.setAdapter(TbaseAdapter);
		aq.id(R.id.setting).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the system wireless settings screen from the layout's setting view.
				startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (view == footer) {
					RunAction(++page);
				} else {
					// Subtracts the header rows so the subclass gets an index into list. No header
					// is added here, so the count is 0 unless a subclass adds one.
					ItemClicked(parent, view, position - listView.getHeaderViewsCount(), id);
				}
			}
		});
	}

	protected abstract void RunAction(int pageindex);

	protected abstract void ItemClicked(AdapterView<?> adapterView, View view, int position, long id);

	protected void refresh() {
	}

	protected void dispatchOtherMessage(Message msg) {
	}
}
