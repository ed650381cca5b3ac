/*
 * Dialog button handler that stops DownloadThread and then dismisses the fragment's
 * downloadDialog.
 */
package com.android.icredit.fragment;

import android.content.DialogInterface;

import com.android.icredit.util.DownloadThread;

/**
 * 取消下载
 */
public class DownloadCancelListener implements DialogInterface.OnClickListener {
	private final LeftMenuFragment fragment;

	public DownloadCancelListener(LeftMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DownloadThread.cancel();
		fragment.downloadDialog.dismiss();
	}
}
