/*
 * When the loading dialog appears, it starts a Timer that posts message 1 to the fragment's
 * handler every 100 ms. It also starts a 60-second countdown with 1-second steps, once only.
 * LoadingDialogDismissListener later cancels the Timer but leaves the countdown alone.
 */
package com.android.icredit.fragment;

import android.content.DialogInterface;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 加载框显示: 每 100 ms 计时一次, 并开始 60 秒倒计时.
 */
public class LoadingDialogShowListener implements DialogInterface.OnShowListener {

	private CreditSearchResultFragment fragment;

	public LoadingDialogShowListener(CreditSearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// The TimerTask runs on the Timer's own thread, so it only posts a message, and the view
		// updates happen in LoadingDialogHandler.
		fragment.timeTask = new TimerTask() {
			@Override
			public void run() {
				fragment.message = fragment.handler.obtainMessage(1);
				fragment.handler.sendMessage(fragment.message);
			}
		};
		fragment.timer = new Timer();
		// The first tick comes 100 ms after the dialog is shown, then one every 100 ms.
		fragment.timer.schedule(fragment.timeTask, 100, 100);
		// A countdown that already exists is not created or started again, so showing the dialog a
		// second time does not restart the 60 seconds.
		if (fragment.countdowntimer == null) {
			fragment.countdowntimer = fragment.new SearchCountDownTimer(60000, 1000);
			fragment.countdowntimer.start();
		}
	}
}
