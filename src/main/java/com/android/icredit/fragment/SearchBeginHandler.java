/*
 * On message 1, reloads both the history and the collect lists of the search start screen. It does
 * nothing before the history page exists.
 */
package com.android.icredit.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * what 1: 重新载入历史与收藏.
 */
public class SearchBeginHandler extends Handler {

	private SearchBeginFragment fragment;

	public SearchBeginHandler(SearchBeginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive before historyFragment is created are dropped, not kept for later.
		if (msg.what == 1 && fragment.historyFragment != null) {
			fragment.historyFragment.refresh();
			fragment.collectFragment.refresh();
		}
	}
}
