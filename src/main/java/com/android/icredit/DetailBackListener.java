/*
 * Back-button handler that finishes BListDetialActivity, returning to the screen beneath it.
 */
package com.android.icredit;

import android.view.View;

public class DetailBackListener implements View.OnClickListener {
	private final BListDetialActivity activity;

	public DetailBackListener(BListDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
