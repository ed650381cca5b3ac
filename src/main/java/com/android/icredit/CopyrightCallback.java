package com.android.icredit;

import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版权信息: {"status":0,"data":{"copyright":"版权文字"}}
 */
public class CopyrightCallback extends AsyncHttpResponseHandler {
	private final TextView copyrightText;

	public CopyrightCallback(AboutUsActivity activity) {
		this(activity.copyrightText);
	}

	public CopyrightCallback(TextView copyrightText) {
		this.copyrightText = copyrightText;
	}

	@Override
	public void onSuccess(String content) {
		try {
			JSONObject json = new JSONObject(content);
			// A non-zero status leaves the text unchanged, and malformed JSON or a missing field
			// is only logged.
			if (json.getInt("status") == 0) {
				copyrightText.setText(json.getJSONObject("data").getString("copyright"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
