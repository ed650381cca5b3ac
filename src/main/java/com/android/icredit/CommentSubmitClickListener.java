/*
 * Submit handler for the comment box: it trims the text, requires a logged-in user and a non-empty
 * comment, then stores the text in pendingComment and calls submitComment.
 */
package com.android.icredit;

import android.view.View;
import android.widget.Toast;

/** Submits the typed comment; needs a login and some text. */
class CommentSubmitClickListener implements View.OnClickListener {
	private final CommentActivity activity;

	CommentSubmitClickListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Login is checked first, so a logged-out user with blank text sees the login message.
		String content = activity.commentEdit.getText().toString().trim();
		if (activity.loginVO == null) {
			Toast.makeText(activity, R.string.comment_need_login, Toast.LENGTH_SHORT).show();
		} else if (content.length() == 0) {
			Toast.makeText(activity, R.string.comment_empty, Toast.LENGTH_SHORT).show();
		} else {
			activity.pendingComment = content;
			activity.submitComment();
		}
	}
}
