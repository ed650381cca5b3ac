// Stand-in for the umeng social SDK: the QQ platform handler; addToSocialSDK() adds the platform.
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

public class UMQQSsoHandler {
	private final String appId;

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		this.appId = appId;
	}

	public void addToSocialSDK() {
		UMSocialService.PLATFORMS.put(SHARE_MEDIA.QQ, appId);
	}
}
