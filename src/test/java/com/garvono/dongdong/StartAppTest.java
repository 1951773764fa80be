package com.garvono.dongdong;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garvono.dongdong.activity.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Starts the app as the launcher does and prints what its first screen shows. */
public class StartAppTest extends ServerTest {

	@Test
	public void theAppStartsOnTheLoginScreen() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.garvono.dongdong");
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		String shown = screenText(screen.getWindow().getDecorView());
		System.out.println("The screen shows:\n" + shown + "Toast: " + toast());
		assertTrue(shown.contains("手机号") && shown.contains("登录"));
	}

	/** The visible texts, and the hints of empty fields, one a line. */
	public static String screenText(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder text = new StringBuilder();
		if (view instanceof TextView) {
			TextView field = (TextView) view;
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
