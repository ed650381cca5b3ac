package com.android.icredit;

import android.os.Handler;
import android.os.Message;

/** CLOSE_POPUP: closes the "submitted" popup, whose dismiss listener ends the screen. */
class CorrectionHandler extends Handler {
	static final int CLOSE_POPUP = 1;
	private final ErrorCorrectionActivity activity;

	CorrectionHandler(ErrorCorrectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == CLOSE_POPUP && activity.popupWindow != null && activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
	}
}
