package com.android.icredit.fragment;

/** Shows the refreshed topics and ends the pull-down state. */
class FeedBackRefreshDoneRunnable implements Runnable {
	private final FeedBackFragment fragment;

	FeedBackRefreshDoneRunnable(FeedBackFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.refreshView();
		fragment.listView.setRefreshSuccess();
	}
}
