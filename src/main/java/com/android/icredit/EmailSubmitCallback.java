/*
 * Success handler for the change-email request: once AccountCallback sees status 0, it stores the
 * email in the login record, saves login_data and userEmail, and shows the popup.
 */
package com.android.icredit;

import com.android.icredit.util.JsonUtils;

import org.json.JSONObject;

/**
 * 修改邮箱应答：成功后保存到登录信息并弹出提示（应答按UTF-8解码）。
 */
class EmailSubmitCallback extends AccountCallback {
	private final ChangeEmailActivity activity;
	/**
	 * The address that was submitted, kept so the saved value matches the request.
	 */
	private final String email;

	EmailSubmitCallback(ChangeEmailActivity activity, String charset, String email) {
		super(activity);
		this.activity = activity;
		this.email = email;
	}

	@Override
	void onOk(JSONObject json) {
		activity.loginVO.setEmail(email);
		activity.preferences.edit().putString("login_data", JsonUtils.toJson(activity.loginVO)).putString("userEmail", email).commit();
		activity.showPopup();
	}
}
