/*
 * Starts loading the next page when the list reaches its bottom, using message code 2 so that
 * InfoExchangeHandler appends the results.
 */
package com.android.icredit.fragment;

import com.android.icredit.CommounityHttp;

import zrc.widget.ZrcListView;

/** Bottom reached: fetches the next page. */
class InfoExchangeLoadMoreStartListener implements ZrcListView.OnStartListener {
	private final InfoExchangeFragment fragment;

	InfoExchangeLoadMoreStartListener(InfoExchangeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		// The page is increased before the request, and InfoExchangeHandler lowers it again if the
		// request fails.
		fragment.page++;
		CommounityHttp.loadThreads(fragment.context, fragment.handler, 2, "A", fragment.type, fragment.page,
				fragment.keyword);
	}
}
