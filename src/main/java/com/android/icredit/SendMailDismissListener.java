/*
 * Runs whenever the send-mail dialog closes, for any reason: it calls
 * AppConfig.keyboardHiddenToLost on the activity and clears sendMailDialog, so the activity keeps
 * no reference to the closed dialog.
 */
package com.android.icredit;

import android.content.DialogInterface;
import com.android.icredit.util.AppConfig;

public class SendMailDismissListener implements DialogInterface.OnDismissListener {
	private final EnterpriseInformationActivity activity;

	public SendMailDismissListener(EnterpriseInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		AppConfig.keyboardHiddenToLost(activity);
		activity.sendMailDialog = null;
	}
}
