/*
 * Increments page before requesting it with what 2, so FeedBackHandler appends the results; on
 * failure the handler decrements it back.
 */
package com.android.icredit.fragment;

import com.android.icredit.CommounityHttp;

import zrc.widget.ZrcListView;

/** Bottom reached: fetches the next page. */
class FeedBackLoadMoreStartListener implements ZrcListView.OnStartListener {
	private final FeedBackFragment fragment;

	FeedBackLoadMoreStartListener(FeedBackFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		fragment.page++;
		CommounityHttp.loadThreads(fragment.context, fragment.handler, 2, "B", fragment.type, fragment.page,
				fragment.keyword);
	}
}
