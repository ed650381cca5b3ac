/*
 * Runs a live enterprise query in the background and passes the raw reply to the result fragment's
 * handleResponse, or null on an I/O error. The static get and httpGet methods build and fetch the
 * package's other query URLs.
 */
package com.android.icredit.fragment;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * 开始实时查询(或带验证码继续该任务), 结果交给 handleResponse. get/httpGet 供本包的查询共用.
 */
public class SearchQueryTask extends AsyncTask<Void, Void, String> {

	static final String URL = "http://app.service.example/enterprises/new/";

	private CreditSearchResultFragment fragment;
	private String key, province, jobId, validCode = "";

	public SearchQueryTask(CreditSearchResultFragment fragment) {
		this.fragment = fragment;
		key = fragment.nameInput.getText().toString().trim();
		province = fragment.city.getCode();
		if (fragment.validCodeInput != null) {
			validCode = fragment.validCodeInput.getText().toString();
		}
		// The job id is sent only together with a verification code; a fresh query sends both as
		// empty strings.
		jobId = validCode.length() > 0 ? CreditSearchResultFragment.jobId : "";
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			return get("searchQuery", "key", key, "province", province, "jobId", jobId,
					"validCode", validCode);
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		fragment.handleResponse(result);
	}

	/** GET URL + name, params 为成对的参数名与值. */
	static String get(String name, String... params) throws IOException {
		StringBuilder url = new StringBuilder(URL).append(name);
		// Params are read in pairs, so their count must be even. For example, get("a", "k", "v",
		// "k2", null) requests URL + a?k=v&k2=, with every value URL-encoded as UTF-8.
		for (int i = 0; i < params.length; i += 2) {
			url.append(i == 0 ? '?' : '&').append(params[i]).append('=').append(
					URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
		}
		return httpGet(url.toString());
	}

	static String httpGet(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		// The \A delimiter makes next() return the whole body, and an empty body gives an empty
		// string.
		Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
		String text = scanner.hasNext() ? scanner.next() : "";
		scanner.close();
		return text;
	}
}
