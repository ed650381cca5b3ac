/*
 * Clears the left menu's update dialog reference once the dialog is dismissed, so code that later
 * reads the field sees null.
 */
package com.android.icredit.fragment;

import android.content.DialogInterface;

/**
 * 版本提示框关闭后释放
 */
public class UpdateDismissListener implements DialogInterface.OnDismissListener {
	private final LeftMenuFragment fragment;

	public UpdateDismissListener(LeftMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		fragment.updateDialog = null;
	}
}
