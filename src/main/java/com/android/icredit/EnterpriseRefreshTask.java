/*
 * Subclass of EnterpriseDetailTask that asks the enterpriseRefresh endpoint for fresh data. Before
 * the request it shows the loading dialog and starts a one-second timer that sends the running
 * second count to timeHandler as message 21. Afterwards it stops the timer, removes the old pager
 * fragments on a non-empty answer, and lets the parent parse the answer and fill the screen.
 */
package com.android.icredit;

import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.android.icredit.util.AppConfig;

import java.util.Timer;
import java.util.TimerTask;

/** Refreshes stale company data behind the loading dialog, whose timer counts the seconds. */
public class EnterpriseRefreshTask extends EnterpriseDetailTask {

	public EnterpriseRefreshTask(EnterpriseInfoDetialActivity activity) {
		super(activity);
	}

	@Override
	protected void onPreExecute() {
		activity.loadingDialog.show();
		AppConfig.duocizhuzhong = true;
		activity.timer = new Timer();
		activity.timerTask = new TimerTask() {
			@Override
			public void run() {
				if (activity.timeHandler != null) {
					Message message = Message.obtain(activity.timeHandler, 21);
					// arg1 carries startTime after its increment, so the first tick sends one more
					// than the starting value.
					message.arg1 = (int) ++activity.startTime;
					message.sendToTarget();
				}
			}
		};
		activity.timer.schedule(activity.timerTask, 1000, 1000);
	}

	@Override
	protected String doInBackground(Void... params) {
		return get(URL + "enterpriseRefresh" + companyQuery(activity.unique, activity.province, activity.companyId));
	}

	@Override
	protected void onPostExecute(String response) {
		activity.timer.cancel();
		activity.loadingDialog.dismiss();
		// The pager would take the old pages back by their tags: drop them so the new data shows.
		if (!TextUtils.isEmpty(response) && activity.fragments != null) {
			FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
			for (Fragment page : activity.fragments) {
				transaction.remove(page);
			}
			transaction.commit();
			// Running the removal at once means the fragments are gone before the parent's
			// onPostExecute fills the screen.
			activity.getSupportFragmentManager().executePendingTransactions();
		}
		super.onPostExecute(response);
	}

	@Override
	protected void onCancelled() {
		// A cancelled task skips onPostExecute, so the timer must be stopped here too.
		activity.timer.cancel();
	}
}
