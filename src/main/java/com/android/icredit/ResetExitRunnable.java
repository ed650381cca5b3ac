/*
 * Clears exitPending on the main activity when run and changes no other state.
 */
package com.android.icredit;

/**
 * 两秒内未再按返回键: 取消退出
 */
public class ResetExitRunnable implements Runnable {
	private final MainSlidingMenuActivity activity;

	public ResetExitRunnable(MainSlidingMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.exitPending = false;
	}
}
