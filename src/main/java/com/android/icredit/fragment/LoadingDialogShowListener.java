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
		final CreditSearchResultFragment f = fragment;
		f.timeTask = new TimerTask() {
			@Override
			public void run() {
				f.message = f.handler.obtainMessage(1);
				f.handler.sendMessage(f.message);
			}
		};
		f.timer = new Timer();
		f.timer.schedule(f.timeTask, 100, 100);
		if (f.countdowntimer == null) {
			f.countdowntimer = f.new SearchCountDownTimer(60000, 1000);
			f.countdowntimer.start();
		}
	}
}
