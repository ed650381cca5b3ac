/*
 * Handler for the comment screen that, on message what 1, calls loadComments(true); other messages
 * are ignored.
 */
package com.android.icredit;

import android.os.Handler;
import android.os.Message;

/** what 1: load the company's comments. */
class CommentHandler extends Handler {
	private final CommentActivity activity;

	CommentHandler(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.loadComments(true);
		}
	}
}
