/*
 * Fetches the result for the stored job id in the background and passes the reply to
 * handleResponse, or null on any exception.
 */
package com.android.icredit.fragment;

import android.os.AsyncTask;

/**
 * 按任务标识取实时查询结果, 交给 handleResponse.
 */
public class SearchResultTask extends AsyncTask<Void, Void, String> {

	private CreditSearchResultFragment fragment;
	/**
	 * The job id is captured when the task is created, so later changes to the stored id do not
	 * affect this request.
	 */
	private String jobId = CreditSearchResultFragment.jobId;

	public SearchResultTask(CreditSearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			return SearchQueryTask.get("searchResult", "jobId", jobId);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		fragment.handleResponse(result);
	}
}
