/*
 * Logs in with QQ. After QQ authorisation succeeds it stores the openid, access token and nickname
 * on the fragment and calls doLogin with loginSystem "1", the openid and the nickname.
 */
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
		// Recorded before login starts, so later code can tell which platform was used.
		fragment.loginPlatform = "qq";
		fragment.tencentApi.login(fragment.getActivity(), LoginFragment.ALL_TYPE, fragment.new QqLoginListener() {
			@Override
			protected void parseResponse(JSONObject response) {
				// optString gives "" for a missing field, so a response without openid still
				// reaches doLogin, with an empty openId.
				fragment.openId = response.optString("openid");
				fragment.accessToken = response.optString("access_token");
				fragment.nickname = response.optString("nickname");
				// Account, password and email stay empty for a QQ login; the nickname goes in as
				// the name.
				fragment.doLogin("1", fragment.openId, "", "", "", fragment.nickname);
			}
		});
	}
}
