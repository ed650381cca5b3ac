/*
 * Finishes the main sliding-menu activity whenever it is run.
 */
package com.android.icredit;

/**
 * 再次按返回键: 退出
 */
public class ExitRunnable implements Runnable {
	private final MainSlidingMenuActivity activity;

	public ExitRunnable(MainSlidingMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
