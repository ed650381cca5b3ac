/*
 * Runs LeftMenuNewFragment.refreshLoginState when it gets message 1 and ignores any other what
 * value.
 */
package com.android.icredit.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 左侧菜单: 消息 1 刷新登录状态
 */
public class LeftMenuHandler extends Handler {
	private final LeftMenuNewFragment fragment;

	public LeftMenuHandler(LeftMenuNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages with any other what value are ignored.
		if (msg.what == 1) {
			fragment.refreshLoginState();
		}
	}
}
