/*
 * Reacts to the server's old-password check. Success marks the field as verified by tagging it
 * Boolean.TRUE, failure clears its text, and onFinish hides the spinner that PwdFocusListener
 * showed.
 */
package com.android.icredit;

import android.view.View;

import org.json.JSONObject;

/**
 * 旧密码验证应答：通过时旧密码输入框tag置为TRUE，否则提示并清空（应答按UTF-8解码）。
 */
class PwdCheckCallback extends AccountCallback {
	private final ChangePWDActivity activity;

	PwdCheckCallback(ChangePWDActivity activity, String charset) {
		super(activity);
		this.activity = activity;
	}

	@Override
	void onOk(JSONObject json) {
		activity.oldPwdEdit.setTag(Boolean.TRUE);
	}

	@Override
	void onFail() {
		activity.oldPwdEdit.setText("");
	}

	@Override
	public void onFinish() {
		activity.checkProgress.setVisibility(View.GONE);
	}
}
