/*
 * Click handler that closes the given activity, returning to whatever screen lies beneath it.
 */
package com.android.icredit;

import android.app.Activity;
import android.view.View;

/**
 * 返回: 关闭页面
 */
public class BackClickListener implements View.OnClickListener {
	private final Activity activity;

	public BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
