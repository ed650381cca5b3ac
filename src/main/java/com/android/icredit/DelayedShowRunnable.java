/*
 * Runnable that asks the input method manager to show the soft keyboard for the query screen's
 * search box.
 */
package com.android.icredit;

/**
 * 打开搜索框的软键盘.
 */
public class DelayedShowRunnable implements Runnable {

	private QueryResultActivity activity;

	public DelayedShowRunnable(QueryResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.inputMethodManager.showSoftInput(activity.searchEdit, 0);
	}
}
