/*
 * Success handler for the change-account request: after the base class accepts a status-0 answer,
 * it writes the typed phone number into the login record, saves it to preferences and shows the
 * confirmation popup.
 */
package com.android.icredit;

import com.android.icredit.util.JsonUtils;

import org.json.JSONObject;

/**
 * 更换帐号应答：成功后保存新帐号到登录信息并弹出提示（应答按UTF-8解码）。
 */
class ChangeAccountResponseHandler extends AccountCallback {
	private final ChangePhoneActivity activity;

	ChangeAccountResponseHandler(ChangePhoneActivity activity, String charset) {
		super(activity);
		this.activity = activity;
	}

	@Override
	void onOk(JSONObject json) {
		// The account is set before serializing, so login_data and userSelfAccount both carry the
		// new number.
		activity.loginVO.setAccount(activity.phoneEdit.getText().toString());
		activity.prefs.edit().putString("login_data", JsonUtils.toJson(activity.loginVO))
				.putString("userFlag", "0").putString("userSelfAccount", activity.loginVO.getAccount()).commit();
		activity.showPopup();
	}
}
