/*
 * Click handler for the collect button: a logged-in user triggers loadCollectState on the company
 * screen, and anyone else gets the login dialog.
 */
package com.android.icredit;

import android.view.View;

public class CollectClickListener implements View.OnClickListener {
	private final EnterpriseInformationActivity activity;

	public CollectClickListener(EnterpriseInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isLoggedIn()) {
			activity.loadCollectState();
		} else {
			activity.loginDialog.show();
		}
	}
}
