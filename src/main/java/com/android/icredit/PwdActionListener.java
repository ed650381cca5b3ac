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
		ChangePWDActivity a = activity;
		a.inputMethodManager.hideSoftInputFromWindow(a.newPwdEdit.getWindowToken(), 0);
		if (v.getId() == R.id.ll_changepw_back) {
			a.finish();
			return;
		}
		String password = a.newPwdEdit.getText().toString();
		int error = 0;
		if (!a.fromPhoneReset && TextUtils.isEmpty(a.oldPwdEdit.getText())) {
			error = R.string.account_old_password_null;
		} else if (!a.fromPhoneReset && !Boolean.TRUE.equals(a.oldPwdEdit.getTag())) {
			error = R.string.account_old_password_checking;
			a.oldPwdEdit.getOnFocusChangeListener().onFocusChange(a.oldPwdEdit, false);
		} else if (TextUtils.isEmpty(password)) {
			error = R.string.account_password_null;
		} else if (!password.equals(a.reNewPwdEdit.getText().toString())) {
			error = R.string.account_password_differ;
		}
		if (error != 0) {
			Toast.makeText(a, error, Toast.LENGTH_SHORT).show();
		} else if (a.fromPhoneReset) {
			a.changePassword("0", "", a.phone, password);
		} else {
			a.changePassword(a.accountFlag, a.loginVO.getKey(), a.loginVO.getAccount(), password);
		}
	}
}
