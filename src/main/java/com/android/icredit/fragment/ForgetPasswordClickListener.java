/*
 * Opens ChangePhoneActivity with funFlag 1 and the trimmed account input prefilled as phone.
 * Request code 9 brings the outcome back to LoginFragment's onActivityResult.
 */
package com.android.icredit.fragment;

import android.content.Intent;
import android.view.View;

import com.android.icredit.ChangePhoneActivity;

/**
 * 忘记密码：验证手机号后设置新密码（请求码9，结果回到LoginFragment自动登录）。
 */
class ForgetPasswordClickListener implements View.OnClickListener {
	private final LoginFragment fragment;

	ForgetPasswordClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), ChangePhoneActivity.class);
		intent.putExtra("funFlag", 1);
		intent.putExtra("phone", fragment.accountInput.getText().toString().trim());
		fragment.startActivityForResult(intent, 9);
	}
}
