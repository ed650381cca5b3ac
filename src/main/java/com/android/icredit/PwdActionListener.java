/*
 * Handles both the back and the submit button of the password screen; the keyboard is hidden first
 * in either case. Submit checks the fields in order and toasts the first error. Otherwise it calls
 * changePassword with the login credentials or, for a phone reset, with flag "0", an empty key and
 * the phone.
 */
package com.android.icredit;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * 返回：关闭界面；提交：旧密码须已验证（找回密码时不需要），新密码非空且两次一致后提交。
 */
class PwdActionListener implements View.OnClickListener {
	private final ChangePWDActivity activity;

	PwdActionListener(ChangePWDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.inputMethodManager.hideSoftInputFromWindow(activity.newPwdEdit.getWindowToken(), 0);
		if (v.getId() == R.id.ll_changepw_back) {
			activity.finish();
			return;
		}
		String password = activity.newPwdEdit.getText().toString();
		int error = 0;
		if (!activity.fromPhoneReset && TextUtils.isEmpty(activity.oldPwdEdit.getText())) {
			error = R.string.account_old_password_null;
		} else if (!activity.fromPhoneReset && !Boolean.TRUE.equals(activity.oldPwdEdit.getTag())) {
			error = R.string.account_old_password_checking;
			// Calling the focus listener directly starts the server check now, so a later tap can
			// pass once PwdCheckCallback sets the tag.
			activity.oldPwdEdit.getOnFocusChangeListener().onFocusChange(activity.oldPwdEdit, false);
		} else if (TextUtils.isEmpty(password)) {
			error = R.string.account_password_null;
		} else if (!password.equals(activity.reNewPwdEdit.getText().toString())) {
			error = R.string.account_password_differ;
		}
		if (error != 0) {
			Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
		} else if (activity.fromPhoneReset) {
			activity.changePassword("0", "", activity.phone, password);
		} else {
			activity.changePassword(activity.accountFlag, activity.loginVO.getKey(), activity.loginVO.getAccount(), password);
		}
	}
}
