/*
 * Responds to the list reaching its bottom by advancing the fragment's shared page index and
 * requesting that page with code 2, where the pull-down listener uses 1.
 */
package com.android.icredit.fragment;

import com.android.icredit.CommounityHttp;

import zrc.widget.ZrcListView;

/** Bottom reached: fetches the next page. */
class WorkImproveLoadMoreStartListener implements ZrcListView.OnStartListener {
	private final WorkImproveFragment fragment;

	WorkImproveLoadMoreStartListener(WorkImproveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		fragment.pageIndex++;
		CommounityHttp.loadThreads(fragment.context, fragment.uiHandler, 2, "C", fragment.mode, fragment.pageIndex,
				fragment.keyword);
	}
}
