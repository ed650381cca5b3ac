/*
 * Focuses a password field and opens the keyboard: what 2 picks the old field, 3 picks the new
 * field, and any other value does nothing.
 */
package com.android.icredit;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

/**
 * 消息2：旧密码输入框获得焦点；消息3：新密码输入框获得焦点；并弹出输入法。
 */
class PwdHandler extends Handler {
	private final ChangePWDActivity activity;

	PwdHandler(ChangePWDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		EditText edit = msg.what == 2 ? activity.oldPwdEdit : msg.what == 3 ? activity.newPwdEdit : null;
		if (edit != null) {
			edit.requestFocus();
			activity.inputMethodManager.showSoftInput(edit, 0);
		}
	}
}
