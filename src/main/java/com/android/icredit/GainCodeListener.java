/*
 * Asks the server to send a validation code to the typed phone number. An empty or invalid number
 * only shows a toast. Otherwise the button is greyed and disabled, the countdown starts, the
 * number is kept in cachedPhone, and the account is posted to sendValidateToken.
 */
package com.android.icredit;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 获取注册验证码：检查手机号，开始60秒倒计时并请求发送验证码（由服务器在注册时核对）。
 */
class GainCodeListener implements View.OnClickListener {
	private final AccountRegisterActivity activity;
	private AsyncHttpClient httpClient;

	GainCodeListener(AccountRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = activity.phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(activity, R.string.register_phone_number_null, Toast.LENGTH_SHORT).show();
		} else if (!activity.isValidPhone(phone)) {
			Toast.makeText(activity, R.string.register_phone_number_error, Toast.LENGTH_SHORT).show();
		} else {
			activity.codeButton.setEnabled(false);
			activity.codeButton.setBackgroundResource(R.drawable.gary_button_unclick);
			activity.countDownTimer.start();
			// RegisterListener later refuses to register unless the phone field still equals this
			// cached number.
			activity.cachedPhone = phone;
			// One client per listener, created on first use with a 5000 ms timeout and reused on
			// later clicks.
			if (httpClient == null) {
				httpClient = new AsyncHttpClient();
				httpClient.setTimeout(5000);
			}
			RequestParams params = new RequestParams();
			params.put("account", phone);
			httpClient.post("http://app.service.example/enterprises/new/sendValidateToken", params, new AccountCallback(activity) {
				@Override
				void onOk(JSONObject json) {
				}
			});
		}
	}
}
