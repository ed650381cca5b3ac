package com.android.icredit;

import android.os.Handler;
import android.os.Message;

/** One tick a second of the wait dialog: shows the time as m:ss, closes it after an hour. */
class CommentDialogHandler extends Handler {
	private final CommentActivity activity;

	CommentDialogHandler(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		long time = activity.elapsedTime;
		if (time / 60 >= 60) {
			activity.progressDialog.dismiss();
		} else {
			activity.timeText.setText((time / 60) + ":" + (time % 60 / 10) + (time % 60 % 10));
		}
	}
}
