/*
 * Back-button handler that finishes the error correction screen without setting any result.
 */
package com.android.icredit;

import android.view.View;

class CorrectionBackListener implements View.OnClickListener {
	private final ErrorCorrectionActivity activity;

	CorrectionBackListener(ErrorCorrectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
