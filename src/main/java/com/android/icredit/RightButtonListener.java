/*
 * Toggles the host activity's sliding menu each time the view is tapped, opening it when closed
 * and closing it when open.
 */
package com.android.icredit;

import android.view.View;

/**
 * 标题栏右按钮: 打开/关闭侧滑菜单
 */
public class RightButtonListener implements View.OnClickListener {
	private final BaseSlideMenuActivity activity;

	public RightButtonListener(BaseSlideMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.getSlidingMenu().toggle();
	}
}
