/*
 * Fetches the logged-in user's profile, sending flag, key and account as encoded query values, and
 * parses it into a LoginVO. A non-empty email is kept both in activity.userEmail and in
 * preferences under "userEmail".
 */
package com.android.icredit;

import android.os.AsyncTask;
import android.net.Uri;
import android.text.TextUtils;
import com.android.icredit.entity.LoginVO;
import com.android.icredit.util.JsonUtils;

/** Loads the signed-in account and keeps its email for the mail dialog. */
public class LoadUserInfoTask extends AsyncTask<Void, Void, LoginVO> {
	private final EnterpriseInformationActivity activity;

	public LoadUserInfoTask(EnterpriseInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	protected LoginVO doInBackground(Void... params) {
		// When the user is not logged in, or the reply is empty, this returns null and
		// onPostExecute changes nothing.
		if (!activity.isLoggedIn()) {
			return null;
		}
		String response = EnterpriseDetailTask.get(EnterpriseDetailTask.URL + "userInfo?flag=" + Uri.encode(activity.userFlag)
				+ "&key=" + Uri.encode(activity.userThirdKey) + "&account=" + Uri.encode(activity.userSelfAccount));
		return TextUtils.isEmpty(response) ? null : JsonUtils.fromJson(response, LoginVO.class);
	}

	@Override
	protected void onPostExecute(LoginVO user) {
		if (user != null && !TextUtils.isEmpty(user.getEmail())) {
			activity.userEmail = user.getEmail();
			// commit writes synchronously; an empty email keeps whatever value was stored before.
			activity.prefs.edit().putString("userEmail", user.getEmail()).commit();
		}
	}
}
