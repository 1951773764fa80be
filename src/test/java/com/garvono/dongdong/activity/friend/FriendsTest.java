/*
 * Tests the social screens against the local server: finding and following a player, refused
 * searches and WeChat sharing, paging the people-nearby list with a gender filter, and deleting
 * the player's own favourites and photos. Other players are set up through the same NetData calls
 * and uploads the app uses, and then screens are driven with the ServerTest helpers. Results are
 * checked on screen and, where it matters, by asking the server again with call.
 */
package com.garvono.dongdong.activity.friend;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.garvono.dongdong.R;
import com.garvono.dongdong.ServerTest;
import com.garvono.dongdong.activity.myinformation.MyInformationActivity;
import com.garvono.dongdong.activity.nearitem.FavItemDetailActivity;
import com.garvono.dongdong.activity.nearitem.NearItemActivity;
import com.garvono.dongdong.data.MyFriends;
import com.garvono.dongdong.data.Response;
import com.garvono.dongdong.data.Response2;
import com.garvono.dongdong.data.Role;
import com.garvono.dongdong.data.User;
import com.garvono.dongdong.http.HttpHelper;
import com.garvono.dongdong.util.MyTool;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static com.garvono.dongdong.activity.nearitem.ItemsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FriendsTest extends ServerTest {

	/** Another player with a photo and a favourite. */
	private Response other(String phone, String name, String gender) throws Exception {
		Response account = otherPlayer(phone, name, gender);
		Role role = account.getRole();
		call(net -> net.runAction_SetFavourite(account.getUser(), role, "11", true));
		File photo = File.createTempFile("photo", ".jpg");
		// The photo is a three-byte temp file; the upload only carries its bytes.
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		// The upload URL's host is reached through the proxy set in startServer, and the user goes
		// along as Gson JSON.
		HttpHelper.getInstance().uploadphoto2("http://service.appserver.example/webservice/Account/Role.asmx/UploadRolePhoto",
				Arrays.asList(photo.getPath()), "{}", new com.google.gson.Gson().toJson(account.getUser()));
		return account;
	}

	public static MyFriendListActivity follows(NearItemActivity near) {
		click(near, R.id.button3);
		MyFriendListActivity list = next(near, MyFriendListActivity.class);
		// Returns only once the list screen has hidden its progress bar.
		waitFor(() -> list.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
		return list;
	}

	/** Searches from the 关注 tab's add button and waits for the answer. */
	public static SearchFriendActivity search(MyFriendListActivity list, String text) {
		click(list, R.id.choose);
		SearchFriendActivity search = next(list, SearchFriendActivity.class);
		type(search, R.id.searchtext, text);
		click(search, R.id.searchbtn);
		// Either outcome ends the wait: a found player opens the result screen, and a missing one
		// shows a toast. click cleared earlier toasts, so an old one doesn't count.
		waitFor(() -> shadowOf(search).peekNextStartedActivity() != null || toast() != null);
		return search;
	}

	@Test
	public void aPlayerIsFoundFollowedSeenAndUnfollowed() throws Exception {
		Response red = other("13600000001", "小红", "0");
		red.getRole().setCareer(""); // a role with no career is listed too
		call(net -> net.runAction_ModifyRole(red.getUser(), red.getRole()));
		NearItemActivity near = next(loginNewPlayer("13600000002", "小明"), NearItemActivity.class);
		MyFriendListActivity list = follows(near);
		SearchFriendActivity search = search(list, "小红");
		SearchResultActivity result = next(search, SearchResultActivity.class);
		tapRow((AdapterView<?>) result.findViewById(R.id.my_friends_list), 0);
		MyFriendDetailActivity detail = next(result, MyFriendDetailActivity.class);
		AdapterView<?> photos = detail.findViewById(R.id.photogridview);
		AdapterView<?> favourites = detail.findViewById(R.id.favgridview);
		// One cell each comes from other: its one favourite and its one uploaded photo.
		waitFor(() -> photos.getAdapter().getCount() == 1 && favourites.getAdapter().getCount() == 1);

		click(detail, R.id.guanzhu_btn);
		waitFor(() -> "关注成功".equals(toast()));

		// Coming back reruns the list's onResume. The default tab then shows no rows, while the
		// wodeguanzhu tab lists the followed player.
		resume(list);
		AdapterView<?> friends = list.findViewById(R.id.my_friends_list);
		assertEquals(0, friends.getAdapter().getCount());
		click(list, R.id.wodeguanzhu);
		assertEquals("小红", ((MyFriends) friends.getAdapter().getItem(0)).getRoleName());

		// Builds a fresh row view for the first follow and clicks its button2. Idling then
		// delivers the server's answer.
		friends.getAdapter().getView(0, null, (ViewGroup) friends).findViewById(R.id.button2).performClick();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals("删除成功", toast());
		assertEquals(0, friends.getAdapter().getCount());
		// The follow is gone on the server too: a direct MyFriends call must answer with what 9.
		assertEquals(9, call(net -> net.runAction_MyFriends(MyTool.readuser(list), (Role) MyTool.read(list, "Role"), true)).what);
	}

	@Test
	public void searchingNobodyAndSharingWithoutWeChatAreRefused() {
		NearItemActivity near = next(loginNewPlayer("13600000003", "小刚"), NearItemActivity.class);
		SearchFriendActivity search = search(follows(near), "没有这个人");
		assertEquals("该用户不存在", toast());

		// Without a package named com.tencent.mm installed, sharing only shows a toast.
		search.ShareFriendCircle(null);
		assertEquals("未安装微信", toast());

		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// Once a package with that name exists in the shadow package manager, sharing goes ahead
		// as an Intent addressed to that package.
		shadowOf(search.getPackageManager()).installPackage(weChat);
		search.ShareFriendCircle(null);
		Intent shared = shadowOf(search).getNextStartedActivity();
		assertEquals("com.tencent.mm", shared.getPackage());
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("东东抢"));
	}

	/** Taps the list's load-more row and waits for the answer. */
	private static void loadMore(SearchNearPersonActivity people, AdapterView<?> rows) {
		((View) rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, (ViewGroup) rows)).performClick();
		// The last adapter row is the footer, so clicking its view starts a load. The progress bar
		// being hidden again marks the answer.
		waitFor(() -> people.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
	}

	@Test
	public void peopleNearbyLoadPageByPageAndAreFilteredByGender() throws Exception {
		// Eleven women, with phones 13600000010 to 13600000020, all placed next to the device.
		for (int i = 10; i <= 20; i++) {
			otherPlayer("136000000" + i, "小美" + i, "0");
		}
		NearItemActivity near = next(loginNewPlayer("13600000006", "小李"), NearItemActivity.class);
		MyFriendListActivity list = follows(near);
		click(list, R.id.choose);
		SearchFriendActivity search = next(list, SearchFriendActivity.class);
		click(search, R.id.searchnearperson);
		SearchNearPersonActivity people = next(search, SearchNearPersonActivity.class);
		AdapterView<?> rows = people.findViewById(R.id.xListView);
		// Counts include the header and footer rows, so 12 means ten players. One load-more adds
		// the eleventh, and a second finds nothing new.
		waitFor(() -> rows.getAdapter().getCount() == 12);
		loadMore(people, rows);
		assertEquals(13, rows.getAdapter().getCount());
		loadMore(people, rows);
		assertEquals(13, rows.getAdapter().getCount());
		// A man added after the list ran out arrives with the next load, at row 12 after the
		// header and the eleven women.
		otherPlayer("13600000005", "小帅", "1");
		loadMore(people, rows);
		assertEquals("小帅", ((MyFriends) rows.getAdapter().getItem(12)).getRoleName());

		click(people, R.id.choose);
		// The filter button is found by its text anywhere under the decor view, since the choice
		// sheet's buttons have no id to look up.
		findButton(people.getWindow().getDecorView(), "只查看美女").performClick();
		assertEquals(rows.getAdapter().getCount(), rows.getCount()); // the emptied list is redrawn at once
		// The filtered list fills again from the server and leaves the man out. Row 0 is the
		// header, so the gender check runs over rows 1 to 11.
		waitFor(() -> rows.getAdapter().getCount() == 12);
		loadMore(people, rows);
		assertEquals(13, rows.getAdapter().getCount());
		for (int i = 1; i < 12; i++) {
			assertEquals("0", ((MyFriends) rows.getAdapter().getItem(i)).getGender());
		}
		assertTrue(((MyFriends) rows.getAdapter().getItem(1)).getDistance() != null);
	}

	@Test
	public void myFavouritesAndPhotosAreDeletedFromTheirGridsAndGallery() throws Exception {
		NearItemActivity near = next(loginNewPlayer("13600000007", "小周"), NearItemActivity.class);
		User user = MyTool.readuser(near);
		Role role = (Role) MyTool.read(near, "Role");
		// Four favourites, so the first grid holds four cells.
		for (String rule : new String[] { "11", "12", "13", "14" }) {
			call(net -> net.runAction_SetFavourite(user, role, rule, true));
		}
		File photo = File.createTempFile("photo", ".jpg");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		// One upload that carries the same file twice gives the player two photos.
		HttpHelper.getInstance().uploadphoto2("http://service.appserver.example/webservice/Account/Role.asmx/UploadRolePhoto",
				Arrays.asList(photo.getPath(), photo.getPath()), "{}", new com.google.gson.Gson().toJson(user));

		click(near, R.id.button5);
		MyInformationActivity me = next(near, MyInformationActivity.class);
		AdapterView<?> favourites = me.findViewById(R.id.favgridview);
		waitFor(() -> favourites.getAdapter().getCount() == 4);
		click(me, R.id.checkbox1);
		tapRow(favourites, 0);
		FavItemDetailActivity favourite = next(me, FavItemDetailActivity.class);
		assertEquals("经验卷轴", ((TextView) favourite.findViewById(R.id.item_name)).getText().toString());
		// Tapping row 3 opens the full favourites grid instead of a detail screen.
		tapRow(favourites, 3);
		FavGridListActivity grid = next(me, FavGridListActivity.class);
		AdapterView<?> all = grid.findViewById(R.id.gridview);
		assertEquals(4, all.getAdapter().getCount());
		// choose switches the grid to selecting, and the first cell is chosen. cancelfav then asks
		// for confirmation, which the dialog's positive button gives.
		click(grid, R.id.choose);
		tapRow(all, 0);
		click(grid, R.id.cancelfav);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "删除成功".equals(toast()));
		assertEquals(3, all.getAdapter().getCount());
		// The server confirms the deletion: GetFavourite now returns three items.
		assertEquals(3, ((Response2) call(net -> net.runAction_GetFavourite(user, role, role.getRecID(), 0)).obj).getFavItem().size());

		AdapterView<?> photos = me.findViewById(R.id.photogridview);
		waitFor(() -> photos.getAdapter().getCount() == 3);
		click(me, R.id.checkbox0);
		tapRow(photos, 1);
		PhotoGalleryActivity gallery = next(me, PhotoGalleryActivity.class);
		// The gallery deletes the photo it shows after the same kind of confirmation.
		click(gallery, R.id.choose);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "删除成功".equals(toast()));
		// One of the two photos is left on the server.
		assertEquals(1, ((Response2) call(net -> net.runAction_GetRolePhoto(user, role, role.getRecID(), 0)).obj).getRolePhoto().size());
	}

	/**
	 * Depth-first search in child order for a Button whose label equals text. The first match
	 * wins, and null means there is none.
	 */
	private static Button findButton(View view, String text) {
		if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = findButton(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
