/*
 * Connects the letter side bar to the province list through CityListAdapter.getPositionForSection.
 */
package com.android.icredit;

import android.text.TextUtils;

import com.android.icredit.view.SideBar;

/**
 * 字母导航: 列表跳到该字母的第一个省份.
 */
public class SideBarTouchListener implements SideBar.OnTouchingLetterChangedListener {

	private SelectCityActivity activity;

	public SideBarTouchListener(SelectCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTouchingLetterChanged(String letter) {
		// A null or empty letter maps to -1, the same value the adapter returns when no row
		// matches, so in both cases the list stays where it is.
		int position = TextUtils.isEmpty(letter) ? -1
				: activity.cityAdapter.getPositionForSection(letter);
		if (position != -1) {
			activity.listView.setSelection(position);
		}
	}
}
