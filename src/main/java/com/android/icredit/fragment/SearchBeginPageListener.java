/*
 * Keeps the search start screen's current type and tab styling in step with its pager. Page 0
 * selects history; any other page selects collect, with the matching text colour and indicator.
 */
package com.android.icredit.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.icredit.R;

/**
 * 第 0 页为历史, 第 1 页为收藏: 切换当前类型和标签样式.
 */
public class SearchBeginPageListener implements ViewPager.OnPageChangeListener {

	private SearchBeginFragment fragment;

	public SearchBeginPageListener(SearchBeginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		// Only page 0 means history; any other index is treated as collect.
		boolean history = position == 0;
		fragment.currentType = history ? SearchBeginFragment.HISTORY_TYPE
				: SearchBeginFragment.COLLECT_TYPE;
		int selected = fragment.getResources().getColor(R.color.queryend_submenu_selected);
		int unselected = fragment.getResources().getColor(R.color.queryend_submenu_unselected);
		fragment.historyTab.setTextColor(history ? selected : unselected);
		fragment.collectTab.setTextColor(history ? unselected : selected);
		// INVISIBLE rather than GONE keeps the hidden indicator's space, so the tab layout does
		// not move.
		fragment.historyIndicator.setVisibility(history ? View.VISIBLE : View.INVISIBLE);
		fragment.collectIndicator.setVisibility(history ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
