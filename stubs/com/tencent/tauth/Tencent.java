// Stand-in for the QQ sign-in SDK: login completes as QQ would after the user agrees, with an
// identity (openid, access_token, nickname) this stand-in makes; logout forgets the session.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
	private final String appId;
	private String accessToken;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		accessToken = UUID.randomUUID().toString().replace("-", "");
		final JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
			response.put("openid", UUID.nameUUIDFromBytes(("qq:" + appId).getBytes()).toString().replace("-", "").toUpperCase());
			response.put("access_token", accessToken);
			response.put("expires_in", 7776000);
			response.put("nickname", "QQ用户");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onComplete(response);
			}
		});
		return 0;
	}

	public void logout(Context context) {
		accessToken = null;
	}
}
