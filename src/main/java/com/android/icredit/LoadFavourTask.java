/*
 * Fetches the praise count and the comment count for the URL-encoded company key in one background
 * pass, then writes each into its label.
 */
package com.android.icredit;

import android.os.AsyncTask;
import android.net.Uri;

/** Loads the praise and comment counts. */
public class LoadFavourTask extends AsyncTask<Void, Void, String[]> {
	private final EnterpriseInformationActivity activity;

	public LoadFavourTask(EnterpriseInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String[] doInBackground(Void... params) {
		String unique = Uri.encode(activity.unique);
		return new String[] { EnterpriseDetailTask.get("http://app.example/enterprises/new/getFavourCount?unique=" + unique),
				EnterpriseDetailTask.get("http://app.example/enterprises/new/getEvaluateCount?unique=" + unique) };
	}

	@Override
	protected void onPostExecute(String[] counts) {
		if (counts[0] != null) {
			// Every "0" character in the resource text is replaced by the count, so a template
			// holding one "0" with a count of "12" shows "12" there. A null count leaves the label
			// unchanged.
			activity.favourCount.setText(activity.getResources().getString(R.string.information_praise).replace("0", counts[0]));
		}
		if (counts[1] != null) {
			activity.evaluateCount.setText(activity.getResources().getString(R.string.information_evaluate).replace("0", counts[1]));
		}
	}
}
