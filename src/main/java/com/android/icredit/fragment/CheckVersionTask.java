/*
 * In the background, sends the current version code and name as query parameters and reads the
 * whole checkVersion response into memory as UTF-8 text. Back on the main thread, it passes that
 * text to LeftMenuFragment.handleVersionInfo together with the up-to-date message and the
 * isUsedByUI flag. An IOException yields null, and in that case nothing is handed on.
 */
package com.android.icredit.fragment;

import android.os.AsyncTask;

import com.android.icredit.R;
import com.android.icredit.util.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 检查新版本: GET checkVersion?versionCode=N&versionName=V, 结果交给 handleVersionInfo
 */
public class CheckVersionTask extends AsyncTask<Void, Void, String> {
	private final LeftMenuFragment fragment;
	/**
	 * Passed on to handleVersionInfo unchanged.
	 */
	private final boolean isUsedByUI;

	public CheckVersionTask(LeftMenuFragment fragment, boolean isUsedByUI) {
		this.fragment = fragment;
		this.isUsedByUI = isUsedByUI;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			InputStream in = new URL("http://app.service.example/enterprises/new/checkVersion?versionCode="
					+ AppConfig.versionCode + "&versionName=" + AppConfig.versionName).openStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// The response is copied in 4096-byte chunks until read stops returning a positive
			// count.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (result != null) {
			fragment.handleVersionInfo(fragment.context.getString(R.string.version_is_latest), result,
					isUsedByUI);
		}
	}
}
