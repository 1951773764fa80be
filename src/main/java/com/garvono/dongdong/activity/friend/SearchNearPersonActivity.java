/*
 * Shows a paged list of nearby people, optionally filtered by gender, and opens a person's detail
 * page on tap. Each request goes through NetData with the shared handler, which appends the
 * returned page to the list. The handler also folds the page's ids into the static
 * BAGSetting.ArrRolesExclude string, and the next load-more sends that string back. So pages
 * accumulate and the exclude string grows together, until the gender sheet clears both and starts
 * over. A user-error reply wipes the stored account, opens login and kills the process.
 */
package com.garvono.dongdong.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.garvono.dongdong.ActivityStackManager;
import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.user.LoginActivity;
import com.garvono.dongdong.adapt.NearPersonAdapt;
import com.garvono.dongdong.data.MyFriends;
import com.garvono.dongdong.data.Response2;
import com.garvono.dongdong.data.Role;
import com.garvono.dongdong.data.User;
import com.garvono.dongdong.http.NetData;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.MyTool;
import com.garvono.dongdong.util.myview.ActionSheet;
import com.garvono.dongdong.util.myview.XListView;

import java.util.ArrayList;
import java.util.List;

public class SearchNearPersonActivity extends FragmentActivity implements XListView.IXListViewListener {
	protected Role role;
	protected User user;
	protected AQuery aq;
	protected NearPersonAdapt adapter;
	protected List<MyFriends> list;

	private XListView mListView;
	/**
	 * Read each time a request is built (onCreate, onLoadMore, the filter sheet), so changing it
	 * only affects requests sent afterwards.
	 */
	private String gender = "2";// 性别 0 女 1 男 2 全部

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_person);
		// The stored user and role are passed unchanged into every request and into the adapter.
		user = MyTool.readuser(getBaseContext());
		role = (Role) MyTool.read(getBaseContext(), "Role");
		aq = new AQuery(this);
		aq.id(R.id.back).image(R.drawable.select_back).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchNearPersonActivity.this.finish();

			}
		});
		aq.id(R.id.choose).text("筛选").clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showActionSheet();
			}
		});
		aq.id(R.id.title).text("附近的人");
		// ArrRolesExclude is a static field on BAGSetting, so it outlives this activity; resetting
		// it keeps exclusions from an earlier visit out of the first page.
		BAGSetting.ArrRolesExclude = "";// 清空已加载角色的排除列表
		NetData netData = new NetData(handler);
		netData.runAction_NearPersonList(user, role, BAGSetting.ArrRolesExclude, gender);

		mListView = (XListView) findViewById(R.id.xListView);
		// Both pull gestures start disabled; the first successful reply turns load-more on, while
		// refresh stays off, matching the empty onRefresh.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this);
		list = new ArrayList<MyFriends>();
		adapter = new NearPersonAdapt(this, list, user, role);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ItemClicked(parent, view, position, id);
			}

		});
	}

	/**
	 * Receives every NetData result; the progress bar is hidden for any message code, including
	 * unknown ones.
	 */
	private Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			aq.id(R.id.progressBar1).gone();
			switch (msg.what) {
			case BAGSetting.HANDLE_NET_FAIL:
				// On failure the list and the exclude string are left as they were, so a later
				// load-more retries with the same exclusions.
				Toast.makeText(SearchNearPersonActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case BAGSetting.HANDLE_NET_SUCCESS:
				Response2 response2 = (Response2) msg.obj;
				// 刷新角色
				MyTool.saverole(getBaseContext(), response2);
				// 刷新物品
				MyTool.saveitems(getBaseContext(), response2);
				// The exclude string is passed through MyTool.getbackfriendstringID with this
				// page, and its result is what the next onLoadMore sends.
				List<MyFriends> data = response2.getMyFriendsitems();
				// 获取前端屏蔽后台的id
				BAGSetting.ArrRolesExclude = MyTool.getbackfriendstringID(BAGSetting.ArrRolesExclude, data);
				// A null or empty page appends nothing; the footer stops either way and load-more is
				// still enabled afterwards.
				if (data != null && data.size() > 0) {
					list.addAll(data);
					// The adapter is handed the same list instance it already holds, so the
					// appended rows show after the notify.
					adapter.setList(list);
					adapter.notifyDataSetChanged();
				}
				onLoad();
				mListView.setPullLoadEnable(true);
				break;
			case BAGSetting.HANDLE_NET_USERERROR:
				User user = null;
				// The stored user is overwritten with null before login opens, and the process is
				// killed right after, so nothing following this case runs.
				MyTool.save(user, getBaseContext(), "User");// 清空账户信息
				Intent intent = new Intent(SearchNearPersonActivity.this, LoginActivity.class);
				startActivity(intent);
				ActivityStackManager.getInstance().exitActivity();// 退出所有的activity
				android.os.Process.killProcess(android.os.Process.myPid());
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Resets both the header and footer states and stamps the refresh time, whether or not the
	 * page added rows.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	/**
	 * Left empty because pull-to-refresh is never enabled.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// 加载
		NetData netData = new NetData(handler);
		// Sends the accumulated exclude string, so the server is asked for people not yet shown;
		// the bar is hidden again by the handler.
		netData.runAction_NearPersonList(user, role, BAGSetting.ArrRolesExclude, gender);

		aq.id(R.id.progressBar1).visible();
	}

	public void ItemClicked(AdapterView<?> adapterView, View view, int position, long id) {

		// Example: tapping the first person row gives position 1, which reads list.get(0).
		Intent intent = new Intent(this, MyFriendDetailActivity.class);
		// 列表带有头部视图，位置需减一
		MyFriends myFriends = list.get(position - 1);
		Bundle bundle = new Bundle();
		// The person travels as a Serializable under "myfriend", inside a bundle stored as extra
		// "MyFriends". SearchResultActivity and ChatActivity use the same nesting.
		bundle.putSerializable("myfriend", myFriends);
		intent.putExtra("MyFriends", bundle);
		startActivity(intent);
	}

	// 附近的人按性别筛选
	public void showActionSheet() {
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet actionSheet = ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消")
				.setOtherButtonTitles("全部", "只查看美女", "只查看帅哥").setCancelableOnTouchOutside(true).show();
		actionSheet.setActionSheetListener(new ActionSheet.ActionSheetListener() {

			@Override
			public void onOtherButtonClick(ActionSheet actionSheet, int index) {
				// Sheet index to gender code: 0 gives "2" (all), 1 gives "0", 2 gives "1", and the
				// icon follows. Any other index keeps the old gender but still re-requests.
				switch (index) {
				case 0:
					gender = "2";
					aq.id(R.id.manorwoman).image(R.drawable.manandwoman);
					break;
				case 1:
					gender = "0";
					aq.id(R.id.manorwoman).image(R.drawable.woman);
					break;
				case 2:
					gender = "1";
					aq.id(R.id.manorwoman).image(R.drawable.man);
					break;
				default:
					break;
				}
				NetData netData = new NetData(handler);
				// An empty exclude string is sent rather than the field, so the filtered list
				// starts from its first page.
				netData.runAction_NearPersonList(user, role, "", gender);
				aq.id(R.id.progressBar1).visible();
				// The handler and this callback both run on the main thread, so the list and the
				// exclude string are cleared before the response can append to them.
				list.clear();
				adapter.notifyDataSetChanged();
				BAGSetting.ArrRolesExclude = "";
			}

			@Override
			public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

			}
		});

	}
}
