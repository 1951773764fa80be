// Small working replacement for the sticky-header list adapter: wraps a list's adapter and
// puts a header row (the given layout, its title in the given TextView) before the items at
// each section's first position.
package dev.dworks.libs.astickyheader;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Arrays;

public class SimpleSectionedListAdapter extends BaseAdapter {

	private final Context context;
	private final BaseAdapter baseAdapter;
	private final int sectionResourceId;
	private final int headerTextViewResId;
	private Section[] sections = new Section[0];

	public static class Section {
		int firstPosition;
		CharSequence title;

		public Section(int firstPosition, CharSequence title) {
			this.firstPosition = firstPosition;
			this.title = title;
		}
	}

	public SimpleSectionedListAdapter(Context context, BaseAdapter baseAdapter, int sectionResourceId,
			int headerTextViewResId) {
		this.context = context;
		this.baseAdapter = baseAdapter;
		this.sectionResourceId = sectionResourceId;
		this.headerTextViewResId = headerTextViewResId;
		// Only onChanged is passed on here. The library's adapter also passes on onInvalidated as
		// notifyDataSetInvalidated, which this stub drops.
		baseAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}
		});
	}

	public void setSections(Section[] sections) {
		this.sections = sections.clone();
		Arrays.sort(this.sections, (a, b) -> a.firstPosition - b.firstPosition);
		notifyDataSetChanged();
	}

	/** The section whose header stands at this row, or null for an item row. */
	private Section sectionAt(int position) {
		for (int i = 0; i < sections.length; i++) {
			if (sections[i].firstPosition + i == position) {
				return sections[i];
			}
		}
		return null;
	}

	/** The wrapped adapter's position of an item row. */
	private int itemPosition(int position) {
		int headers = 0;
		for (int i = 0; i < sections.length && sections[i].firstPosition + i < position; i++) {
			headers++;
		}
		return position - headers;
	}

	@Override
	public int getCount() {
		return baseAdapter.getCount() + sections.length;
	}

	@Override
	public Object getItem(int position) {
		return sectionAt(position) != null ? sectionAt(position) : baseAdapter.getItem(itemPosition(position));
	}

	@Override
	public long getItemId(int position) {
		return sectionAt(position) != null ? Integer.MAX_VALUE - position
				: baseAdapter.getItemId(itemPosition(position));
	}

	@Override
	public int getViewTypeCount() {
		return baseAdapter.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		return sectionAt(position) != null ? getViewTypeCount() - 1
				: baseAdapter.getItemViewType(itemPosition(position));
	}

	/**
	 * Header rows are disabled here. Unlike the library, which returns false from
	 * areAllItemsEnabled, this stub keeps BaseAdapter's true.
	 */
	@Override
	public boolean isEnabled(int position) {
		return sectionAt(position) == null && baseAdapter.isEnabled(itemPosition(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Section section = sectionAt(position);
		if (section == null) {
			return baseAdapter.getView(itemPosition(position), convertView, parent);
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(sectionResourceId, parent, false);
		}
		((TextView) convertView.findViewById(headerTextViewResId)).setText(section.title);
		return convertView;
	}
}
