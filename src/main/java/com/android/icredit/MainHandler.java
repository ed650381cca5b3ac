/*
 * Passes menu choices to the main activity. A non-null obj becomes the title, what selects the
 * fragment, and the sliding menu then closes to show that content.
 */
package com.android.icredit;

import android.os.Handler;
import android.os.Message;

/**
 * 左侧菜单的选择: what 为页面序号, obj 为标题(可空)
 */
public class MainHandler extends Handler {
	private final MainSlidingMenuActivity activity;

	public MainHandler(MainSlidingMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj != null) {
			activity.setTitle((CharSequence) msg.obj);
		}
		activity.switchFragment(msg.what);
		activity.getSlidingMenu().showContent();
	}
}
