/*
 * Receives download thread messages. PROGRESS sets the bar from arg1, DONE closes the download
 * dialog and installs the saved package, and FAILED closes the dialog and shows a toast. Other
 * codes are ignored.
 */
package com.android.icredit.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.icredit.R;
import com.android.icredit.util.DownloadThread;

/**
 * 安装包下载进度: 更新进度条, 完成后安装
 */
public class VersionHandler extends Handler {
	private final LeftMenuFragment fragment;

	public VersionHandler(LeftMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case DownloadThread.PROGRESS:
			// arg1 is passed to setProgress unchanged, so it must already be in the bar's range.
			fragment.downloadProgressBar.setProgress(msg.arg1);
			break;
		case DownloadThread.DONE:
			fragment.downloadDialog.dismiss();
			fragment.installApk(fragment.savePath);
			break;
		case DownloadThread.FAILED:
			fragment.downloadDialog.dismiss();
			Toast.makeText(fragment.context, R.string.version_download_failed, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
