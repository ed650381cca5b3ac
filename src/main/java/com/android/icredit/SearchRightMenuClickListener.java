/*
 * Toggles the search screen's slidingMenu field, so a tap opens the right navigation when closed
 * and closes it when open.
 */
package com.android.icredit;

import android.view.View;

/**
 * 右侧按钮: 打开或收起右侧导航.
 */
public class SearchRightMenuClickListener implements View.OnClickListener {

	private SearchResultActivity activity;

	public SearchRightMenuClickListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.slidingMenu.toggle();
	}
}
