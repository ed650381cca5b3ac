/*
 * Click handler for the copy popup: it puts the company name shown on screen onto the clipboard as
 * plain text, closes the popup and confirms with a toast.
 */
package com.android.icredit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

/** Copies the company name. */
public class CopyClickListener implements View.OnClickListener {
	private final EnterpriseInformationActivity activity;

	public CopyClickListener(EnterpriseInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The label "name" only describes the clip; the pasted content is the name text.
		clipboard.setPrimaryClip(ClipData.newPlainText("name", activity.companyNameView.getText()));
		activity.copyPopup.dismiss();
		Toast.makeText(activity, "已复制", Toast.LENGTH_SHORT).show();
	}
}
