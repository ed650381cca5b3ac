/*
 * Turns the JSON answer to a topic-list request into the fragment's item list: a what of 1
 * replaces the list, any other what appends to it. A response that yields no list shows a toast
 * with the server message. On a failed append it also takes back the page increment made before
 * the request. Either way it ends by calling refreshDone or loadMoreDone, so the list view always
 * leaves its loading state.
 */
package com.android.icredit.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.icredit.CommounityHttp;
import com.android.icredit.entity.CommounitVO;

import java.util.ArrayList;
import java.util.List;

/** Takes a getThreads answer: what 1 replaces the topics with the first page, 2 appends the next page. */
class InfoExchangeHandler extends Handler {
	private final InfoExchangeFragment fragment;

	InfoExchangeHandler(InfoExchangeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		List<CommounitVO> list = CommounityHttp.threads((String) msg.obj);
		if (list == null) {
			Toast.makeText(fragment.context, CommounityHttp.message(fragment.context, (String) msg.obj),
					Toast.LENGTH_SHORT).show();
		}
		// On a failed refresh the old items stay, but refreshDone still runs to end the pull-down.
		if (msg.what == 1) {
			if (list != null) {
				fragment.items = list;
			}
			fragment.refreshDone();
		} else {
			if (list != null) {
				// Builds a new list rather than adding to the current one, so fragment.items is
				// replaced in a single assignment.
				List<CommounitVO> all = new ArrayList<CommounitVO>(fragment.items);
				all.addAll(list);
				fragment.items = all;
			} else {
				// Undoes the page++ done when the load started, so the next load asks for the same
				// page again; for example, a failed request for page 3 leaves page at 2.
				fragment.page--;
			}
			fragment.loadMoreDone();
		}
	}
}
