/*
 * Handler bound to a SearchResultActivity: a message whose what is 1 makes the activity rebuild
 * its right-side menu, and any other code is ignored.
 */
package com.android.icredit;

import android.os.Handler;
import android.os.Message;

/**
 * what 1: 查询结束(搜索历史已变), 刷新右侧导航.
 */
public class SearchResultHandler extends Handler {

	private SearchResultActivity activity;

	public SearchResultHandler(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.refreshRightMenu();
		}
	}
}
