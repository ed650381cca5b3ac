/*
 * In the background, reads the stored login, posts it as a form to getCollectData and, on status
 * 0, replaces the whole local favourites table with the returned data list. The task returns true
 * only when every step succeeds, and only then does onPostExecute refresh the list. Any exception,
 * including a missing login or a malformed response, is caught and reported as false. If the
 * failure comes after clear has run, the local table is left empty.
 */
package com.android.icredit.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.icredit.entity.CollectVO;
import com.android.icredit.entity.LoginVO;
import com.android.icredit.util.JsonUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 从服务器载入登录用户的收藏, 写入本地收藏库后刷新列表
 */
public class CollectLoadTask extends AsyncTask<Void, Void, Boolean> {

	private static final String URL_COLLECTS = "http://app.service.example/enterprises/new/getCollectData";
	private MyCollectFragment fragment;

	public CollectLoadTask(MyCollectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			LoginVO login = JsonUtils.fromJson(fragment.prefs.getString("login_data", ""), LoginVO.class);
			// Flag 1 marks a third-party login with no phone account, flag 0 an own account; for
			// example, an empty account with key k gives flag=1&key=k&account=.
			String body = "flag=" + (TextUtils.isEmpty(login.getAccount()) ? "1" : "0")
					+ "&key=" + encode(login.getKey()) + "&account=" + encode(login.getAccount());
			HttpURLConnection conn = (HttpURLConnection) new URL(URL_COLLECTS).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setDoOutput(true);
			// The form content type declares UTF-8 to match the encoding of the body bytes.
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			in.close();
			conn.disconnect();
			JSONObject json = new JSONObject(buf.toString("UTF-8"));
			// Any status other than 0 counts as failure before the local table is touched.
			if (json.getInt("status") != 0) {
				return false;
			}
			List<CollectVO> collects = JsonUtils.parseList(json.getString("data"), CollectVO.class);
			// Clearing first and then inserting makes the local store an exact copy of the server
			// list, so entries from earlier loads never pile up.
			fragment.collectDao.clear();
			fragment.collectDao.insertAll(collects);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Null becomes an empty value, so the form never carries the text null.
	 */
	private static String encode(String s) throws Exception {
		return s == null ? "" : URLEncoder.encode(s, "UTF-8");
	}

	@Override
	protected void onPostExecute(Boolean loaded) {
		// isAdded prevents refreshing a fragment that was detached while the request was running.
		if (loaded && fragment.isAdded()) {
			fragment.refreshList();
		}
	}
}
