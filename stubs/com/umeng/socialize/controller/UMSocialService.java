// Stand-in for the umeng social SDK: authorisation completes as the platform would after the user
// agrees, with an identity (uid, access_token, nickname) this stand-in makes from the platform's app
// id; deleteOauth(...) removes the authorisation.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

public class UMSocialService {
	/** App ids of the platforms whose handler was added (UMQQSsoHandler / UMWXHandler .addToSocialSDK()). */
	public static final Map<SHARE_MEDIA, String> PLATFORMS = new EnumMap<SHARE_MEDIA, String>(SHARE_MEDIA.class);
	private final Map<SHARE_MEDIA, String> tokens = new EnumMap<SHARE_MEDIA, String>(SHARE_MEDIA.class);

	public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
		String appId = PLATFORMS.get(platform);
		if (appId == null) {
			throw new IllegalStateException("platform not added: " + platform);
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(platform, token);
		final Bundle value = new Bundle();
		value.putString("uid", UUID.nameUUIDFromBytes((platform + ":" + appId).getBytes()).toString().replace("-", ""));
		value.putString("access_token", token);
		value.putString("nickname", "微信用户");
		post(new Runnable() {
			public void run() {
				listener.onComplete(value, platform);
			}
		});
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform, final SocializeListeners.SocializeClientListener listener) {
		final int status = tokens.remove(platform) != null ? 200 : 40000;
		post(new Runnable() {
			public void run() {
				listener.onComplete(status);
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
