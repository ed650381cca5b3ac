// Stand-in for the umeng social SDK: the WeChat platform handler; addToSocialSDK() adds the
// platform, setRefreshTokenAvailable(boolean) has nothing to do here.
package com.umeng.socialize.weixin.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

public class UMWXHandler {
	private final String appId;

	public UMWXHandler(Activity activity, String appId, String appSecret) {
		this.appId = appId;
	}

	public void setRefreshTokenAvailable(boolean refreshTokenAvailable) {
	}

	public void addToSocialSDK() {
		UMSocialService.PLATFORMS.put(SHARE_MEDIA.WEIXIN, appId);
	}
}
