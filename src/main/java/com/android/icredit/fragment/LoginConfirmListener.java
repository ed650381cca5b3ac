/*
 * Closes the login dialog and opens LoginActivity with request code 1, so the fragment gets the
 * login result in onActivityResult.
 */
package com.android.icredit.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.android.icredit.LoginActivity;

/**
 * 登录对话框: 去登录
 */
public class LoginConfirmListener implements DialogInterface.OnClickListener {

	private RightMenuFragment fragment;

	public LoginConfirmListener(RightMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.loginDialog.dismiss();
		fragment.startActivityForResult(new Intent(fragment.context, LoginActivity.class), 1);
	}
}
