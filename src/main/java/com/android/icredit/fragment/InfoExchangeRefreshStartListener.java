/*
 * Starts a pull-down refresh: it resets paging and asks for page 0 with message code 1, so
 * InfoExchangeHandler replaces the items.
 */
package com.android.icredit.fragment;

import com.android.icredit.CommounityHttp;

import zrc.widget.ZrcListView;

/** Pull-down: fetches the first page again. */
class InfoExchangeRefreshStartListener implements ZrcListView.OnStartListener {
	private final InfoExchangeFragment fragment;

	InfoExchangeRefreshStartListener(InfoExchangeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		// Resetting to 0 keeps the next load-more, which runs page++ first, asking for page 1.
		fragment.page = 0;
		CommounityHttp.loadThreads(fragment.context, fragment.handler, 1, "A", fragment.type, 0, fragment.keyword);
	}
}
