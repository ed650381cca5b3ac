/*
 * When the comment wait dialog appears, it starts an endless spin on the progress hand and a
 * timer. Once a second the timer increments elapsedTime and posts a message to dialogHandler,
 * which redraws the time on the UI thread.
 */
package com.android.icredit;

import android.content.DialogInterface;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import java.util.Timer;
import java.util.TimerTask;

/** Turns the dialog's hand and starts the seconds counter. */
class CommentDialogShowListener implements DialogInterface.OnShowListener {
	private final CommentActivity activity;

	CommentDialogShowListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// Pivots sit at half the view's own width and height, so the hand turns about its center;
		// the linear interpolator keeps each 1200 ms turn at even speed.
		activity.loadingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		activity.loadingAnimation.setDuration(1200);
		activity.loadingAnimation.setRepeatCount(Animation.INFINITE);
		activity.loadingAnimation.setInterpolator(new LinearInterpolator());
		activity.progressHand.startAnimation(activity.loadingAnimation);
		activity.timerTask = new TimerTask() {
			@Override
			public void run() {
				activity.elapsedTime++;
				activity.message = Message.obtain();
				activity.dialogHandler.sendMessage(activity.message);
			}
		};
		activity.timer = new Timer();
		// The first tick comes after 1 s and then every 1 s, so elapsedTime counts whole seconds;
		// the timer thread only sends messages and never touches views.
		activity.timer.schedule(activity.timerTask, 1000, 1000);
	}
}
