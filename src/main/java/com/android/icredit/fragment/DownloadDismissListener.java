/*
 * Stops DownloadThread whenever the download dialog is dismissed, whatever the cause, so the
 * download ends together with the dialog.
 */
package com.android.icredit.fragment;

import android.content.DialogInterface;

import com.android.icredit.util.DownloadThread;

/**
 * 下载框关闭(含返回键)时停止下载
 */
public class DownloadDismissListener implements DialogInterface.OnDismissListener {

	public DownloadDismissListener(LeftMenuFragment fragment) {
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		DownloadThread.cancel();
	}
}
