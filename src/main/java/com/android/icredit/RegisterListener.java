/*
 * Registers a new account. The fields are checked in order and the first problem is toasted.
 * Otherwise the phone, hashed password, nickname and code are posted to register behind a progress
 * dialog, and an OK reply returns the phone and plain password as RESULT_OK and finishes.
 */
package com.android.icredit;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.icredit.util.NetworkUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 注册：检查手机号、验证码、密码和昵称后注册；成功后把账号和密码交回登录界面。
 */
class RegisterListener implements View.OnClickListener {
	private final AccountRegisterActivity activity;
	private AsyncHttpClient httpClient;

	RegisterListener(AccountRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final String phone = activity.phoneEdit.getText().toString().trim();
		String code = activity.codeEdit.getText().toString().trim();
		// The password is not trimmed, so leading or trailing spaces become part of it.
		final String password = activity.passwordEdit.getText().toString();
		String nickname = activity.nicknameEdit.getText().toString().trim();
		int error = 0;
		if (TextUtils.isEmpty(phone)) {
			error = R.string.register_phone_number_null;
		} else if (!activity.isValidPhone(phone)) {
			error = R.string.register_phone_number_error;
		} else if (TextUtils.isEmpty(code)) {
			error = R.string.register_identify_code_null;
		} else if (!phone.equals(activity.cachedPhone)) {
			error = R.string.register_identify_code_error;
		} else if (TextUtils.isEmpty(password)) {
			error = R.string.account_password_null;
		} else if (TextUtils.isEmpty(nickname)) {
			error = R.string.account_nickname_null;
		}
		if (error != 0) {
			Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
			return;
		}
		// Created once per listener with a 5000 ms timeout and reused for later attempts.
		if (httpClient == null) {
			httpClient = new AsyncHttpClient();
			httpClient.setTimeout(5000);
		}
		RequestParams params = new RequestParams();
		params.put("account", phone);
		// 密码加前缀后两次摘要，与修改密码相同
		params.put("password", NetworkUtils.digest("YOUR_PASSWORD_SALT:" + NetworkUtils.digest("YOUR_PASSWORD_SALT:" + password)));
		params.put("name", nickname);
		params.put("code", code);
		activity.progressDialog.show();
		httpClient.post("https://app.service.example/enterprises/new/register", params, new AccountCallback(activity) {
			@Override
			void onOk(JSONObject json) {
				activity.setResult(Activity.RESULT_OK, new Intent().putExtra("account", phone).putExtra("password", password));
				activity.finish();
			}

			@Override
			public void onFinish() {
				activity.progressDialog.dismiss();
			}
		});
	}
}
