/*
 * Keeps the five tab labels in step with the enterprise ViewPager. The selected page's tab gets
 * the selected colour and the rest get the normal one, and each scroll offset is copied into
 * activity.pageOffset.
 */
package com.android.icredit;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

/** Marks the tab of the shown page. */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
	private final EnterpriseInformationActivity activity;

	public PageChangeListener(EnterpriseInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// The array order maps page index to tab, so page 2 colours mainMenTab; a position outside
		// 0 to 4 leaves every tab normal.
		TextView[] tabs = { activity.registerInfoTab, activity.investorInfoTab, activity.mainMenTab, activity.affiliateGroupTab,
				activity.changeRecordTab };
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(activity.getResources().getColor(i == position ? R.color.enterprise_tab_selected : R.color.enterprise_tab_normal));
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		activity.pageOffset = positionOffset;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
