/*
 * Checks the account form before logging in. It rejects an empty or invalid phone number and an
 * empty password, in that order, showing the first problem through loginHandler message 2. That
 * message focuses inputHolder and shows pendingMessage. Valid input goes to doLogin as an account
 * login with loginSystem "0".
 */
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
		// Only the account is trimmed; the password is used exactly as typed, so spaces in it
		// count.
		fragment.pendingAccount = fragment.accountInput.getText().toString().trim();
		String password = fragment.passwordInput.getText().toString();
		// Zero means no problem was found; any other value is the string resource of the first
		// failed check.
		int error = 0;
		// Focus goes to the account field by default, and only an empty password moves it to the
		// password field.
		fragment.inputHolder = fragment.accountInput;
		if (TextUtils.isEmpty(fragment.pendingAccount)) {
			error = R.string.register_phone_number_null;
		} else if (!fragment.isValidPhone(fragment.pendingAccount)) {
			error = R.string.register_phone_number_error;
		} else if (TextUtils.isEmpty(password)) {
			error = R.string.account_password_null;
			fragment.inputHolder = fragment.passwordInput;
		}
		if (error != 0) {
			fragment.pendingMessage = fragment.context.getString(error);
			fragment.loginHandler.sendEmptyMessage(2);
		} else {
			// The empty openId, email and name mark a plain account login, unlike the QQ path,
			// which sends "1" and an openid.
			fragment.doLogin("0", "", fragment.pendingAccount, password, "", "");
		}
	}
}
