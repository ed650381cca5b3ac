/*
 * Acts only when the login flag is an empty string, calling updateMenuState(true) on the left
 * menu; in every other state the tap is ignored.
 */
package com.android.icredit.fragment;

import android.view.View;

/**
 * 旧左侧菜单头像: 未登录时打开登录页
 */
public class UserIconClickListener implements View.OnClickListener {
	private final LeftMenuFragment fragment;

	public UserIconClickListener(LeftMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if ("".equals(fragment.loginFlag)) {
			fragment.updateMenuState(true);
		}
	}
}
