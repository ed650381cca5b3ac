/*
 * Stops the loading dialog's progress ticks when it closes and resets the elapsed time and
 * progress to 0. The 60-second countdown timer is left as it is.
 */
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
		if (fragment.timer != null) {
			fragment.timer.cancel();
			fragment.timer = null;
			fragment.timeTask = null;
		}
		// Ticks that the Timer has already queued would still arrive after cancel, so they are
		// removed here to stop them moving the progress on a closed dialog.
		fragment.handler.removeMessages(1);
		fragment.message = null;
		fragment.starttime = 0;
		fragment.progressValue = 0;
	}
}
