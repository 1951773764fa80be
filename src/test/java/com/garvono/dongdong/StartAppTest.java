/*
 * Launch tests. start resolves the package's launch intent, requires it to open WelcomeActivity,
 * expects that screen to finish during setup, and then opens whichever screen it started. One test
 * starts with no saved login and expects the login screen; the other logs a player in first and
 * expects the nearby-items list. screenText gathers what each screen shows so it can be printed
 * and searched.
 */
package com.garvono.dongdong;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.garvono.dongdong.activity.MainActivity;
import com.garvono.dongdong.activity.WelcomeActivity;
import com.garvono.dongdong.activity.nearitem.NearItemActivity;
import com.garvono.dongdong.activity.user.LoginActivity;
import com.garvono.dongdong.util.BAGSetting;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Starts the app as the launcher does and prints what the player then sees. */
public class StartAppTest extends ServerTest {

	/** Opens the launcher screen and the screen it goes on to. */
	private static <T extends Activity> T start(Class<T> next) {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.garvono.dongdong");
		assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		// WelcomeActivity only routes, so it has finished by the end of setup. next then fails if
		// it started a screen other than the expected class.
		assertTrue(welcome.isFinishing());
		return next(welcome, next);
	}

	@Test
	public void aNewPlayerIsWelcomedOnTheLoginScreen() {
		LoginActivity screen = start(LoginActivity.class);
		String shown = screenText(screen.getWindow().getDecorView());
		System.out.println("A new player sees:\n" + shown + "Toast: " + toast());
		// Either text may be the hint of an empty field, which screenText prints in brackets.
		assertTrue(shown.contains("手机号") && shown.contains("登录"));
		assertEquals("欢迎使用", toast());
	}

	@Test
	public void aReturningPlayerStartsOnTheItemsNearby() {
		loginNewPlayer("13300000001", "阿回");
		// Clears the static login fields, so WelcomeActivity can only go by what the app stored
		// during the login.
		BAGSetting.RECID = BAGSetting.PHONE = BAGSetting.ACCESSTOKEN = BAGSetting.ROLEID = null;
		NearItemActivity near = next(start(MainActivity.class), NearItemActivity.class);
		AdapterView<?> list = near.findViewById(R.id.find_items_list);
		waitFor(() -> list.getAdapter().getCount() > 1);
		System.out.println("A returning player sees:\n" + screenText(near.getWindow().getDecorView()));
	}

	/** The visible texts, and the hints of empty fields, one a line. */
	public static String screenText(View view) {
		// An invisible or gone view hides its whole subtree, so its children are never visited.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder text = new StringBuilder();
		if (view instanceof TextView) {
			TextView field = (TextView) view;
			// Text takes priority over the hint. An empty EditText with hint H prints "[H]", and
			// an empty plain TextView prints nothing. Buttons are TextViews, so their labels are
			// printed too.
			if (field.length() > 0) {
				text.append(field.getText()).append('\n');
			} else if (view instanceof EditText && field.getHint() != null) {
				text.append("[").append(field.getHint()).append("]\n");
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text.append(screenText(((ViewGroup) view).getChildAt(i)));
			}
		}
		return text.toString();
	}
}
