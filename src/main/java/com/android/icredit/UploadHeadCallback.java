/*
 * On an ok avatar-upload reply, stores the returned "data" URL on loginVO, then writes the whole
 * login object as JSON under "login_data" and the URL under "photoUrl" in a single commit before
 * showing the success toast.
 */
package com.android.icredit;

import com.android.icredit.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头像上传应答：data为新头像地址，保存到登录信息。
 */
class UploadHeadCallback extends AccountCallback {
	private final UserDataActivity activity;

	UploadHeadCallback(UserDataActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	void onOk(JSONObject json) throws JSONException {
		activity.loginVO.setPhoto_url(json.getString("data"));
		activity.prefs.edit().putString("login_data", JsonUtils.toJson(activity.loginVO))
				.putString("photoUrl", activity.loginVO.getPhoto_url()).commit();
		toast(activity.getString(R.string.account_upload_success));
	}
}
