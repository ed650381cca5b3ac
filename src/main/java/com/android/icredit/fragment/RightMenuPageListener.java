/*
 * Updates the right menu when its pager changes page. It marks the matching tab as selected and
 * sets every tab's colour. It reads the stored login data again and shows the login dialog when
 * the collect or reply page, 1 or 2, opens while nobody is logged in.
 */
package com.android.icredit.fragment;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.android.icredit.R;

/**
 * 右侧导航页面切换: 标记当前标签; 未登录时收藏和评价页提示登录
 */
public class RightMenuPageListener implements ViewPager.OnPageChangeListener {

	private RightMenuFragment fragment;

	public RightMenuPageListener(RightMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		// The array order must match the pager's page order: history 0, collect 1, reply 2.
		TextView[] tabs = { fragment.historyTab, fragment.collectTab, fragment.replyTab };
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == position);
			tabs[i].setTextColor(fragment.getResources().getColor(
					i == position ? R.color.rightmenu_tab_selected : R.color.rightmenu_tab_normal));
		}
		// Read again on every page change, so a login or logout made elsewhere is seen here.
		fragment.loginInfo = fragment.prefs.getString("login_data", "");
		// The history page needs no login. For example, moving to page 2 while logged out shows
		// the dialog, and closing it returns to history through LoginDialogDismissListener.
		if (position > 0 && fragment.loginInfo.length() == 0) {
			fragment.loginDialog.show();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
