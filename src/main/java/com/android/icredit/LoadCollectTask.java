/*
 * Adds the company to the user's collection or removes it. The direction is fixed when the task is
 * built, from activity.collectable. The background step posts the matching add or cancel request
 * synchronously. On a reply of "0" or "1", the CollectDao row, the star icon and collectable are
 * updated to match.
 */
package com.android.icredit;

import android.os.AsyncTask;
import android.widget.Toast;
import com.android.icredit.entity.CollectVO;
import com.android.icredit.util.DateUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import java.util.Date;

/** Collects the company, or cancels the collect, on the server and in CollectDao. */
public class LoadCollectTask extends AsyncTask<Void, Void, String> {
	private final EnterpriseInformationActivity activity;
	private final boolean add;

	public LoadCollectTask(EnterpriseInformationActivity activity) {
		this.activity = activity;
		// Read once here, so a later change to collectable does not alter a task that is already
		// built.
		this.add = activity.collectable;
	}

	@Override
	protected String doInBackground(Void... args) {
		RequestParams params = new RequestParams();
		params.put("flag", activity.userFlag);
		params.put("key", activity.userThirdKey);
		params.put("account", activity.userSelfAccount);
		params.put("unique", activity.unique);
		// Only an add sends the descriptive fields; a cancel identifies the company by unique
		// alone.
		if (add) {
			params.put("name", activity.company.getName());
			params.put("provice", activity.province);
			params.put("status", activity.company.getStatus());
			params.put("startdate", activity.company.getStartDate());
		}
		return new SyncHttpClient() {
			@Override
			public String onRequestFailed(Throwable error, String content) {
				// A failed request yields null, which onPostExecute treats like any other
				// unexpected reply.
				return null;
			}
		}.post("https://app.example/enterprises/new/" + (add ? "addCollectData" : "cancelCollectData"), params);
	}

	@Override
	protected void onPostExecute(String response) {
		// Both "0" and "1" count as success; null or any other text shows the failure toast and
		// leaves the state untouched.
		if (!"0".equals(response) && !"1".equals(response)) {
			Toast.makeText(activity, add ? "收藏失败" : "取消收藏失败", Toast.LENGTH_SHORT).show();
			return;
		}
		if (add) {
			CollectVO collect = new CollectVO();
			collect.setCustomerId(activity.userSelfAccount);
			collect.setRemarks1(activity.userThirdKey);
			collect.setRemarks2(activity.userFlag);
			collect.setName(activity.company.getName());
			collect.setUnique(activity.unique);
			collect.setProvice(activity.province);
			collect.setStatus(activity.company.getStatus());
			collect.setStartDate(activity.company.getStartDate());
			collect.setCreDate(DateUtils.formatDate(new Date()));
			activity.collectDao.insert(collect);
			activity.collectIcon.setBackgroundResource(R.drawable.star_o_icon);
		} else {
			activity.collectDao.deleteByUnique(activity.unique);
			activity.collectIcon.setBackgroundResource(R.drawable.star_icon);
		}
		// Flipping only after success means the next task does the opposite action; for example, a
		// completed add leaves collectable false.
		activity.collectable = !add;
	}
}
