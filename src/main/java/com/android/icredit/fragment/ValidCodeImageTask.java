/*
 * Fetches the verification code image for the stored job id in the background. It reads the image
 * URL from data.validCodeURL in the JSON reply, decodes the image into the fragment's bitmap, and
 * shows it on the main thread.
 */
package com.android.icredit.fragment;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.Toast;

import com.android.icredit.R;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;

/**
 * 取当前任务的验证码图片并显示.
 */
public class ValidCodeImageTask extends AsyncTask<Void, Void, String> {

	private CreditSearchResultFragment fragment;
	private String jobId = CreditSearchResultFragment.jobId;

	public ValidCodeImageTask(CreditSearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			String url = new JSONObject(SearchQueryTask.httpGet(
					"http://app.credit-portal.example/enterprises/new/queryValidCode?jobId="
							+ jobId)).getJSONObject("data").getString("validCodeURL");
			InputStream in = new URL(url).openStream();
			fragment.bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return url;
		} catch (Exception e) {
			// Any failure in the request, the JSON or the image download returns null and leads to
			// the failure toast.
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (result != null && fragment.bitmap != null) {
			fragment.validCodeImage.setImageBitmap(fragment.bitmap);
		} else if (fragment.isAdded()) {
			Toast.makeText(fragment.context, R.string.validcode_request_fail, Toast.LENGTH_SHORT)
					.show();
		}
	}
}
