package com.android.icredit.fragment;

import android.view.View;

import org.json.JSONObject;

/**
 * QQ登录：授权后以openid登录（loginSystem为"1"）。
 */
class QqLoginClickListener implements View.OnClickListener {
	private final LoginFragment fragment;

	QqLoginClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		final LoginFragment f = fragment;
		f.loginPlatform = "qq";
		f.tencentApi.login(f.getActivity(), LoginFragment.ALL_TYPE, f.new QqLoginListener() {
			@Override
			protected void parseResponse(JSONObject response) {
				f.openId = response.optString("openid");
				f.accessToken = response.optString("access_token");
				f.nickname = response.optString("nickname");
				f.doLogin("1", f.openId, "", "", "", f.nickname);
			}
		});
	}
}
