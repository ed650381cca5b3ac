package com.android.icredit;

import android.os.AsyncTask;

/** Reloads the topic after a reply and binds it at once. */
class ExchangeDetailReloadTask extends AsyncTask<Void, Void, String> {
	private final DetialExchangeActivity activity;

	ExchangeDetailReloadTask(DetialExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		return ExchangeDetailLoadTask.fetch(activity, "0");
	}

	@Override
	protected void onPostExecute(String answer) {
		if (ExchangeDetailLoadTask.read(activity, answer)) {
			activity.bindDetail();
		}
	}
}
