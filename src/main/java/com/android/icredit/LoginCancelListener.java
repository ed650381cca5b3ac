/*
 * Closes the dialog whose button it serves and does nothing else.
 */
package com.android.icredit;

import android.content.DialogInterface;

public class LoginCancelListener implements DialogInterface.OnClickListener {
	private final EnterpriseInformationActivity activity;

	public LoginCancelListener(EnterpriseInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
