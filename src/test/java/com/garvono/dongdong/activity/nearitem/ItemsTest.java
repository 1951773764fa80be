/*
 * Tests the near-items tab and the item screens it leads to: listing and paging, a missing
 * position or network, snatching, using, discarding and favouriting items, held items, and the
 * server's version and notice dialogs. The static helpers tapRow, snatch, firstInBag, open and
 * settle drive these screens and are also used by other test classes. The near list's last row is
 * not an item, so the item count is the row count minus one. running counts the threads of a
 * screen's nested classes to check that they end when the screen is done. Most steps follow the
 * same order: tap, let the main looper run, then wait for a toast or a view state.
 */
package com.garvono.dongdong.activity.nearitem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garvono.dongdong.R;
import com.garvono.dongdong.ServerTest;
import com.garvono.dongdong.activity.bagitem.TimeLineActivity;
import com.garvono.dongdong.activity.bagitem.bagitemActivity;
import com.garvono.dongdong.activity.friend.MyFriendDetailActivity;
import com.garvono.dongdong.data.Item;
import com.garvono.dongdong.data.Response;
import com.garvono.dongdong.data.Response2;
import com.garvono.dongdong.data.Role;
import com.garvono.dongdong.data.Timeline;
import com.garvono.dongdong.data.User;
import com.garvono.dongdong.util.MyTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ItemsTest extends ServerTest {

	private static int rows(AdapterView<?> list) {
		// A list whose adapter is not set yet counts as empty, so waitFor can poll from the moment
		// the screen starts.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** Taps the row, as a finger on the screen would. */
	public static void tapRow(AdapterView<?> list, int position) {
		// The row view given to performItemClick is freshly built by the adapter, so no on-screen
		// child is needed. Idling the main looper afterwards runs whatever the click posted, such
		// as starting a screen or showing a dialog.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		ShadowLooper.idleMainLooper();
	}

	private NearItemActivity nearItems(String phone) {
		// The nickname ends with the phone's digits from index 9, so an eleven-digit phone ending
		// in 01 gives a name ending in 01.
		NearItemActivity near = next(loginNewPlayer(phone, "玩家" + phone.substring(9)), NearItemActivity.class);
		AdapterView<?> list = near.findViewById(R.id.find_items_list);
		// More than one row means the list holds items besides its last row, which open never
		// treats as an item.
		waitFor(() -> rows(list) > 1);
		return near;
	}

	/** Asks for the next page of near items and waits for it. */
	private static void loadMore(NearItemActivity near) {
		AdapterView<?> list = near.findViewById(R.id.find_items_list);
		// The last row asks for the next page. Seven rows means six items plus the last row, up
		// from three items plus the last row, as the first test checks.
		tapRow(list, rows(list) - 1);
		waitFor(() -> rows(list) == 7);
	}

	/** Opens the item from the near list and snatches it. */
	public static void snatch(NearItemActivity near, String recID) {
		ItemDetailActivity detail = open(near, recID);
		click(detail, R.id.snatch_btn);
		// settle then lets two seconds of posted work run before the next step.
		waitFor(() -> "抢夺成功".equals(toast()));
		settle();
	}

	/** Opens the first item of the bag, from the 格子 tab. */
	public static ItemDetailActivity firstInBag(NearItemActivity near) {
		// button2 is the bag tab; its first grid cell opens that item's detail screen, which is
		// returned once its progress bar hides.
		click(near, R.id.button2);
		bagitemActivity bag = next(near, bagitemActivity.class);
		tapRow((AdapterView<?>) bag.findViewById(R.id.gridview), 0);
		ItemDetailActivity mine = next(bag, ItemDetailActivity.class);
		waitFor(() -> mine.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
		return mine;
	}

	public static ItemDetailActivity open(NearItemActivity near, String recID) {
		AdapterView<?> list = near.findViewById(R.id.find_items_list);
		// The last row is skipped because it is not an item; an item on a page that has not been
		// loaded is not found and fails the test with an AssertionError.
		for (int i = 0; i < rows(list) - 1; i++) {
			if (((Item) list.getAdapter().getItem(i)).getRecID().equals(recID)) {
				tapRow(list, i);
				ItemDetailActivity detail = next(near, ItemDetailActivity.class);
				waitFor(() -> detail.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
				return detail;
			}
		}
		throw new AssertionError("item " + recID + " not listed");
	}

	/** How many threads of the screen's class, other than those alive before, are alive. */
	private static long running(Class<?> screen, Set<Thread> before) {
		// A plain Thread has no enclosing class, so only threads whose class is declared inside
		// the screen class are counted. Threads in the before snapshot are left out, so threads
		// from other screens or earlier tests are not counted.
		return Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.getClass().getEnclosingClass() == screen && !before.contains(t)).count();
	}

	public static void settle() {
		// Runs the main-looper tasks that fall due within the next two seconds of looper time.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
	}

	@Test
	public void nearItemsAreListedAndLoadMoreLeavesOutThoseShown() {
		// Threads alive before login are recorded so that the final wait counts only threads
		// started afterwards.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		NearItemActivity near = nearItems("13700000001");
		AdapterView<?> list = near.findViewById(R.id.find_items_list);
		// Four rows are three items plus the last row.
		assertEquals(4, rows(list));
		loadMore(near);
		Set<String> ids = new HashSet<String>();
		// Six distinct ids among the first six items show that the second page adds no item
		// already shown.
		for (int i = 0; i < 6; i++) {
			ids.add(((Item) list.getAdapter().getItem(i)).getRecID());
		}
		assertEquals(6, ids.size());
		// Five seconds of looper time are advanced before polling for the screen's own threads to
		// end.
		ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
		waitFor(() -> running(NearItemActivity.class, before) == 0); // the thread that waited for the position has ended
	}

	@Test
	public void withoutAPositionOrANetworkTheScreenSaysSo() {
		// The first screen only logs a player in; the screens under test below are built on their
		// own.
		nearItems("13700000002");
		// With the GPS fix cleared, a newly built near screen has no position and shows its
		// settings layer with a failure tip.
		shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation("gps", null);
		NearItemActivity lost = Robolectric.buildActivity(NearItemActivity.class).setup().get();
		waitFor(() -> lost.findViewById(R.id.layout_setting).getVisibility() == View.VISIBLE);
		assertTrue(((TextView) lost.findViewById(R.id.tip_text)).getText().toString().startsWith("获取地理位置失败"));
		// back retries. Without a position the settings layer stays, and only after placeDevice
		// sets a location does the retry fill the list.
		click(lost, R.id.back);
		waitFor(() -> lost.findViewById(R.id.layout_setting).getVisibility() == View.VISIBLE);
		placeDevice(31.3085, 121.5062);
		click(lost, R.id.back);
		waitFor(() -> rows((AdapterView<?>) lost.findViewById(R.id.find_items_list)) > 1);

		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the layer shows at once and the progress bar stays hidden; the
		// setting button then opens the system wireless settings.
		shadowOf(network).setActiveNetworkInfo(null);
		NearItemActivity offline = Robolectric.buildActivity(NearItemActivity.class).setup().get();
		assertEquals(View.VISIBLE, offline.findViewById(R.id.layout_setting).getVisibility());
		assertEquals(View.GONE, offline.findViewById(R.id.progressBar1).getVisibility());
		click(offline, R.id.setting);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(offline).getNextStartedActivity().getAction());
	}

	@Test
	public void aSnatchedItemShowsInTheBagAndUsingItShowsItsCode() {
		NearItemActivity near = nearItems("13700000003");
		ItemDetailActivity detail = open(near, "101");
		click(detail, R.id.snatch_btn);
		waitFor(() -> "抢夺成功".equals(toast()));
		settle();
		// A successful snatch finishes the detail screen, and the new role's experience becomes 5.
		assertTrue(detail.isFinishing());
		assertEquals("5", ((Role) MyTool.read(near, "Role")).getExperience());

		click(near, R.id.button2);
		bagitemActivity bag = next(near, bagitemActivity.class);
		AdapterView<?> grid = bag.findViewById(R.id.gridview);
		assertEquals("咖啡兑换券", ((Item) grid.getAdapter().getItem(0)).getRuleName());
		tapRow(grid, 0);
		ItemDetailActivity mine = next(bag, ItemDetailActivity.class);
		// The owner's detail screen shows the check-code area; using the item then shows an
		// eight-character code.
		waitFor(() -> mine.findViewById(R.id.checkcode).getVisibility() == View.VISIBLE);
		click(mine, R.id.itemdetail_checkcode);
		waitFor(() -> "使用成功".equals(toast()));
		String code = ((TextView) mine.findViewById(R.id.itemdetail_showcode)).getText().toString();
		assertEquals(8, code.length());

		// back on the bag opens the timeline, which must list at least three events, with the
		// exchanged item at position 1.
		click(bag, R.id.back);
		TimeLineActivity timeline = next(bag, TimeLineActivity.class);
		AdapterView<?> events = timeline.findViewById(R.id.time_line_list);
		waitFor(() -> rows(events) >= 3);
		assertEquals("咖啡兑换券", ((Timeline) events.getAdapter().getItem(1)).getEventName());
		// the exchanged item's row shows its picture, also in a row drawn before for a snatch
		View row = events.getAdapter().getView(1, events.getAdapter().getView(2, null, events), events);
		assertEquals(View.VISIBLE, row.findViewById(R.id.timeline_image).getVisibility());
		// Tapping that event must start ItemDetailActivity; the test polls until a start is
		// recorded before checking the screen's class.
		tapRow(events, 1);
		waitFor(() -> shadowOf(timeline).peekNextStartedActivity() != null);
		assertEquals(ItemDetailActivity.class.getName(), shadowOf(timeline).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void levelRefusalDiscardAndFavourite() {
		NearItemActivity near = nearItems("13700000004");
		loadMore(near);
		ItemDetailActivity box = open(near, "105");
		click(box, R.id.snatch_btn);
		// Item 105 is refused at once with the level toast, with no server wait.
		assertEquals("您的当前等级暂时无法抢夺该物品", toast());

		ItemDetailActivity potion = open(near, "102");
		click(potion, R.id.item_fav);
		// The favourite is checked on the server, where this role's first favourites page must
		// hold one item.
		waitFor(() -> favourites(potion) == 1);
		snatch(near, "102");

		ItemDetailActivity mine = firstInBag(near);
		// The owned item's detail shows a discard button; confirming the discard empties the
		// screen's stored Items.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.discard_btn).getVisibility());
		click(mine, R.id.discard_btn);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "丢弃成功".equals(toast()));
		assertEquals(0, ((java.util.List<?>) MyTool.read(mine, "Items")).size());
	}

	private int favourites(Activity activity) {
		// User and Role are read from the activity's stored state and used to ask the server for
		// page 0 of this role's favourites.
		User user = (User) MyTool.read(activity, "User");
		Role role = (Role) MyTool.read(activity, "Role");
		Response2 reply = (Response2) call(net -> net.runAction_GetFavourite(user, role, role.getRecID(), 0)).obj;
		return reply.getFavItem().size();
	}

	@Test
	public void aMedicineUsedLevelsTheRoleUpWithItsAnimation() {
		NearItemActivity near = nearItems("13700000005");
		loadMore(near);
		snatch(near, "104");
		click(near, R.id.button2);
		bagitemActivity bag = next(near, bagitemActivity.class);
		tapRow((AdapterView<?>) bag.findViewById(R.id.gridview), 0);
		ItemDetailActivity mine = next(bag, ItemDetailActivity.class);
		waitFor(() -> mine.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
		click(mine, R.id.itemdetail_checkcode);
		waitFor(() -> "使用成功".equals(toast()));
		// Using item 104 raises the role to level 2. After settle, gif1 exists on the bag screen
		// but not on the detail screen, which is where the level-up animation must appear.
		assertEquals("2", ((Role) MyTool.read(mine, "Role")).getLevel());
		settle();
		assertTrue(mine.findViewById(R.id.gif1) == null && bag.findViewById(R.id.gif1) != null);
	}

	@Test
	public void aHeldItemShowsItsHolderToOthersAndItsCountdownToItsHolder() {
		// A second player takes item 103 through the server first, so the near list shows it as
		// held by someone.
		Response holder = otherPlayer("13700000006", "阿东", "1");
		call(net -> net.runAction_ItemSnatch("103", holder.getUser(), holder.getRole()));
		NearItemActivity near = nearItems("13700000007");
		ItemDetailActivity theirs = open(near, "103");
		// A held item's detail screen offers addfriend and names its holder; addfriend opens the
		// holder's profile.
		assertEquals(View.VISIBLE, theirs.findViewById(R.id.addfriend).getVisibility());
		assertEquals("阿东", ((TextView) theirs.findViewById(R.id.friend_name)).getText().toString());
		click(theirs, R.id.addfriend);
		MyFriendDetailActivity profile = next(theirs, MyFriendDetailActivity.class);
		assertEquals("阿东", ((TextView) profile.findViewById(R.id.title)).getText().toString());
		// The new player can still snatch the item from its holder.
		click(theirs, R.id.snatch_btn);
		waitFor(() -> "抢夺成功".equals(toast()));

		// Threads alive after the snatch are excluded, so only threads started from here on are
		// counted.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ItemDetailActivity mine = firstInBag(near);
		// The holder's detail screen shows a countdown, and the wait ends when its minutes field
		// reads 00.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.timecountdown).getVisibility());
		waitFor(() -> ((TextView) mine.findViewById(R.id.timemin)).getText().toString().equals("00"));
		close(mine);
		waitFor(() -> running(ItemDetailActivity.class, before) == 0); // the countdown stops with its screen
	}

	@Test
	public void aNewerVersionOnTheServerAsksForAnUpdate() {
		// A server version above the app's makes the near screen show the update dialog.
		server.version = "1.12";
		nearItems("13700000009");
		assertEquals("发现新版本，请到应用市场更新", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage());
	}

	@Test
	public void theServersNoticeIsShownOnce() {
		// The notice shows as a dialog on the first near screen. A second near screen must not
		// raise another dialog, so the latest dialog is still the first one.
		server.notice = "今晚十点维护";
		NearItemActivity near = nearItems("13700000008");
		AlertDialog notice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("今晚十点维护", shadowOf(notice).getMessage());
		NearItemActivity again = Robolectric.buildActivity(NearItemActivity.class).setup().get();
		waitFor(() -> rows((AdapterView<?>) again.findViewById(R.id.find_items_list)) > 1);
		assertSame(notice, ShadowAlertDialog.getLatestDialog());
	}
}
