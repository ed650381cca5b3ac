/*
 * Base handler for account requests sent with the async HTTP library. onSuccess parses the answer
 * as JSON and hands a status-0 answer to the subclass's onOk. Any other answer gets a toast with
 * its message and a call to onFail, and a transport failure shows the network-error toast and
 * calls onFail.
 */
package com.android.icredit;

import android.app.Activity;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号接口应答：{"status":0,...}交给onOk，否则提示message并调用onFail；网络失败时提示。
 */
abstract class AccountCallback extends AsyncHttpResponseHandler {
	final Activity owner;

	AccountCallback(Activity owner) {
		this.owner = owner;
	}

	abstract void onOk(JSONObject json) throws JSONException;

	void onFail() {
	}

	@Override
	public void onSuccess(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (json.getInt("status") == 0) {
				onOk(json);
				return;
			}
			toast(json.optString("message"));
		} catch (JSONException e) {
			// Unparseable text, a missing status, or a JSONException thrown from onOk all land
			// here as a network error, and onFail still runs after it.
			toast(owner.getString(R.string.account_network_error));
		}
		onFail();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		toast(owner.getString(R.string.account_network_error));
		onFail();
	}

	final void toast(String text) {
		Toast.makeText(owner, text, Toast.LENGTH_SHORT).show();
	}
}
