/*
 * Resets page to 0 and requests that page with what 1, so FeedBackHandler replaces the topics and
 * later load-mores continue from page 1.
 */
package com.android.icredit.fragment;

import com.android.icredit.CommounityHttp;

import zrc.widget.ZrcListView;

/** Pull-down: fetches the first page again. */
class FeedBackRefreshStartListener implements ZrcListView.OnStartListener {
	private final FeedBackFragment fragment;

	FeedBackRefreshStartListener(FeedBackFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		fragment.page = 0;
		CommounityHttp.loadThreads(fragment.context, fragment.handler, 1, "B", fragment.type, 0, fragment.keyword);
	}
}
