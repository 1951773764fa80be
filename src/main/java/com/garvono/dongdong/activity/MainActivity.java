/*
 * MainActivity itself sets no layout. Its onCreate installs the handlers that MyTool's static
 * fields expose, registers one TabCallbacks per Application, opens the first tab on top of itself
 * and starts the periodic refresh. TabCallbacks gives each tab screen its bar and records the
 * static lastTab that both handlers draw on. The refresh stores the returned messages, role and
 * items. A sign-in error stops the refresh, clears the user and restarts the app at login.
 */
package com.garvono.dongdong.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.garvono.dongdong.ActivityStackManager;
import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.bagitem.bagitemActivity;
import com.garvono.dongdong.activity.friend.MyFriendListActivity;
import com.garvono.dongdong.activity.message.MessageActivity;
import com.garvono.dongdong.activity.myinformation.MyInformationActivity;
import com.garvono.dongdong.activity.nearitem.NearItemActivity;
import com.garvono.dongdong.activity.user.LoginActivity;
import com.garvono.dongdong.data.GifView;
import com.garvono.dongdong.data.Response2;
import com.garvono.dongdong.data.Role;
import com.garvono.dongdong.data.User;
import com.garvono.dongdong.db.DBHelper;
import com.garvono.dongdong.http.NetData;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.DensityUtil;
import com.garvono.dongdong.util.MyTool;

import java.util.Arrays;
import java.util.List;

/**
 * The main screen: the five tabs 发现, 格子, 关注, 消息 and 我. Each tab is its own screen brought to
 * the front, with the tab bar (layout navigation) added at its bottom. It also owns the handlers
 * that show the unread dot and the level-up, bag and item animations over the last tab screen
 * resumed, and fetches the player's role, messages and items every 40 seconds while it lives.
 */
public class MainActivity extends BaseActivity {

	/**
	 * The order matches TAB_BUTTONS: button1 opens TABS.get(0), and so on. A screen counts as a
	 * tab only if its class is listed here.
	 */
	private static final List<Class<?>> TABS = Arrays.<Class<?>>asList(NearItemActivity.class,
			bagitemActivity.class, MyFriendListActivity.class, MessageActivity.class,
			MyInformationActivity.class);
	private static final int[] TAB_BUTTONS = { R.id.button1, R.id.button2, R.id.button3, R.id.button4,
			R.id.button5 };
	/**
	 * Indexed by the message value minus one, so obj 1 shows anim_up and obj 5 shows
	 * anim_get_item.
	 */
	private static final int[] ANIMATIONS = { R.drawable.anim_up, R.drawable.anim_up_luck,
			R.drawable.anim_get_box, R.drawable.anim_up_box, R.drawable.anim_get_item };
	/**
	 * Static so that the handlers can reach whichever tab screen was resumed last. It is cleared
	 * when that screen is destroyed.
	 */
	private static Activity lastTab;
	/**
	 * Remembers which Application the callbacks were registered on, so recreating MainActivity
	 * does not add a second TabCallbacks.
	 */
	private static Application callbacksRegisteredOn;
	private final Handler refreshHandler = new Handler();
	private final Runnable refresh = new Runnable() {
		@Override
		public void run() {
			// The next round is scheduled before this one's work, so rounds start 40 seconds
			// apart. onDestroy and a sign-in error remove it.
			refreshHandler.postDelayed(this, 40000);
			Role role = (Role) MyTool.read(MainActivity.this, "Role");
			// The answer comes back on roleHandler.
			new NetData(roleHandler).runAction_ViewRole(MyTool.readuser(MainActivity.this), role, role.getRecID());
		}
	};
	private final Handler roleHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case BAGSetting.HANDLE_NET_SUCCESS:
				Response2 response2 = (Response2) msg.obj;
				MyTool.savemsg(getBaseContext(), response2);// 刷新消息
				MyTool.saverole(getBaseContext(), response2);// 刷新card
				MyTool.saveitems(getBaseContext(), response2);// 刷新物品
				break;
			case BAGSetting.HANDLE_NET_USERERROR:
				// Stopped first, so no further refresh is sent for the signed-out user.
				refreshHandler.removeCallbacks(refresh);
				User user = null;
				MyTool.save(user, getBaseContext(), "User");// 清空账户信息
				Toast.makeText(MainActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				startActivity(new Intent(MainActivity.this, LoginActivity.class));
				ActivityStackManager.getInstance().exitActivity();// 退出所有的activity
				android.os.Process.killProcess(android.os.Process.myPid());
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both handlers are created on this screen's thread and kept in MyTool's static fields, so
		// other code can post to them. While no tab screen is alive, they ignore what they
		// receive.
		MyTool.mainhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == BAGSetting.HAS_UNREAD_MESSAGE && lastTab != null) {
					showUnread(lastTab, true);
				}
			}
		};
		MyTool.animhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == BAGSetting.START_GIF_ANIM && lastTab != null) {
					// msg.obj must be an Integer from 1 to ANIMATIONS.length; any other value
					// falls outside the array.
					showAnimation(lastTab, ANIMATIONS[(Integer) msg.obj - 1]);
				}
			}
		};
		// Item animations reuse the same handler and the same table.
		MyTool.animitemhandler = MyTool.animhandler;
		if (callbacksRegisteredOn != getApplication()) {
			callbacksRegisteredOn = getApplication();
			callbacksRegisteredOn.registerActivityLifecycleCallbacks(new TabCallbacks());
		}
		// The first tab opens above this screen. This screen stays alive below it, so the refresh
		// keeps running while the tabs are used.
		openTab(this, 0);
		refreshHandler.post(refresh);
	}

	@Override
	protected void onDestroy() {
		// Stops the refresh so that it does not outlive the screen.
		refreshHandler.removeCallbacks(refresh);
		super.onDestroy();
	}

	private static void openTab(Activity from, int index) {
		Intent intent = new Intent(from, TABS.get(index));
		// REORDER_TO_FRONT moves an existing instance of the tab to the top instead of starting a
		// new one, so each tab keeps its state.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		from.startActivity(intent);
	}

	private static void showUnread(Activity activity, boolean unread) {
		// Does nothing on a screen whose layout lacks the outunread view.
		View dot = activity.findViewById(R.id.outunread);
		if (dot != null) {
			dot.setVisibility(unread ? View.VISIBLE : View.GONE);
		}
	}

	private static void showAnimation(Activity activity, int drawable) {
		final View animView = activity.getLayoutInflater().inflate(R.layout.anim_view_layout, null);
		GifView gifView = (GifView) animView.findViewById(R.id.gif1);
		gifView.setMovieResource(drawable);
		// An ARGB colour: a translucent dark grey behind the animation.
		gifView.setBackgroundColor(0x9f424242);
		// A tap anywhere on the overlay removes it.
		animView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ViewGroup) animView.getParent()).removeView(animView);
			}
		});
		// Added over the whole content area, so it sits above the tab's layout and its bar.
		activity.addContentView(animView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Adds the tab bar to each tab screen and keeps track of the last tab screen resumed. */
	private static class TabCallbacks implements Application.ActivityLifecycleCallbacks {

		@Override
		public void onActivityPostCreated(final Activity activity, Bundle savedInstanceState) {
			// Screens not listed in TABS get no bar.
			final int current = TABS.indexOf(activity.getClass());
			if (current < 0) {
				return;
			}
			View bar = activity.getLayoutInflater().inflate(R.layout.navigation, null);
			for (int i = 0; i < TAB_BUTTONS.length; i++) {
				final int index = i;
				View button = bar.findViewById(TAB_BUTTONS[i]);
				// Marks the current tab's button as selected; tapping that button does nothing.
				button.setSelected(i == current);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (index != current) {
							openTab(activity, index);
						}
					}
				});
			}
			// 56dp in pixels. It is used both as the bar's height and as bottom padding on the
			// screen's root view, so the content ends above the bar.
			int height = DensityUtil.dip2px(activity, 56);
			// This callback runs after the screen's own onCreate, so the content frame's first
			// child is the layout that the screen set.
			View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
			content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(), height);
			activity.addContentView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					height, Gravity.BOTTOM));
		}

		@Override
		public void onActivityResumed(Activity activity) {
			if (TABS.contains(activity.getClass())) {
				lastTab = activity;
				// Reads the unread state from the local store each time a tab comes to the front,
				// using a new DBHelper for each call.
				showUnread(activity, new DBHelper(activity).searchallunreadMsg());
			}
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			// Clears lastTab only when it is this screen, so destroying an older tab leaves the
			// current one in place.
			if (lastTab == activity) {
				lastTab = null;
			}
		}
	}
}
