package com.android.icredit.fragment;

import com.android.icredit.CommounityHttp;

/** Shows the topics after a load-more; a short page means there is no more to load. */
class WorkImproveLoadMoreTask implements Runnable {
	private final WorkImproveFragment fragment;

	WorkImproveLoadMoreTask(WorkImproveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.refreshList();
		if (fragment.items.size() < (fragment.pageIndex + 1) * CommounityHttp.PAGE_SIZE) {
			fragment.listView.stopLoadMore();
		} else {
			fragment.listView.setLoadMoreSuccess();
		}
	}
}
