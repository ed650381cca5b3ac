package com.android.icredit;

import android.content.DialogInterface;

/** Stops the wait dialog's counter and hand and resets the time. */
class CommentDialogDismissListener implements DialogInterface.OnDismissListener {
	private final CommentActivity activity;

	CommentDialogDismissListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (activity.timer != null) {
			activity.timer.cancel();
			activity.timer = null;
		}
		activity.timerTask = null;
		// Message.obtain() leaves what at 0.
		activity.dialogHandler.removeMessages(0);
		activity.message = null;
		activity.elapsedTime = 0;
		activity.timeText.setText("0:00");
		activity.progressHand.clearAnimation();
	}
}
