/*
 * Async task that fetches a company's comments from the getComments endpoint and refreshes the
 * comment list. onPreExecute builds and shows the wait dialog only for a refresh, and
 * doInBackground does the blocking POST. onPostExecute closes the dialog, then either reports a
 * failure as a toast or refills the shared comments list and creates or notifies the adapter.
 */
package com.android.icredit;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.android.icredit.adapter.CommentAdapter;
import com.android.icredit.entity.EvaluteVO;
import com.android.icredit.util.JsonUtils;

/** Loads the company's comments; isRefresh shows the wait dialog meanwhile. */
class CommentLoadTask extends AsyncTask<Void, Void, String> {
	private final CommentActivity activity;
	private final boolean isRefresh;

	CommentLoadTask(CommentActivity activity, boolean isRefresh) {
		this.activity = activity;
		this.isRefresh = isRefresh;
	}

	@Override
	protected void onPreExecute() {
		if (isRefresh) {
			activity.showLoadingDialog();
			activity.progressDialog.show();
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return CommounityHttp.post("getComments", "unique", activity.companyUnique);
	}

	@Override
	protected void onPostExecute(String answer) {
		// Dismissed whenever the dialog exists, whether or not this run showed it.
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		String data = CommounityHttp.data(answer);
		if (data == null) {
			Toast.makeText(activity, CommounityHttp.message(activity, answer), Toast.LENGTH_SHORT).show();
			return;
		}
		// Clearing and refilling in place keeps the same list object the adapter was built with,
		// so notifyDataSetChanged picks up the new rows.
		activity.comments.clear();
		activity.comments.addAll(JsonUtils.parseList(data, EvaluteVO.class));
		if (activity.adapter == null) {
			activity.adapter = new CommentAdapter(activity, activity.comments);
			activity.listView.setAdapter(activity.adapter);
		} else {
			activity.adapter.notifyDataSetChanged();
		}
		// The empty tip shows only when the server returned no comments.
		activity.tipLayout.setVisibility(activity.comments.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
