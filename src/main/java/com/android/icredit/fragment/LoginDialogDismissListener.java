/*
 * Sends the right menu back to its history page whenever the login dialog closes, whichever button
 * closed it.
 */
package com.android.icredit.fragment;

import android.content.DialogInterface;

/**
 * 登录对话框关闭: 回到搜索历史页
 */
public class LoginDialogDismissListener implements DialogInterface.OnDismissListener {

	private RightMenuFragment fragment;

	public LoginDialogDismissListener(RightMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		fragment.showHistoryPage();
	}
}
