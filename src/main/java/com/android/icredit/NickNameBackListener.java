/*
 * Hides the soft keyboard tied to the nickname field and then finishes, so the keyboard is closed
 * before the screen goes away.
 */
package com.android.icredit;

import android.view.View;

/**
 * 返回：收起输入法并关闭界面。
 */
class NickNameBackListener implements View.OnClickListener {
	private final ChangeNickNameActivity activity;

	NickNameBackListener(ChangeNickNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.inputMethodManager.hideSoftInputFromWindow(activity.nicknameEdit.getWindowToken(), 0);
		activity.finish();
	}
}
