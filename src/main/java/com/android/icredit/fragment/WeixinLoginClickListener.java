/*
 * Starts WeChat OAuth on click. On success it stores the returned uid, access token and nickname
 * on the login fragment, then logs in with them.
 */
package com.android.icredit.fragment;

import android.os.Bundle;
import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 微信登录：授权后以uid登录（loginSystem为"2"）。
 */
class WeixinLoginClickListener implements View.OnClickListener, SocializeListeners.UMAuthListener {
	private final LoginFragment fragment;

	WeixinLoginClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loginPlatform = "wx";
		fragment.socialService.doOauthVerify(fragment.getActivity(), SHARE_MEDIA.WEIXIN, this);
	}

	@Override
	public void onComplete(Bundle value, SHARE_MEDIA platform) {
		fragment.thirdPartyUid = value.getString("uid");
		fragment.thirdPartyToken = value.getString("access_token");
		fragment.nickname = value.getString("nickname");
		// Uses login system "2" with the uid as the account and empty fields in between; the
		// nickname is passed last.
		fragment.doLogin("2", fragment.thirdPartyUid, "", "", "", fragment.nickname);
	}
}
