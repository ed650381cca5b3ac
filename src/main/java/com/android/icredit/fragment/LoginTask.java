/*
 * Sends a login request and reports the result to loginHandler. The constructor hashes the
 * password and stores the request as key/value pairs. doInBackground posts them as a UTF-8 form
 * body and returns the response text, or null on any error. onPostExecute reads the JSON and sends
 * message 1 with a LoginVO when status is 0, otherwise message 2 with pendingMessage set.
 */
package com.android.icredit.fragment;

import android.os.AsyncTask;
import android.os.Message;

import com.android.icredit.R;
import com.android.icredit.entity.LoginVO;
import com.android.icredit.util.JsonUtils;
import com.android.icredit.util.NetworkUtils;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * 登录请求。结果交给loginHandler：1 成功（obj为LoginVO），2 失败（文字在pendingMessage）。
 */
class LoginTask extends AsyncTask<Void, Void, String> {
	private final LoginFragment fragment;
	/**
	 * Flat array of alternating names and values, always 12 entries, so params[i + 1] exists for
	 * every even i.
	 */
	private final String[] params;

	LoginTask(LoginFragment fragment, String loginSystem, String openId, String account, String password, String email, String name) {
		this.fragment = fragment;
		// 密码加前缀后两次摘要，与修改密码相同
		String digest = NetworkUtils.digest("YOUR_PASSWORD_SALT:" + NetworkUtils.digest("YOUR_PASSWORD_SALT:" + password));
		params = new String[] { "loginSystem", loginSystem, "openId", openId, "account", account, "password", digest, "email", email, "name", name };
	}

	@Override
	protected void onPreExecute() {
		// The progress dialog shown here is closed by LoginHandler when the result message
		// arrives.
		fragment.progressDialog.show();
	}

	@Override
	protected String doInBackground(Void... args) {
		try {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < params.length; i += 2) {
				// Builds a form body such as "loginSystem=0&openId=&account=...": only values are
				// URL-encoded, and the "&" is left off before the first pair.
				body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL("https://app.service.example/enterprises/new/login").openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			// Writing a body makes HttpURLConnection send a POST.
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// The "\\A" delimiter makes the Scanner return the whole response as one token, and an
			// empty body gives "".
			Scanner in = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
			String response = in.hasNext() ? in.next() : "";
			in.close();
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a timeout after 5 s to connect or 5 s to read, gives null,
			// which onPostExecute treats as a network error.
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// Defaults to a failure message; it is replaced only when status is 0.
		Message msg = fragment.loginHandler.obtainMessage(2);
		try {
			JSONObject json = new JSONObject(result);
			if (json.getInt("status") == 0) {
				msg = fragment.loginHandler.obtainMessage(1, JsonUtils.fromJson(json.getString("data"), LoginVO.class));
			} else {
				// A server rejection shows the server's own text, which is empty when the response
				// has no "message".
				fragment.pendingMessage = json.optString("message");
			}
		} catch (Exception e) {
			// A null result from a failed request cannot be parsed as JSON, so it ends up here
			// along with any other malformed response.
			fragment.pendingMessage = fragment.context.getString(R.string.account_network_error);
		}
		msg.sendToTarget();
	}
}
