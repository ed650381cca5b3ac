/*
 * Fetches the topic off the main thread through ExchangeDetailLoadTask.fetch with "0". It then
 * hands the answer to ExchangeDetailLoadTask.read and tells the pull list whether the refresh
 * worked.
 */
package com.android.icredit;

import android.os.AsyncTask;

/** Pull-down refresh of the topic: ends the header, then binds 2 s later. */
class ExchangeDetailRefreshTask extends AsyncTask<Void, Void, String> {
	private final DetialExchangeActivity activity;

	ExchangeDetailRefreshTask(DetialExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		return ExchangeDetailLoadTask.fetch(activity, "0");
	}

	@Override
	protected void onPostExecute(String answer) {
		// On success the header is marked done before delayedRefresh schedules the bind; a failed
		// read only marks it failed.
		if (ExchangeDetailLoadTask.read(activity, answer)) {
			activity.listView.setRefreshSuccess();
			activity.delayedRefresh();
		} else {
			activity.listView.setRefreshFail();
		}
	}
}
