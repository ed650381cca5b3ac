/*
 * Maps each header tab id to a page of the detail pager: tv_register_info 0, tv_investor_info 1,
 * tv_main_men 2, tv_affiliate_group 3, tv_company_changerecord 4. Clicks from any other view id
 * are ignored.
 */
package com.android.icredit;

import android.view.View;

public class TabClickListener implements View.OnClickListener {
	private final EnterpriseInformationActivity activity;

	public TabClickListener(EnterpriseInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_register_info:
			activity.contentPager.setCurrentItem(0);
			break;
		case R.id.tv_investor_info:
			activity.contentPager.setCurrentItem(1);
			break;
		case R.id.tv_main_men:
			activity.contentPager.setCurrentItem(2);
			break;
		case R.id.tv_affiliate_group:
			activity.contentPager.setCurrentItem(3);
			break;
		case R.id.tv_company_changerecord:
			activity.contentPager.setCurrentItem(4);
			break;
		}
	}
}
