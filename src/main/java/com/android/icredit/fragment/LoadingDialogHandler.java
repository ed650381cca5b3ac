/*
 * Drives the loading dialog on the fragment's handler thread. Message 1 comes every 100 ms from
 * the Timer started in LoadingDialogShowListener and advances the progress image and the seconds
 * text. Message 0 resets the display and closes the dialog.
 */
package com.android.icredit.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 加载框计时: what 0 复位并关闭, 其余每次前进 100 ms.
 */
public class LoadingDialogHandler extends Handler {

	private CreditSearchResultFragment fragment;

	public LoadingDialogHandler(CreditSearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			// The reset puts the image at level 1, not 0, so the first drawable level stays
			// visible.
			fragment.progressValue = 1;
			fragment.progressImage.setImageLevel(1);
			fragment.timeText.setText("0");
			fragment.loadingDialog.dismiss();
		} else {
			// Each tick adds 100 ms; after 25 ticks starttime has grown by 2500 and the image
			// level by 25.
			fragment.starttime += 100;
			fragment.progressValue++;
			fragment.progressImage.setImageLevel((int) fragment.progressValue);
			fragment.progressImage.setMaxWidth(fragment.progressHandImage.getWidth());
			fragment.timeText.setText(fragment.starttime / 1000 + "\"");
		}
	}
}
