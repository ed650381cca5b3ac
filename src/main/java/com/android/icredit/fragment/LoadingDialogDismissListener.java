package com.android.icredit.fragment;

import android.content.DialogInterface;

/**
 * 加载框关闭: 停止计时并清零.
 */
public class LoadingDialogDismissListener implements DialogInterface.OnDismissListener {

	private CreditSearchResultFragment fragment;

	public LoadingDialogDismissListener(CreditSearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		CreditSearchResultFragment f = fragment;
		if (f.timer != null) {
			f.timer.cancel();
			f.timer = null;
			f.timeTask = null;
		}
		f.handler.removeMessages(1);
		f.message = null;
		f.starttime = 0;
		f.progressValue = 0;
	}
}
