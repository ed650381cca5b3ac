package com.android.icredit.fragment;

import com.android.icredit.CommounityHttp;

/** Shows the topics after a load-more; a short page means there is no more to load. */
class InfoExchangeLoadMoreDoneRunnable implements Runnable {
	private final InfoExchangeFragment fragment;

	InfoExchangeLoadMoreDoneRunnable(InfoExchangeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.refreshView();
		if (fragment.items.size() < (fragment.page + 1) * CommounityHttp.PAGE_SIZE) {
			fragment.listView.stopLoadMore();
		} else {
			fragment.listView.setLoadMoreSuccess();
		}
	}
}
