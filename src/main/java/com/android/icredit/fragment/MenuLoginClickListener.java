/*
 * Handles the new left menu's login button. When nobody is logged in it asks callbackHandler for
 * the login page, number 20. Otherwise it logs out: it clears the stored login, empties the local
 * collect and evaluate data, and refreshes the menu. clearLogin is shared with the old menu's
 * LoginClickListener.
 */
package com.android.icredit.fragment;

import android.content.SharedPreferences;
import android.view.View;

import com.android.icredit.R;

/**
 * 左侧菜单登录按钮: 未登录时打开登录页(20), 已登录时退出
 */
public class MenuLoginClickListener implements View.OnClickListener {
	private final LeftMenuNewFragment fragment;

	public MenuLoginClickListener(LeftMenuNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.loginUser == null) {
			fragment.callbackHandler.obtainMessage(20,
					fragment.context.getString(R.string.login_top_title)).sendToTarget();
		} else {
			clearLogin(fragment.prefs);
			fragment.collectDao.clear();
			fragment.evaluateDao.clear();
			// refreshLoginState runs only after the preferences are cleared, so the menu shows the
			// logged-out state.
			fragment.refreshLoginState();
		}
	}

	/** 清除两种形式的登录信息 */
	static void clearLogin(SharedPreferences prefs) {
		// Removes exactly the eight keys LoginHandler writes, so a key added there must also be
		// removed here; commit writes the change at once.
		prefs.edit().remove("login_data").remove("userFlag").remove("userThirdKey")
				.remove("userSelfAccount").remove("userEmail").remove("nickName")
				.remove("photoUrl").remove("userId").commit();
	}
}
