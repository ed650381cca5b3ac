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
		CreditSearchResultFragment f = fragment;
		if (msg.what == 0) {
			f.progressValue = 1;
			f.progressImage.setImageLevel(1);
			f.timeText.setText("0");
			f.loadingDialog.dismiss();
		} else {
			f.starttime += 100;
			f.progressValue++;
			f.progressImage.setImageLevel((int) f.progressValue);
			f.progressImage.setMaxWidth(f.progressHandImage.getWidth());
			f.timeText.setText(f.starttime / 1000 + "\"");
		}
	}
}
