package com.android.icredit;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.icredit.entity.CommounitVO;
import com.android.icredit.entity.LoginVO;
import com.android.icredit.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Form POSTs to the community and comment endpoints; they answer {"status":0,"data":...}, or a
 * non-zero status with a message.
 */
public final class CommounityHttp {
	private static final String BASE = "http://app.service.example/enterprises/new/";
	/** Topics per getThreads page. */
	public static final int PAGE_SIZE = 10;

	private CommounityHttp() {
	}

	/** Blocking POST of name/value pairs; the answer text, or null when the request fails. */
	public static String post(String name, String... params) {
		try {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < params.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(params[i]).append('=')
						.append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(BASE + name).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			conn.disconnect();
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	/** POSTs on a new thread and sends the answer (or null) to handler as message what. */
	public static void postAsync(final Handler handler, final int what, final String name, final String... params) {
		new Thread() {
			@Override
			public void run() {
				handler.obtainMessage(what, post(name, params)).sendToTarget();
			}
		}.start();
	}

	/** The data of a status-0 answer ("" when it has none), else null. */
	public static String data(String answer) {
		try {
			JSONObject json = new JSONObject(answer == null ? "" : answer);
			return json.getInt("status") == 0 ? json.optString("data") : null;
		} catch (JSONException e) {
			return null;
		}
	}

	/** The message of a failed answer, or the network failure text. */
	public static String message(Context context, String answer) {
		try {
			return new JSONObject(answer == null ? "" : answer).getString("message");
		} catch (JSONException e) {
			return context.getString(R.string.commounity_net_fail);
		}
	}

	/** Id of the logged-in user, "" when nobody is logged in. */
	public static String userId(Context context) {
		String data = context.getSharedPreferences("O_ICREDIT", Context.MODE_PRIVATE).getString("login_data", "");
		LoginVO user = TextUtils.isEmpty(data) ? null : JsonUtils.fromJson(data, LoginVO.class);
		return user == null ? "" : user.getId();
	}

	/** Fetches one page of topics on a new thread; the answer goes to handler as message what. */
	public static void loadThreads(Context context, Handler handler, int what, String category, int type,
			int page, String keyword) {
		postAsync(handler, what, "getThreads", "category", category, "type", "" + type, "page", "" + page,
				"keyword", keyword, "userId", userId(context));
	}

	/** The topics of a getThreads answer, or null when it failed. */
	public static List<CommounitVO> threads(String answer) {
		String data = data(answer);
		return data == null ? null : JsonUtils.parseList(data, CommounitVO.class);
	}
}
