/*
 * Shows a modal list of buttons over the current screen. The Builder stores the titles and the
 * outside-tap flag in a Bundle, and show adds a fragment that has no view of its own. onCreateView
 * then builds the shade and the panel and attaches them straight to the activity's content view.
 * dismiss is the only way out: it detaches that view, removes the fragment and reports to the
 * listener once. Since show only commits a transaction, the view exists only after the fragment
 * manager has run it.
 */
package com.garvono.dongdong.util.myview;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A sheet of buttons over the bottom of the screen, with a cancel button last. A tap on a button
 * tells the listener its index and closes the sheet; a tap beside the sheet cancels it if allowed.
 */
public class ActionSheet extends Fragment {

	public interface ActionSheetListener {
		void onOtherButtonClick(ActionSheet actionSheet, int index);

		void onDismiss(ActionSheet actionSheet, boolean isCancel);
	}

	private static final String ARG_CANCEL = "cancel_button_title";
	private static final String ARG_OTHERS = "other_button_titles";
	private static final String ARG_OUTSIDE = "cancelable_ontouchoutside";
	private ActionSheetListener listener;
	private View sheet;
	/**
	 * Guards dismiss, so a second tap, such as one on the shade after a button, neither removes
	 * the view again nor calls onDismiss twice.
	 */
	private boolean dismissed = false;

	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(fragmentManager);
	}

	public void setActionSheetListener(ActionSheetListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		FrameLayout shade = new FrameLayout(getActivity());
		shade.setBackgroundColor(0x88000000);
		// If setCancelableOnTouchOutside was never called, getBoolean reads false and the shade
		// ignores taps.
		if (args.getBoolean(ARG_OUTSIDE)) {
			shade.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss(true);
				}
			});
		}
		LinearLayout panel = new LinearLayout(getActivity());
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(0xFFEEEEEE);
		String[] others = args.getStringArray(ARG_OTHERS);
		// The loop runs one step past the titles to add the cancel button last. For example,
		// titles A and B get indexes 0 and 1, and cancel gets index 2.
		for (int i = 0; i <= others.length; i++) {
			final int index = i;
			Button button = new Button(getActivity());
			button.setText(i < others.length ? others[i] : args.getString(ARG_CANCEL));
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The cancel button's index equals others.length, so it skips
					// onOtherButtonClick and dismisses as a cancel. Every other button reports its
					// index and then dismisses with isCancel false.
					if (index < others.length && listener != null) {
						listener.onOtherButtonClick(ActionSheet.this, index);
					}
					dismiss(index == others.length);
				}
			});
			panel.addView(button);
		}
		shade.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		// The shade is added to the activity's content view instead of being returned, so it spans
		// the content area. Returning null tells the fragment manager that the fragment has no
		// view.
		sheet = shade;
		((ViewGroup) getActivity().findViewById(android.R.id.content)).addView(sheet);
		return null;
	}

	public void dismiss(boolean isCancel) {
		if (dismissed) {
			return;
		}
		// sheet is only set in onCreateView, so dismiss needs that to have run first.
		dismissed = true;
		((ViewGroup) sheet.getParent()).removeView(sheet);
		// The listener hears onDismiss only after the view is gone and the removal has been
		// committed.
		getFragmentManager().beginTransaction().remove(this).commit();
		if (listener != null) {
			listener.onDismiss(this, isCancel);
		}
	}

	public static class Builder {

		private final FragmentManager fragmentManager;
		private final Bundle args = new Bundle();

		Builder(FragmentManager fragmentManager) {
			this.fragmentManager = fragmentManager;
		}

		public Builder setCancelButtonTitle(String title) {
			args.putString(ARG_CANCEL, title);
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			args.putStringArray(ARG_OTHERS, titles);
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			args.putBoolean(ARG_OUTSIDE, cancelable);
			return this;
		}

		public ActionSheet show() {
			ActionSheet sheet = new ActionSheet();
			sheet.setArguments(args);
			// No container id is given, so the fragment has no place in the layout. commit also
			// runs later on the main thread, not before show returns.
			fragmentManager.beginTransaction().add(sheet, "actionSheet").commit();
			return sheet;
		}
	}
}
