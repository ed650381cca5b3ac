/*
 * Async task that loads a company's detail for the company information screen. It shows the
 * loading dialog and does a blocking GET to enterpriseDetail with the activity's unique, province
 * and companyId. It then parses the answer into CompanyVO and calls bindCompany.
 */
package com.android.icredit;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;
import com.android.icredit.entity.CompanyVO;
import com.android.icredit.util.JsonUtils;

/** Loads the company behind the loading dialog (pageFlag 1). */
public class CompanyLoadTask extends AsyncTask<Void, Void, String> {
	final EnterpriseInformationActivity activity;

	public CompanyLoadTask(EnterpriseInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.loadingDialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		return EnterpriseDetailTask.get(EnterpriseDetailTask.URL + "enterpriseDetail"
				+ EnterpriseDetailTask.companyQuery(activity.unique, activity.province, activity.companyId));
	}

	@Override
	protected void onPostExecute(String response) {
		activity.loadingDialog.dismiss();
		// Null means the request failed and an empty string means the server answered with
		// nothing; each gets its own toast.
		if (TextUtils.isEmpty(response)) {
			Toast.makeText(activity, response == null ? "获取失败" : "没有获取到数据", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.company = JsonUtils.fromJson(response, CompanyVO.class);
		activity.bindCompany();
	}
}
