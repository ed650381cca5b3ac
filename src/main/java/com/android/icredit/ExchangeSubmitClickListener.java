/*
 * Sends a typed reply. A missing or blank user id opens the login dialog, and blank text after
 * trimming shows a toast; otherwise addReply is posted asynchronously and its answer reaches
 * uiHandler tagged REPLY.
 */
package com.android.icredit;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/** Posts the typed reply; without a login it opens the login dialog. */
class ExchangeSubmitClickListener implements View.OnClickListener {
	private final DetialExchangeActivity activity;

	ExchangeSubmitClickListener(DetialExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.loginUser == null || TextUtils.isEmpty(activity.loginUser.getId())) {
			activity.loginDialog.show();
			return;
		}
		// Because of the trim, input made only of spaces counts as empty.
		String content = activity.commentEdit.getText().toString().trim();
		if (content.length() == 0) {
			Toast.makeText(activity, R.string.exchange_reply_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		CommounityHttp.postAsync(activity.uiHandler, ExchangeDetailHandler.REPLY, "addReply", "threadId",
				activity.threadId, "userId", activity.loginUser.getId(), "content", content);
	}
}
