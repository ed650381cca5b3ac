package com.android.icredit.fragment;

import zrc.widget.ZrcListView;

/** Keeps the first visible row and the header row count, so a rebuild can scroll back there. */
class WorkImproveScrollListener implements ZrcListView.OnScrollListener {
	private final WorkImproveFragment fragment;

	WorkImproveScrollListener(WorkImproveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(ZrcListView view, int scrollState) {
	}

	@Override
	public void onScroll(ZrcListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		fragment.selectedPosition = firstVisibleItem;
		fragment.baseIndex = view.getHeaderViewsCount();
	}
}
