package com.android.icredit;

import android.view.View;

/** Back row: like the Back key, returns result 14 once a comment was posted. */
class CommentBackClickListener implements View.OnClickListener {
	private final CommentActivity activity;

	CommentBackClickListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.resultOnBack) {
			activity.setResult(14);
		}
		activity.finish();
	}
}
