/*
 * Opens the account registration screen with request code 9, so LoginFragment gets the result in
 * onActivityResult.
 */
package com.android.icredit.fragment;

import android.content.Intent;
import android.view.View;

import com.android.icredit.AccountRegisterActivity;

/**
 * 打开注册界面（请求码9，结果回到LoginFragment自动登录）。
 */
class RegisterClickListener implements View.OnClickListener {
	private final LoginFragment fragment;

	RegisterClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivityForResult(new Intent(fragment.getActivity(), AccountRegisterActivity.class), 9);
	}
}
