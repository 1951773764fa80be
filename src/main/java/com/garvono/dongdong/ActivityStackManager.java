/*
 * Keeps every created screen in one shared list, from oldest to newest, so that any code can close
 * the newest few screens or all of them. Screens are added when they are created and removed when
 * they are destroyed. Each close is posted to that screen's UI thread, so the close methods can be
 * called from any thread.
 */
package com.garvono.dongdong;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The app's open screens, oldest first, so that they can be closed together. */
public class ActivityStackManager {

	private static ActivityStackManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	/**
	 * The instance is created on the first call, and the method is synchronized so that two
	 * threads get the same instance.
	 */
	public static synchronized ActivityStackManager getInstance() {
		if (instance == null) {
			instance = new ActivityStackManager();
		}
		return instance;
	}

	public synchronized void pushActivity(Activity activity) {
		activities.add(activity);
	}

	public synchronized void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** Closes the count most recent screens. */
	public synchronized void popActivity(int count) {
		// Takes screens from the end of the list, newest first. With A, B and C open,
		// popActivity(2) finishes C and then B. A count larger than the list stops once the list
		// is empty, and a count of zero or less closes nothing.
		for (int i = 0; i < count && !activities.isEmpty(); i++) {
			finish(activities.remove(activities.size() - 1));
		}
	}

	/** Closes every open screen. */
	public synchronized void exitActivity() {
		while (!activities.isEmpty()) {
			finish(activities.remove(activities.size() - 1));
		}
	}

	/**
	 * The screen's later onDestroy calls removeActivity, which finds the screen already gone and
	 * changes nothing.
	 */
	private void finish(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		});
	}
}
