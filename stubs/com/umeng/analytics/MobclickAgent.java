// Analytics stand-in for Umeng's MobclickAgent: the app's events are not sent anywhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onEvent(Context context, String eventId) {
	}
}
