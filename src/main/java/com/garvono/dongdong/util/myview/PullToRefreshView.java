/*
 * Wraps a list or grid and starts a footer load in two ways: a click on the footer, or an upward
 * drag while the first child shows its last row. Both paths go through startRefresh, which sets
 * refreshing, shows the progress and calls the listener. The caller must call
 * onFooterRefreshComplete when loading ends, or no further load can start.
 */
package com.garvono.dongdong.util.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvono.dongdong.R;

/**
 * A vertical layout around a grid with a load-more footer (layout refresh_footer): pulling the
 * grid up past its end, or tapping the footer, calls the OnFooterRefreshListener.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private View footer;
	private OnFooterRefreshListener listener;
	private boolean refreshing = false;
	private float downY;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The footer is added after the views inflated from XML, so it comes last and child 0
		// stays the list that atBottom checks.
		footer = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
		addView(footer);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startRefresh();
			}
		});
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		this.listener = listener;
	}

	public void setIsshowfooter(boolean show) {
		footer.setVisibility(show ? VISIBLE : GONE);
	}

	public void onFooterRefreshComplete() {
		refreshing = false;
		footer.findViewById(R.id.pull_to_load_progress).setVisibility(GONE);
		((TextView) footer.findViewById(R.id.pull_to_load_text)).setText("上拉加载更多");
	}

	private void startRefresh() {
		// A drag sends many move events, and the refreshing flag lets only the first one start a
		// load. A hidden footer or a missing listener blocks loading altogether.
		if (refreshing || listener == null || footer.getVisibility() != VISIBLE) {
			return;
		}
		refreshing = true;
		footer.findViewById(R.id.pull_to_load_progress).setVisibility(VISIBLE);
		((TextView) footer.findViewById(R.id.pull_to_load_text)).setText("加载中...");
		listener.onFooterRefresh(this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The drag is measured from the finger-down point. For example, down at y 800 and a move
		// to 700 over a 60px footer is 100 > 60, so a load starts if the list is at its end.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE
				&& downY - event.getY() > footer.getHeight() && atBottom()) {
			startRefresh();
		}
		// Returning false never takes the gesture, so the list still scrolls as usual.
		return false;
	}

	private boolean atBottom() {
		View child = getChildAt(0);
		if (!(child instanceof AbsListView)) {
			return true;
		}
		AbsListView grid = (AbsListView) child;
		// An empty list reports -1 as its last visible position, so -1 >= 0 - 1 and it counts as
		// at the bottom.
		return grid.getLastVisiblePosition() >= grid.getCount() - 1;
	}
}
