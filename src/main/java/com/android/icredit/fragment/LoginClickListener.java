/*
 * Handles the old left menu's login button, using an empty loginFlag to mean logged out. When
 * logged out it calls updateMenuState(true). When logged in it logs out: it clears the stored
 * login keys and the local collect and evaluate data, then resets the button, user name and avatar
 * to their logged-out look.
 */
package com.android.icredit.fragment;

import android.view.View;

import com.android.icredit.R;

/**
 * 旧左侧菜单登录按钮: 未登录时打开登录页, 已登录时退出
 */
public class LoginClickListener implements View.OnClickListener {
	private final LeftMenuFragment fragment;

	public LoginClickListener(LeftMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if ("".equals(fragment.loginFlag)) {
			fragment.updateMenuState(true);
		} else {
			// Clears the same keys LoginHandler writes, through the shared helper in
			// MenuLoginClickListener.
			MenuLoginClickListener.clearLogin(fragment.prefs);
			fragment.collectDao.clear();
			fragment.evaluateDao.clear();
			// Emptying loginFlag makes the next tap take the login branch.
			fragment.loginFlag = "";
			fragment.loginButton.setText(fragment.context.getString(R.string.leftmenu_userlogin));
			fragment.loginButton.setBackgroundResource(R.drawable.border_leftmenu_gray);
			fragment.userNameText.setText("");
			fragment.profileIcon.setImageResource(R.drawable.default_user_headimg);
		}
	}
}
