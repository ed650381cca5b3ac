/*
 * Runnable that leaves the start screen: it launches MainSlidingMenuActivity and finishes the
 * start activity so Back does not return to it.
 */
package com.android.icredit;

import android.content.Intent;

/**
 * 启动页延时后进入主界面
 */
public class DelayedStartRunnable implements Runnable {
	private final StartLoadActivity activity;

	public DelayedStartRunnable(StartLoadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startActivity(new Intent(activity, MainSlidingMenuActivity.class));
		activity.finish();
	}
}
