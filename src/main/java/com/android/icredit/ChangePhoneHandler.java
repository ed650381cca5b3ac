/*
 * Handler for the change-phone screen that, on message what 2, focuses the phone field and opens
 * the soft keyboard for it; other messages are ignored.
 */
package com.android.icredit;

import android.os.Handler;
import android.os.Message;

/**
 * 消息2：手机号输入框获得焦点并弹出输入法。
 */
class ChangePhoneHandler extends Handler {
	private final ChangePhoneActivity activity;

	ChangePhoneHandler(ChangePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2) {
			activity.phoneEdit.requestFocus();
			activity.inputMethodManager.showSoftInput(activity.phoneEdit, 0);
		}
	}
}
