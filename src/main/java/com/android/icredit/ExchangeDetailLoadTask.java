package com.android.icredit;

import android.os.AsyncTask;
import android.widget.Toast;

import com.android.icredit.entity.CommounitVO;
import com.android.icredit.util.JsonUtils;

/** Loads the topic with its replies on opening; needDialog shows the wait dialog meanwhile. */
class ExchangeDetailLoadTask extends AsyncTask<Void, Void, String> {
	private final DetialExchangeActivity activity;
	private final boolean needDialog;

	ExchangeDetailLoadTask(DetialExchangeActivity activity, boolean needDialog) {
		this.activity = activity;
		this.needDialog = needDialog;
	}

	@Override
	protected void onPreExecute() {
		if (needDialog) {
			activity.showWaitDialog();
			activity.waitDialog.show();
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return fetch(activity, "1");
	}

	@Override
	protected void onPostExecute(String answer) {
		if (activity.waitDialog != null) {
			activity.waitDialog.dismiss();
		}
		if (read(activity, answer)) {
			activity.bindDetail();
		}
	}

	/** The getThreadDetail answer; view "1" counts a view. */
	static String fetch(DetialExchangeActivity activity, String view) {
		return CommounityHttp.post("getThreadDetail", "threadId", activity.threadId, "userId",
				activity.loginUser == null ? "" : activity.loginUser.getId(), "view", view);
	}

	/** Puts the answer's topic into detail; a failed answer is only told to the user. */
	static boolean read(DetialExchangeActivity activity, String answer) {
		String data = CommounityHttp.data(answer);
		if (data == null) {
			Toast.makeText(activity, CommounityHttp.message(activity, answer), Toast.LENGTH_SHORT).show();
			return false;
		}
		activity.detail = JsonUtils.fromJson(data, CommounitVO.class);
		return true;
	}
}
