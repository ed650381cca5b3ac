/*
 * Handles the confirm button of the update prompt by only dismissing the left menu's update
 * dialog; no download starts here.
 */
package com.android.icredit.fragment;

import android.content.DialogInterface;

/**
 * 版本提示框按钮: 关闭提示框
 */
public class UpdateConfirmListener implements DialogInterface.OnClickListener {
	private final LeftMenuFragment fragment;

	public UpdateConfirmListener(LeftMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.updateDialog.dismiss();
	}
}
