/*
 * Starts an old-password check when the field loses focus with text in it; gaining focus or an
 * empty field does nothing.
 */
package com.android.icredit;

import android.text.TextUtils;
import android.view.View;

/**
 * 旧密码输入框失去焦点时向服务器验证旧密码；验证通过时PwdCheckCallback把tag置为TRUE。
 */
class PwdFocusListener implements View.OnFocusChangeListener {
	private final ChangePWDActivity activity;

	PwdFocusListener(ChangePWDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		String oldPwd = activity.oldPwdEdit.getText().toString();
		if (!hasFocus && !TextUtils.isEmpty(oldPwd)) {
			// Clearing the tag first stops an earlier TRUE from vouching for the new text while
			// the check is pending.
			activity.oldPwdEdit.setTag(null);
			activity.checkProgress.setVisibility(View.VISIBLE);
			activity.checkOldPassword(activity.accountFlag, activity.loginVO.getKey(), activity.loginVO.getAccount(), oldPwd);
		}
	}
}
