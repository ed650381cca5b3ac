/*
 * Handles what 21 messages, whose arg1 holds the elapsed seconds, by showing that count; all other
 * messages are ignored.
 */
package com.android.icredit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/** Shows the loading dialog's seconds; at 20 seconds it offers to close. */
public class LoadingHandler extends Handler {
	private final EnterpriseInformationActivity activity;

	public LoadingHandler(EnterpriseInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 21) {
			activity.timeText.setText(msg.arg1 + "秒");
			// Only the tick whose arg1 is exactly 20 reveals closeLayout and swaps the seconds
			// text for the close prompt.
			if (msg.arg1 == 20) {
				activity.closeLayout.setVisibility(View.VISIBLE);
				activity.timeText.setText(activity.getResources().getString(R.string.duoci_close));
			}
		}
	}
}
