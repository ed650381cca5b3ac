/*
 * Receives the result of removing WeChat authorization and ignores it, whatever the status.
 */
package com.android.icredit.fragment;

import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 退出界面时解除微信授权的回调，无需处理。
 */
class WeixinAuthListener implements SocializeListeners.SocializeClientListener {
	WeixinAuthListener(LoginFragment fragment) {
	}

	@Override
	public void onComplete(int status) {
	}
}
