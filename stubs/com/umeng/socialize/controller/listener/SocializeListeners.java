// Stand-in for the umeng social SDK: the callbacks of authorisation and de-authorisation.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SocializeListeners {
	public interface UMAuthListener {
		void onComplete(Bundle value, SHARE_MEDIA platform);
	}

	public interface SocializeClientListener {
		void onComplete(int status);
	}
}
