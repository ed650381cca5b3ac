/*
 * Checks the nickname and submits it. A name that is blank after trimming shows a toast; otherwise
 * the keyboard is hidden and submitNickname receives accountFlag, the login key, the account and
 * the trimmed name.
 */
package com.android.icredit;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * 保存：检查昵称后提交。
 */
class NickNameActionListener implements View.OnClickListener {
	private final ChangeNickNameActivity activity;

	NickNameActionListener(ChangeNickNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Because of the trim, a name made only of spaces counts as blank.
		String name = activity.nicknameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(activity, R.string.account_nickname_null, Toast.LENGTH_SHORT).show();
		} else {
			activity.inputMethodManager.hideSoftInputFromWindow(activity.nicknameEdit.getWindowToken(), 0);
			activity.submitNickname(activity.accountFlag, activity.loginVO.getKey(), activity.loginVO.getAccount(), name);
		}
	}
}
