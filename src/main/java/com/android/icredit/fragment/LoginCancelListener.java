/*
 * Closes the right menu's login dialog when the user chooses not to log in.
 */
package com.android.icredit.fragment;

import android.content.DialogInterface;

/**
 * 登录对话框: 取消
 */
public class LoginCancelListener implements DialogInterface.OnClickListener {

	private RightMenuFragment fragment;

	public LoginCancelListener(RightMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.loginDialog.dismiss();
	}
}
