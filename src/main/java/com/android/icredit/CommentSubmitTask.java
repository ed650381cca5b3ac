/*
 * Async task that posts pendingComment with the company, user and comment type to addComment. On
 * success it flags resultOnBack, stores the returned comment through evaluateDao, clears the box
 * and reloads the list.
 */
package com.android.icredit;

import android.os.AsyncTask;
import android.widget.Toast;

import com.android.icredit.entity.EvaluteVO;
import com.android.icredit.util.JsonUtils;

/** Posts pendingComment; a stored comment is kept in EvaluateDao (my comments) and the list reloads. */
class CommentSubmitTask extends AsyncTask<Void, Void, String> {
	private final CommentActivity activity;

	CommentSubmitTask(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		return CommounityHttp.post("addComment", "unique", activity.companyUnique, "companyName",
				activity.companyName, "content", activity.pendingComment, "userId", activity.loginVO.getId(),
				"type", activity.commentType);
	}

	@Override
	protected void onPostExecute(String answer) {
		String data = CommounityHttp.data(answer);
		// Null data covers both a network failure and a non-zero status; the message helper
		// supplies the right text for each.
		if (data == null) {
			Toast.makeText(activity, CommounityHttp.message(activity, answer), Toast.LENGTH_SHORT).show();
			return;
		}
		// Makes leaving the screen report that a comment was posted.
		activity.resultOnBack = true;
		activity.evaluateDao.insert(JsonUtils.fromJson(data, EvaluteVO.class));
		activity.commentEdit.setText("");
		Toast.makeText(activity, R.string.comment_success, Toast.LENGTH_SHORT).show();
		activity.loadComments(true);
	}
}
