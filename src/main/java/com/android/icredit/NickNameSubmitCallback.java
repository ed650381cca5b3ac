/*
 * Handles a successful nickname change by updating the in-memory loginVO, saving it, and showing
 * the confirmation popup.
 */
package com.android.icredit;

import com.android.icredit.util.JsonUtils;

import org.json.JSONObject;

/**
 * 修改昵称应答：成功后保存到登录信息并弹出提示（应答按UTF-8解码）。
 */
class NickNameSubmitCallback extends AccountCallback {
	private final ChangeNickNameActivity activity;
	private final String nickName;

	NickNameSubmitCallback(ChangeNickNameActivity activity, String charset, String nickName) {
		super(activity);
		this.activity = activity;
		this.nickName = nickName;
	}

	@Override
	void onOk(JSONObject json) {
		// The name is set before serializing so the stored login_data already holds it; both keys
		// are written in one commit.
		activity.loginVO.setName(nickName);
		activity.preferences.edit().putString("login_data", JsonUtils.toJson(activity.loginVO)).putString("nickName", nickName).commit();
		activity.showPopup();
	}
}
