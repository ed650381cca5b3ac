/*
 * Responds to a pull-down by resetting the fragment's page index to 0, then requesting page 0 with
 * code 1, so the next load-more asks for page 1.
 */
package com.android.icredit.fragment;

import com.android.icredit.CommounityHttp;

import zrc.widget.ZrcListView;

/** Pull-down: fetches the first page again. */
class WorkImproveRefreshStartListener implements ZrcListView.OnStartListener {
	private final WorkImproveFragment fragment;

	WorkImproveRefreshStartListener(WorkImproveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		fragment.pageIndex = 0;
		CommounityHttp.loadThreads(fragment.context, fragment.uiHandler, 1, "C", fragment.mode, 0, fragment.keyword);
	}
}
