/*
 * Responds only to what 2. The nickname field is focused first, because the input method attaches
 * to the focused view, and then the keyboard is requested.
 */
package com.android.icredit;

import android.os.Handler;
import android.os.Message;

/**
 * 消息2：昵称输入框获得焦点并弹出输入法。
 */
class NickNameHandler extends Handler {
	private final ChangeNickNameActivity activity;

	NickNameHandler(ChangeNickNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2) {
			activity.nicknameEdit.requestFocus();
			activity.inputMethodManager.showSoftInput(activity.nicknameEdit, 0);
		}
	}
}
