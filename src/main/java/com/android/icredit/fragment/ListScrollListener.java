/*
 * Closes the soft keyboard as soon as the result list starts to move, so the search box's keyboard
 * does not cover the results.
 */
package com.android.icredit.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

/**
 * 列表滚动时收起软键盘.
 */
public class ListScrollListener implements AbsListView.OnScrollListener {

	private SearchEndFragment fragment;

	public ListScrollListener(SearchEndFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Every state except idle counts, so both touch scrolling and flinging hide the keyboard,
		// and the return to idle does nothing.
		if (scrollState != SCROLL_STATE_IDLE) {
			((InputMethodManager) fragment.context.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
