/*
 * Handler for the change-email screen that, on message what 2, focuses the email field and shows
 * the soft keyboard; other messages are ignored.
 */
package com.android.icredit;

import android.os.Handler;
import android.os.Message;

/**
 * 消息2：邮箱输入框获得焦点并弹出输入法。
 */
class EmailHandler extends Handler {
	private final ChangeEmailActivity activity;

	EmailHandler(ChangeEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2) {
			activity.emailEdit.requestFocus();
			activity.inputMethodManager.showSoftInput(activity.emailEdit, 0);
		}
	}
}
