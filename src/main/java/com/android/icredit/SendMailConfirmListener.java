/*
 * Confirm button of the send-mail dialog: it reads the trimmed address, and only when isValidEmail
 * accepts it is the address saved and the send started; otherwise a format-error toast is shown.
 */
package com.android.icredit;

import android.content.DialogInterface;
import android.widget.Toast;

public class SendMailConfirmListener implements DialogInterface.OnClickListener {
	private final EnterpriseInformationActivity activity;

	public SendMailConfirmListener(EnterpriseInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String email = activity.mailEdit.getText().toString().trim();
		if (EnterpriseInformationActivity.isValidEmail(email)) {
			// commit writes synchronously, so the address is stored before sendEmail runs, even if
			// the send later fails.
			activity.prefs.edit().putString("userEmail", email).commit();
			activity.sendEmail(email);
		} else {
			Toast.makeText(activity, "请输入正确的邮箱格式", Toast.LENGTH_SHORT).show();
		}
	}
}
