/*
 * Toggles the sliding menu on each click, opening it when closed and closing it when open.
 */
package com.android.icredit;

import android.view.View;

/**
 * 标题栏左按钮: 打开/关闭左侧菜单
 */
public class LeftMenuClickListener implements View.OnClickListener {
	private final MainSlidingMenuActivity activity;

	public LeftMenuClickListener(MainSlidingMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.slidingMenu.toggle();
	}
}
