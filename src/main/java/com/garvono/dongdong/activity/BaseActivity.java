/*
 * Gives every screen the same start: an AQuery helper and a DBHelper bound to the screen, the
 * display size stored in BAGSetting, and a place in ActivityStackManager from onCreate to
 * onDestroy. Each initMenu form looks up the bar's views, so subclasses call it after setting
 * their layout. A click on the choose button reaches the onChoosed hook.
 */
package com.garvono.dongdong.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.androidquery.AQuery;
import com.garvono.dongdong.ActivityStackManager;
import com.garvono.dongdong.R;
import com.garvono.dongdong.db.DBHelper;
import com.garvono.dongdong.util.BAGSetting;

/**
 * Every screen's base: the title bar of layout menu (back closes the screen, choose calls
 * onChoosed), the local store and the list of open screens.
 */
public class BaseActivity extends Activity {

	protected AQuery aq;
	protected DBHelper dbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aq = new AQuery(this);
		dbHelper = new DBHelper(this);
		// This runs on every screen creation, so BAGSetting holds the size, in pixels, seen by the
		// most recent screen.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		BAGSetting.SCREEN_WIDTH = metrics.widthPixels;
		BAGSetting.SCREEN_HEIGHT = metrics.heightPixels;
		ActivityStackManager.getInstance().pushActivity(this);
	}

	@Override
	protected void onDestroy() {
		// The screen leaves the stack before the platform teardown, so the stack stops holding it
		// once it is destroyed.
		ActivityStackManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/** A bar with only a title. */
	protected void initMenu(String title) {
		aq.id(R.id.back).gone();
		aq.id(R.id.choose).gone();
		aq.id(R.id.title).text(title);
	}

	/** A bar with a title and, if shown, an image on the choose button. */
	protected void initMenu(String title, boolean showChoose, int chooseBackground) {
		// Back and choose are hidden first, so here the back button always stays hidden and choose
		// shows only when showChoose is true.
		initMenu(title);
		if (showChoose) {
			aq.id(R.id.choose).visible().background(chooseBackground).clicked(chooseListener);
		}
	}

	/** A bar with a back button, a title and, if shown, a choose button with its text. */
	protected void initMenu(int backIcon, boolean showChoose, String chooseText, String title) {
		// Unlike the title-only form, this form shows the back button, and a tap on it finishes
		// only this screen.
		aq.id(R.id.title).text(title);
		aq.id(R.id.back).visible().image(backIcon).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (showChoose) {
			aq.id(R.id.choose).visible().text(chooseText).clicked(chooseListener);
		} else {
			aq.id(R.id.choose).gone();
		}
	}

	/** The registration bar: rback closes the screen; rnext calls the layout's RegisterNext. */
	protected void registerbackandnext() {
		aq.id(R.id.rback).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Shared by both initMenu forms that show the choose button; it only forwards the tap to
	 * onChoosed.
	 */
	private final View.OnClickListener chooseListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onChoosed();
		}
	};

	/**
	 * Does nothing unless a subclass overrides it.
	 */
	protected void onChoosed() {
	}
}
