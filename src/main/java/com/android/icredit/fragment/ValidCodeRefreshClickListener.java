/*
 * Loads a new verification code image for the current job each time the refresh view is tapped.
 */
package com.android.icredit.fragment;

import android.view.View;

public class ValidCodeRefreshClickListener implements View.OnClickListener {

	private CreditSearchResultFragment fragment;

	public ValidCodeRefreshClickListener(CreditSearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		new ValidCodeImageTask(fragment).execute();
	}
}
