/*
 * Shared click handler for the change-email screen's back row and submit button. It first hides
 * the keyboard on every click. It then either closes the screen, or checks the trimmed email and
 * passes it to submitEmail with the account flag and the login key and account.
 */
package com.android.icredit;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.icredit.util.AppConfig;

/**
 * 返回：关闭界面；提交：检查邮箱后提交。
 */
class EmailActionListener implements View.OnClickListener {
	private final ChangeEmailActivity activity;

	EmailActionListener(ChangeEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.inputMethodManager.hideSoftInputFromWindow(activity.emailEdit.getWindowToken(), 0);
		String email = activity.emailEdit.getText().toString().trim();
		// Back is recognized by its view id; any other view counts as submit.
		if (v.getId() == R.id.ll_changeem_back) {
			activity.finish();
		} else if (TextUtils.isEmpty(email)) {
			Toast.makeText(activity, R.string.account_email_null, Toast.LENGTH_SHORT).show();
		} else if (!AppConfig.checkEmail(email)) {
			Toast.makeText(activity, R.string.account_email_error, Toast.LENGTH_SHORT).show();
		} else {
			activity.submitEmail(activity.accountFlag, activity.loginVO.getKey(), activity.loginVO.getAccount(), email);
		}
	}
}
