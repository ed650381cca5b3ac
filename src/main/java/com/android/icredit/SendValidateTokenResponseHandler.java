/*
 * AccountCallback for the verification-code request: an ok reply stores its JSON "data" string in
 * ChangePhoneActivity.validCode, and a reply without "data" throws JSONException.
 */
package com.android.icredit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码应答：data为验证码，提交时在本地核对（应答按UTF-8解码）。
 */
class SendValidateTokenResponseHandler extends AccountCallback {
	private final ChangePhoneActivity activity;

	SendValidateTokenResponseHandler(ChangePhoneActivity activity, String charset) {
		super(activity);
		this.activity = activity;
	}

	@Override
	void onOk(JSONObject json) throws JSONException {
		activity.validCode = json.getString("data");
	}
}
