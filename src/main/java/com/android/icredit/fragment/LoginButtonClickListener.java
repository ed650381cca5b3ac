package com.android.icredit.fragment;

import android.text.TextUtils;
import android.view.View;

import com.android.icredit.R;

/**
 * 账号登录：检查手机号和密码后登录。
 */
class LoginButtonClickListener implements View.OnClickListener {
	private final LoginFragment fragment;

	LoginButtonClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		LoginFragment f = fragment;
		f.pendingAccount = f.accountInput.getText().toString().trim();
		String password = f.passwordInput.getText().toString();
		int error = 0;
		f.inputHolder = f.accountInput;
		if (TextUtils.isEmpty(f.pendingAccount)) {
			error = R.string.register_phone_number_null;
		} else if (!f.isValidPhone(f.pendingAccount)) {
			error = R.string.register_phone_number_error;
		} else if (TextUtils.isEmpty(password)) {
			error = R.string.account_password_null;
			f.inputHolder = f.passwordInput;
		}
		if (error != 0) {
			f.pendingMessage = f.context.getString(error);
			f.loginHandler.sendEmptyMessage(2);
		} else {
			f.doLogin("0", "", f.pendingAccount, password, "", "");
		}
	}
}
