/*
 * Async task that fetches a company's detail for the detail screen with a blocking GET, parses it
 * into CompanyVO, records its update time and fills the screen. Its static get and companyQuery
 * are also used by CompanyLoadTask and by the refresh subclass, which only swaps the endpoint.
 */
package com.android.icredit;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.icredit.entity.CompanyVO;
import com.android.icredit.util.JsonUtils;
import com.loopj.android.http.SyncHttpClient;

/** Loads the company for the detail screen (pageFlag 1). */
public class EnterpriseDetailTask extends AsyncTask<Void, Void, String> {
	static final String URL = "http://app.service.example/enterprises/new/";
	final EnterpriseInfoDetialActivity activity;

	public EnterpriseDetailTask(EnterpriseInfoDetialActivity activity) {
		this.activity = activity;
	}

	/** A blocking GET for background threads: the answer text, or null on failure. */
	public static String get(String url) {
		// The failure override makes get return null on error, so callers can tell a failed
		// request from an empty answer.
		return new SyncHttpClient() {
			@Override
			public String onRequestFailed(Throwable error, String content) {
				return null;
			}
		}.get(url);
	}

	static String companyQuery(String unique, String province, String companyId) {
		// Each value is URI-encoded, so a name containing spaces or & cannot break the query
		// string.
		return "?unique=" + Uri.encode(unique) + "&provice=" + Uri.encode(province) + "&companyId=" + Uri.encode(companyId);
	}

	@Override
	protected String doInBackground(Void... params) {
		return get(URL + "enterpriseDetail" + companyQuery(activity.unique, activity.province, activity.companyId));
	}

	@Override
	protected void onPostExecute(String response) {
		if (TextUtils.isEmpty(response)) {
			Toast.makeText(activity, response == null ? "获取失败" : "没有获取到数据", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.company = JsonUtils.fromJson(response, CompanyVO.class);
		activity.updateDate = activity.company.getUpdateTime();
		activity.fillData();
	}
}
