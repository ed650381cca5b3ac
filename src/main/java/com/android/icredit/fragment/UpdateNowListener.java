/*
 * Starts the update download by asking the left menu fragment to show its download dialog when the
 * button is tapped.
 */
package com.android.icredit.fragment;

import android.content.DialogInterface;

/**
 * 立即更新: 开始下载
 */
public class UpdateNowListener implements DialogInterface.OnClickListener {
	private final LeftMenuFragment fragment;

	public UpdateNowListener(LeftMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.showDownloadDialog();
	}
}
