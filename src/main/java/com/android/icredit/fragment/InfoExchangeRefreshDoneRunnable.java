package com.android.icredit.fragment;

/** Shows the refreshed topics and ends the pull-down state. */
class InfoExchangeRefreshDoneRunnable implements Runnable {
	private final InfoExchangeFragment fragment;

	InfoExchangeRefreshDoneRunnable(InfoExchangeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.refreshView();
		fragment.listView.setRefreshSuccess();
	}
}
