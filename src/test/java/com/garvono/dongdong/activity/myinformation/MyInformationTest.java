/*
 * Tests the profile area: the profile summary and its buff timer, uploading gallery photos with an
 * eight-photo limit, editing the head, background and nickname, and the settings screen's cache
 * clearing and logout. cameraPhotos writes half-red, half-blue PNG files and registers a media
 * provider that lists them, so the app's photo picker has pictures to show. It is public so that
 * other tests can call it before opening a picker. Each test logs in a new player with its own
 * phone and opens the profile through me, which waits for loading. Results are then checked both
 * on screen and through server calls.
 */
package com.garvono.dongdong.activity.myinformation;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvono.dongdong.R;
import com.garvono.dongdong.ServerTest;
import com.garvono.dongdong.StartAppTest;
import com.garvono.dongdong.activity.nearitem.ItemDetailActivity;
import com.garvono.dongdong.activity.nearitem.ItemsTest;
import com.garvono.dongdong.activity.nearitem.LookBigUDPicActivity;
import com.garvono.dongdong.activity.nearitem.NearItemActivity;
import com.garvono.dongdong.activity.user.UserUpdateImageActivity;
import com.garvono.dongdong.data.Response;
import com.garvono.dongdong.data.Response2;
import com.garvono.dongdong.data.Role;
import com.garvono.dongdong.data.User;
import com.garvono.dongdong.util.MyTool;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.garvono.dongdong.activity.nearitem.ItemsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyInformationTest extends ServerTest {

	/** The phone's gallery: pictures in its Camera folder, each red on its left half and blue on its right. */
	public static void cameraPhotos(int count) throws Exception {
		// The photos go under external storage's DCIM/Camera, which mkdirs creates if it is
		// missing; the files are named p0.png, p1.png and so on.
		File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		camera.mkdirs();
		final List<String> paths = new ArrayList<String>();
		// One 200 by 100 pixel buffer is reused for every photo. Index i lies in column i % 200,
		// so columns 0 to 99 are red and 100 to 199 are blue; index 250, for example, is column 50
		// of the second row and therefore red.
		int[] colors = new int[200 * 100];
		for (int i = 0; i < colors.length; i++) {
			colors[i] = i % 200 < 100 ? Color.RED : Color.BLUE;
		}
		for (int i = 0; i < count; i++) {
			File photo = new File(camera, "p" + i + ".png");
			// Each photo is written as a lossless PNG, so any crop taken from the left half is
			// entirely red, which the head-cropping test relies on.
			Bitmap.createBitmap(colors, 200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
			paths.add(photo.getPath());
		}
		// The provider is registered under MediaStore's authority, so the app's gallery queries
		// read these paths instead of a media database.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				// Every query returns all paths in creation order and ignores selection, arguments
				// and sort order. Each row carries one value, so the caller's projection must name
				// exactly one column, or addRow throws.
				MatrixCursor cursor = new MatrixCursor(projection);
				for (String path : paths) {
					cursor.addRow(new Object[] { path });
				}
				return cursor;
			}

			@Override
			public boolean onCreate() {
				// The remaining overrides are required by ContentProvider and return empty
				// results.
				return true;
			}

			@Override
			public String getType(Uri uri) {
				return null;
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
	}

	private MyInformationActivity me(NearItemActivity near) {
		// button5 opens the profile screen; waiting for its progress bar to hide ensures the role
		// data has loaded before the tests read its views.
		click(near, R.id.button5);
		MyInformationActivity me = next(near, MyInformationActivity.class);
		waitFor(() -> me.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
		return me;
	}

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void theProfileShowsTheRoleAndABuffUntilItRunsOut() {
		NearItemActivity near = next(loginNewPlayer("13400000001", "阿丁"), NearItemActivity.class);
		// More than one row means at least one item besides the list's last row, so item 102 can
		// be found and snatched.
		waitFor(() -> ((AdapterView<?>) near.findViewById(R.id.find_items_list)).getAdapter().getCount() > 1);
		ItemsTest.snatch(near, "102");
		ItemDetailActivity use = ItemsTest.firstInBag(near);
		// Using item 102 from the bag is what the profile checks below expect: power shown as 115
		// of 100, plus a visible buff.
		click(use, R.id.itemdetail_checkcode);
		waitFor(() -> "使用成功".equals(toast()));

		MyInformationActivity me = me(near);
		assertEquals("阿丁", text(me, R.id.title));
		assertEquals("1", text(me, R.id.level));
		// checkbox2 shows the power panel, whose texts are compared as one newline-separated
		// string.
		click(me, R.id.checkbox2);
		assertEquals("体力\n115\n/100\n", StartAppTest.screenText(me.findViewById(R.id.power_part)));
		assertEquals(View.VISIBLE, me.findViewById(R.id.buff_list_layout).getVisibility());
		// The wait is capped at ten seconds of wall time while each pass advances the looper clock
		// by one second, so the buff's timer can run out well before the real deadline.
		long end = System.currentTimeMillis() + 10000;
		while (me.findViewById(R.id.buff_list_layout).getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
		assertEquals(View.GONE, me.findViewById(R.id.buff_list_layout).getVisibility());
	}

	@Test
	public void photosChosenFromTheGalleryUploadAtMostEightAtATime() throws Exception {
		// Nine photos are one more than the limit of eight that the picker enforces below.
		cameraPhotos(9);
		MyInformationActivity me = me(next(loginNewPlayer("13400000002", "阿戊"), NearItemActivity.class));
		AdapterView<?> photos = me.findViewById(R.id.photogridview);
		// Tapping the first cell of the photo grid opens a dialog; choosing local pictures there
		// starts the picker that reads the provider set up by cameraPhotos.
		tapRow(photos, 0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.choose_from_location).performClick();
		ChoisePhotoActivity choose = next(me, ChoisePhotoActivity.class);
		AdapterView<?> gallery = choose.findViewById(R.id.gridview);
		// With all nine photos selected, the confirm button refuses with the over-limit toast.
		for (int i = 0; i < 9; i++) {
			tapRow(gallery, i);
		}
		click(choose, R.id.queding);
		assertEquals("一次请勿上传超过8张图片", toast());

		// The count of two asserted below shows that only the rows tapped after choose were
		// uploaded, not the earlier nine.
		click(choose, R.id.choose);
		tapRow(gallery, 0);
		tapRow(gallery, 1);
		click(choose, R.id.queding);
		assertEquals("上传中，请耐心等待...", toast());
		waitFor(() -> "上传成功".equals(toast()));
		// Page 0 of the server's photo list for this role must hold exactly the two uploaded
		// photos; the on-screen grid is only required to have at least two cells.
		Response2 shown = (Response2) call(net -> net.runAction_GetRolePhoto(MyTool.readuser(me), (Role) MyTool.read(me, "Role"),
				((Role) MyTool.read(me, "Role")).getRecID(), 0)).obj;
		assertEquals(2, shown.getRolePhoto().size());
		assertTrue(photos.getAdapter().getCount() >= 2);
	}

	@Test
	public void theProfileIsEditedWithANewHeadAndBackground() throws Exception {
		cameraPhotos(1);
		MyInformationActivity me = me(next(loginNewPlayer("13400000003", "阿己"), NearItemActivity.class));
		// choose on the profile opens the edit screen.
		click(me, R.id.choose);
		EdtInforActivity edit = next(me, EdtInforActivity.class);

		click(edit, R.id.friend_head_image);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.choose_from_location).performClick();
		ChoisePhotoActivity pick = next(edit, ChoisePhotoActivity.class);
		tapRow((AdapterView<?>) pick.findViewById(R.id.gridview), 0);
		returnResult(pick, edit);
		// Returning the picked photo to the edit screen starts the crop screen.
		UserUpdateImageActivity crop = next(edit, UserUpdateImageActivity.class);
		View frame = crop.findViewById(R.id.cropImg);
		long now = SystemClock.uptimeMillis();
		// One drag of 800 pixels to the right across the crop frame, sent as down, move and up
		// events that share one timestamp.
		frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 900, 100, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 900, 100, 0));
		click(crop, R.id.choose);
		// The crop is saved as dongdong/clip.png in external storage. Red at both the top-left and
		// bottom-right corners shows that, after the drag, the saved crop lies inside the photo's
		// red left half.
		Bitmap head = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/dongdong/clip.png");
		for (int[] at : new int[][] { { 0, 0 }, { head.getWidth() - 1, head.getHeight() - 1 } }) {
			assertEquals(Color.RED, head.getPixel(at[0], at[1]));
		}
		returnResult(crop, edit);
		// Once the upload finishes, the edit screen's stored Role has a non-empty photo.
		waitFor(() -> !((Role) MyTool.read(edit, "Role")).getPhoto().isEmpty());
		resume(me);
		// Tapping the head on the resumed profile opens the big-picture screen, whose image view
		// must end up holding a loaded bitmap.
		click(me, R.id.friend_head_image);
		ImageView big = next(me, LookBigUDPicActivity.class).findViewById(R.id.bigpic);
		waitFor(() -> big.getDrawable() instanceof BitmapDrawable);

		// The background goes through the same picker and crop screens, this time without a drag.
		click(edit, R.id.friend_bg);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.choose_from_location).performClick();
		ChoisePhotoActivity background = next(edit, ChoisePhotoActivity.class);
		tapRow((AdapterView<?>) background.findViewById(R.id.gridview), 0);
		returnResult(background, edit);
		UserUpdateImageActivity cropBackground = next(edit, UserUpdateImageActivity.class);
		click(cropBackground, R.id.choose);
		returnResult(cropBackground, edit);
		waitFor(() -> !((Role) MyTool.read(edit, "Role")).getBgImg().isEmpty());

		// An empty nickname is refused with a toast, and the edit screen stays open.
		type(edit, R.id.nickname, "");
		click(edit, R.id.save_infor);
		assertEquals("昵称不能为空", toast());
		type(edit, R.id.nickname, "新名字");
		click(edit, R.id.save_infor);
		// Saving a valid name finishes the edit screen, and the resumed profile then shows that
		// name.
		waitFor(edit::isFinishing);
		resume(me);
		assertEquals("新名字", text(me, R.id.title));
		Response other = otherPlayer("13400000005", "阿辛", "1");
		// A different player searching by the new name shows that the server stored it, not just
		// the screen.
		Response2 found = (Response2) call(net -> net.runAction_SearchFriend(other.getUser(), other.getRole(), "新名字")).obj;
		assertEquals("新名字", found.getMyFriendsitems().get(0).getRoleName());
	}

	@Test
	public void settingsShowVersionAndCacheClearItAndLogOut() throws Exception {
		NearItemActivity near = next(loginNewPlayer("13400000004", "阿庚"), NearItemActivity.class);
		AdapterView<?> items = near.findViewById(R.id.find_items_list);
		// Waiting until the first row's image has loaded means the image cache holds files, so the
		// cache size shown later is not 0B.
		waitFor(() -> items.getChildCount() > 1
				&& ((ImageView) items.getChildAt(0).findViewById(R.id.item_image)).getDrawable() instanceof BitmapDrawable);
		MyInformationActivity me = me(near);
		// back on the profile opens the general settings screen.
		click(me, R.id.back);
		TongYongActivity settings = next(me, TongYongActivity.class);
		assertEquals("V 1.11", text(settings, R.id.versioncode));
		assertTrue(!text(settings, R.id.filesize).equals("0B"));

		// Confirming the clear empties the cache; the size text is read only after the looper has
		// run the posted update.
		click(settings, R.id.qingchuhuancun);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("0B", text(settings, R.id.filesize));

		click(settings, R.id.cancelaccount);
		// Logging out starts a screen whose boolean extra ok is true and leaves no stored User.
		assertTrue(shadowOf(settings).getNextStartedActivity().getBooleanExtra("ok", false));
		assertNull(MyTool.read(settings, "User"));
	}
}
