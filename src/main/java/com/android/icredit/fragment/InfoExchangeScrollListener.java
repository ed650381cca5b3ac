package com.android.icredit.fragment;

import zrc.widget.ZrcListView;

/** Keeps the first visible row and the header row count, so a rebuild can scroll back there. */
class InfoExchangeScrollListener implements ZrcListView.OnScrollListener {
	private final InfoExchangeFragment fragment;

	InfoExchangeScrollListener(InfoExchangeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(ZrcListView view, int scrollState) {
	}

	@Override
	public void onScroll(ZrcListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		fragment.position = firstVisibleItem;
		fragment.offset = view.getHeaderViewsCount();
	}
}
