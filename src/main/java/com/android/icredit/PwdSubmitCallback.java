/*
 * Handles a successful password change. For a phone reset it also sets RESULT_OK carrying the
 * phone and the new plain password, then it shows the confirmation popup.
 */
package com.android.icredit;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

/**
 * 修改密码应答：成功后弹出提示；找回密码时把账号和新密码交回（应答按UTF-8解码）。
 */
class PwdSubmitCallback extends AccountCallback {
	private final ChangePWDActivity activity;
	private final String password;

	PwdSubmitCallback(ChangePWDActivity activity, String charset, String password) {
		super(activity);
		this.activity = activity;
		this.password = password;
	}

	@Override
	void onOk(JSONObject json) {
		if (activity.fromPhoneReset) {
			// setResult has to come before finish for the caller to receive it.
			activity.setResult(Activity.RESULT_OK, new Intent().putExtra("account", activity.phone).putExtra("password", password));
		}
		activity.showPopup();
	}
}
