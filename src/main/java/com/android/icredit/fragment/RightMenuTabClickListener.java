/*
 * Moves the right menu's pager to the page of the tapped tab. The page change then updates the tab
 * styling and runs the login check.
 */
package com.android.icredit.fragment;

import android.view.View;

import com.android.icredit.R;

/**
 * 右侧导航标签点击: 切换到对应页面
 */
public class RightMenuTabClickListener implements View.OnClickListener {

	private RightMenuFragment fragment;

	public RightMenuTabClickListener(RightMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Ids other than the three tabs do nothing.
		switch (v.getId()) {
		case R.id.tv_rightmenu_history:
			fragment.contentPager.setCurrentItem(0);
			break;
		case R.id.tv_rightmenu_mycollect:
			fragment.contentPager.setCurrentItem(1);
			break;
		case R.id.tv_rightmenu_myreply:
			fragment.contentPager.setCurrentItem(2);
			break;
		}
	}
}
