package com.android.icredit;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/** Likes the topic once per user; without a login it opens the login dialog. */
class ExchangeFavourClickListener implements View.OnClickListener {
	private final DetialExchangeActivity activity;

	ExchangeFavourClickListener(DetialExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.loginUser == null || TextUtils.isEmpty(activity.loginUser.getId())) {
			activity.loginDialog.show();
			return;
		}
		// favoured is true while the user may still like the topic.
		if (!activity.favoured) {
			Toast.makeText(activity, R.string.exchange_favoured, Toast.LENGTH_SHORT).show();
			return;
		}
		if (activity.detail != null) {
			CommounityHttp.postAsync(activity.uiHandler, ExchangeDetailHandler.FAVOUR, "addFavour", "threadId",
					activity.threadId, "userId", activity.loginUser.getId());
		}
	}
}
