/*
 * Mail button handler: a logged-in user gets the send-mail dialog, and anyone else sees the
 * activity's login dialog instead.
 */
package com.android.icredit;

import android.view.View;

public class SendMailClickListener implements View.OnClickListener {
	private final EnterpriseInformationActivity activity;

	public SendMailClickListener(EnterpriseInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isLoggedIn()) {
			activity.showSendMailDialog();
		} else {
			activity.loginDialog.show();
		}
	}
}
