/*
 * Undoes LoadingShowListener when the loading dialog closes: it cancels and drops the seconds
 * timer and clears AppConfig.duocizhuzhong.
 */
package com.android.icredit;

import android.content.DialogInterface;
import com.android.icredit.util.AppConfig;

/** Stops the loading dialog's timer. */
public class LoadingDismissListener implements DialogInterface.OnDismissListener {
	private final EnterpriseInformationActivity activity;

	public LoadingDismissListener(EnterpriseInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (activity.timer != null) {
			activity.timer.cancel();
			// Nulling the field makes the next show build a fresh Timer, since a cancelled Timer
			// cannot be scheduled again.
			activity.timer = null;
		}
		AppConfig.duocizhuzhong = false;
	}
}
