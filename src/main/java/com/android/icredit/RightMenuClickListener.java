/*
 * Starts QueryResultActivity from the main sliding-menu activity with the string extra "tab" set
 * to "1". The main activity is not finished, so back returns to it.
 */
package com.android.icredit;

import android.content.Intent;
import android.view.View;

/**
 * 标题栏右按钮: 打开查询页
 */
public class RightMenuClickListener implements View.OnClickListener {
	private final MainSlidingMenuActivity activity;

	public RightMenuClickListener(MainSlidingMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, QueryResultActivity.class).putExtra("tab", "1"));
	}
}
