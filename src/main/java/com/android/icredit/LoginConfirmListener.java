/*
 * Opens LoginActivity for a result with request code 1, so the outcome comes back through the
 * enterprise screen's onActivityResult.
 */
package com.android.icredit;

import android.content.DialogInterface;
import android.content.Intent;

public class LoginConfirmListener implements DialogInterface.OnClickListener {
	private final EnterpriseInformationActivity activity;

	public LoginConfirmListener(EnterpriseInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1);
	}
}
