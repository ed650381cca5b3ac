/*
 * Long-press handler on the company name that opens the copy popup below it; returning true
 * consumes the press so no plain click follows.
 */
package com.android.icredit;

import android.view.View;

public class CompanyNameLongClickListener implements View.OnLongClickListener {
	private final EnterpriseInformationActivity activity;

	public CompanyNameLongClickListener(EnterpriseInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.copyPopup.showAsDropDown(activity.companyNameView);
		return true;
	}
}
