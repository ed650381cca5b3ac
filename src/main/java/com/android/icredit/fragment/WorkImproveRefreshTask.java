package com.android.icredit.fragment;

/** Shows the refreshed topics and ends the pull-down state. */
class WorkImproveRefreshTask implements Runnable {
	private final WorkImproveFragment fragment;

	WorkImproveRefreshTask(WorkImproveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.refreshList();
		fragment.listView.setRefreshSuccess();
	}
}
