/*
 * Start button of the intro pager: it opens MainSlidingMenuActivity and then finishes the intro
 * activity, so pressing back on the main screen does not return to the intro pages.
 */
package com.android.icredit;

import android.content.Intent;
import android.view.View;

/**
 * 引导页"开始"按钮: 进入主界面
 */
public class StartClickListener implements View.OnClickListener {
	private final IntroductoryPagerActivity activity;

	public StartClickListener(IntroductoryPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MainSlidingMenuActivity.class));
		activity.finish();
	}
}
