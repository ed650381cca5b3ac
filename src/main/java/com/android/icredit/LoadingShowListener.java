/*
 * Starts the loading dialog's feedback when it shows. It sets AppConfig.duocizhuzhong, spins the
 * hand image, and starts a timer that sends the elapsed seconds every second as a what 21 message,
 * the code LoadingHandler reacts to.
 */
package com.android.icredit;

import android.content.DialogInterface;
import android.os.Message;
import android.view.animation.AnimationUtils;
import com.android.icredit.util.AppConfig;
import java.util.Timer;
import java.util.TimerTask;

/** Starts the loading dialog's animation and its seconds timer. */
public class LoadingShowListener implements DialogInterface.OnShowListener {
	private final EnterpriseInformationActivity activity;

	public LoadingShowListener(EnterpriseInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		AppConfig.duocizhuzhong = true;
		activity.animation = AnimationUtils.loadAnimation(activity, R.anim.rotate);
		activity.progressHandImage.startAnimation(activity.animation);
		// Resetting the count here makes each show count from 1 again.
		activity.startTime = 0;
		activity.timer = new Timer();
		activity.timerTask = new TimerTask() {
			@Override
			public void run() {
				activity.message = Message.obtain(activity.handler, 21);
				activity.message.arg1 = (int) ++activity.startTime;
				activity.message.sendToTarget();
			}
		};
		// The first tick comes after 1000 ms and then one every 1000 ms, giving arg1 values 1, 2,
		// 3 and so on.
		activity.timer.schedule(activity.timerTask, 1000, 1000);
	}
}
