/*
 * A ListView with a fixed header row and a load-more footer, both added in the constructor. The
 * loading flag and the footer spinner change together: a footer tap sets them, and stopLoadMore or
 * enabling load-more clears them. Load-more starts disabled, so the owner must call
 * setPullLoadEnable(true) before footer taps do anything.
 */
package com.garvono.dongdong.util.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvono.dongdong.R;

/**
 * A list with a header row (layout xlistview_header) always first and a load-more footer (layout
 * xlistview_footer) whose tap calls IXListViewListener.onLoadMore. Enabling load-more ends a load
 * still running.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final View header;
	private final View footer;
	private IXListViewListener listener;
	private boolean pullLoading = false;
	private boolean loading = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		// Header and footer are added before any adapter is set, and the false makes them
		// unselectable. getAdapter then returns a wrapper that counts them as rows, with the
		// header at position 0 and the footer last.
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// Hides the footer content and leaves pullLoading false until the owner enables it.
		setPullLoadEnable(false);
	}

	private void loadMore() {
		// Only one load runs at a time: loading stays true until stopLoadMore clears it.
		if (pullLoading && !loading && listener != null) {
			loading = true;
			footer.findViewById(R.id.xlistview_footer_progressbar).setVisibility(VISIBLE);
			listener.onLoadMore();
		}
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		header.findViewById(R.id.xlistview_header_content).setVisibility(enable ? VISIBLE : GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoading = enable;
		footer.findViewById(R.id.xlistview_footer_content).setVisibility(enable ? VISIBLE : GONE);
		// Enabling again clears a load still marked as running, so the next footer tap can start
		// one.
		if (enable) {
			stopLoadMore();
		}
	}

	public void stopRefresh() {
		header.findViewById(R.id.xlistview_header_progressbar).setVisibility(GONE);
	}

	public void stopLoadMore() {
		loading = false;
		footer.findViewById(R.id.xlistview_footer_progressbar).setVisibility(GONE);
	}

	public void setRefreshTime(String time) {
		((TextView) header.findViewById(R.id.xlistview_header_time)).setText(time);
	}
}
