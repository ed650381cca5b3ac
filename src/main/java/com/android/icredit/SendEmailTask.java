/*
 * Runs the mail request off the main thread through EnterpriseDetailTask.get, then shows a toast
 * on the UI thread. Only the exact reply "0" counts as success; any other reply, including null,
 * shows the failure toast.
 */
package com.android.icredit;

import android.os.AsyncTask;
import android.net.Uri;
import android.widget.Toast;

/** Asks the server to mail the company's report. */
public class SendEmailTask extends AsyncTask<Void, Void, String> {
	private final EnterpriseInformationActivity activity;
	private final String email;

	public SendEmailTask(EnterpriseInformationActivity activity, String email) {
		this.activity = activity;
		this.email = email;
	}

	@Override
	protected String doInBackground(Void... params) {
		// companyId and email are URI-encoded, so an & or a space in either cannot split the query
		// string.
		return EnterpriseDetailTask.get("http://app.example/enterprises/new/sendReport?companyId=" + Uri.encode(activity.companyId)
				+ "&email=" + Uri.encode(email) + "&reportType=level1");
	}

	@Override
	protected void onPostExecute(String response) {
		Toast.makeText(activity, "0".equals(response) ? "已成功发送邮箱" : "邮箱发送失败", Toast.LENGTH_SHORT).show();
	}
}
