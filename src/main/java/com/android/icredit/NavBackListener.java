/*
 * Finishes the register screen on click; no result is set, so a caller waiting for one gets
 * RESULT_CANCELED.
 */
package com.android.icredit;

import android.view.View;

/**
 * 注册界面返回/“登录”链接：关闭界面。
 */
class NavBackListener implements View.OnClickListener {
	private final AccountRegisterActivity activity;

	NavBackListener(AccountRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
