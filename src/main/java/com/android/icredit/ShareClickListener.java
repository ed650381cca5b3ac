/*
 * Share button handler: it puts the displayed company name into a plain-text ACTION_SEND intent
 * and wraps that in a chooser with a fixed title, so the user picks the target app each time.
 */
package com.android.icredit;

import android.content.Intent;
import android.view.View;

public class ShareClickListener implements View.OnClickListener {
	private final EnterpriseInformationActivity activity;

	public ShareClickListener(EnterpriseInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, activity.companyNameView.getText().toString());
		sendIntent.setType("text/plain");
		activity.startActivity(Intent.createChooser(sendIntent, "请选择一个应用进行分享"));
	}
}
