/*
 * Adds an optional trailing "more" row to ItemAdapter, with data rows on the system two-line
 * layout. When hasMore is true, getCount is one larger than the list, and getView answers that
 * last position with a padded TextView wired to moreListener.
 */
package com.android.icredit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.icredit.R;

import java.util.List;

/**
 * 列表适配器: hasMore 时末尾多一行 "查看更多", 点击交给 moreListener.
 */
public abstract class MoreAdapter<T> extends ItemAdapter<T> {

	private boolean hasMore;
	private View.OnClickListener moreListener;

	public MoreAdapter(Context context, List<T> items, View.OnClickListener moreListener) {
		super(context, items, android.R.layout.simple_list_item_2);
		this.moreListener = moreListener;
	}

	/**
	 * Does not refresh the list; the new count is seen on the next redraw.
	 */
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	@Override
	public int getCount() {
		return items.size() + (hasMore ? 1 : 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With 10 items and hasMore true, getCount is 11 and position 10 is the more row. With
		// hasMore false, that position is never requested.
		if (position == items.size()) {
			TextView more = new TextView(context);
			more.setPadding(20, 20, 20, 20);
			more.setText(R.string.search_more_row);
			more.setOnClickListener(moreListener);
			return more;
		}
		return super.getView(position, convertView, parent);
	}
}
