/*
 * Deletes the favourite chosen from the long-press popup. When login data exists, it first posts
 * cancelCollectData with the same flag, key and account fields as the collection load, plus the
 * item's unique key. It neither waits for nor checks the answer, so the local row is removed, the
 * popup closed and the list refreshed even if the server call fails.
 */
package com.android.icredit.fragment;

import android.text.TextUtils;
import android.view.View;

import com.android.icredit.entity.LoginVO;
import com.android.icredit.util.JsonUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 删除选中的收藏: 本地删除, 登录时同时通知服务器
 */
public class CopyPopupDeleteListener implements View.OnClickListener {

	private MyCollectFragment fragment;

	public CopyPopupDeleteListener(MyCollectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// selectedItem is set by CollectLongClickListener before the popup can appear.
		String unique = fragment.selectedItem.getUnique();
		String loginData = fragment.prefs.getString("login_data", "");
		if (!TextUtils.isEmpty(loginData)) {
			LoginVO login = JsonUtils.fromJson(loginData, LoginVO.class);
			RequestParams params = new RequestParams();
			params.put("flag", TextUtils.isEmpty(login.getAccount()) ? "1" : "0");
			params.put("key", login.getKey());
			params.put("account", login.getAccount());
			params.put("unique", unique);
			new AsyncHttpClient().post("https://app.example/enterprises/new/cancelCollectData",
					params, new AsyncHttpResponseHandler());
		}
		fragment.collectDao.deleteByUnique(unique);
		fragment.copyPopup.dismiss();
		fragment.refreshList();
	}
}
