package com.android.icredit.fragment;

import com.android.icredit.CommounityHttp;

/** Shows the topics after a load-more; a short page means there is no more to load. */
class FeedBackLoadMoreDoneRunnable implements Runnable {
	private final FeedBackFragment fragment;

	FeedBackLoadMoreDoneRunnable(FeedBackFragment fragment) {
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
