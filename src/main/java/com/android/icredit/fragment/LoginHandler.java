/*
 * Acts on the results of a login attempt, from LoginTask or from the form check. Every message
 * first closes the progress dialog. Message 1 stores the LoginVO in shared preferences, both as
 * JSON and as single keys, and clears the previous user's local data. It then either updates the
 * main screen or finishes the host activity with result 11. Message 2 focuses inputHolder and
 * shows pendingMessage in a dialog.
 */
package com.android.icredit.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.icredit.MainSlidingMenuActivity;
import com.android.icredit.R;
import com.android.icredit.entity.LoginVO;
import com.android.icredit.util.JsonUtils;
import com.android.icredit.view.ICreditMsgDialog;

/**
 * 登录界面消息：1 登录成功（obj为LoginVO），2 提示pendingMessage并聚焦inputHolder。
 */
class LoginHandler extends Handler {
	private final LoginFragment fragment;

	LoginHandler(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// The progress dialog is closed for either outcome, so a failed login does not leave the
		// spinner on screen.
		if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}
		if (msg.what == 1) {
			// msg.obj must be a LoginVO for what 1, which LoginTask's onPostExecute provides.
			LoginVO user = (LoginVO) msg.obj;
			// 保存新旧两种登录信息
			fragment.context.getSharedPreferences("O_ICREDIT", Context.MODE_PRIVATE).edit()
					.putString("login_data", JsonUtils.toJson(user))
					.putString("userFlag", TextUtils.isEmpty(user.getAccount()) ? "1" : "0")
					.putString("userThirdKey", user.getKey())
					.putString("userSelfAccount", user.getAccount())
					.putString("userEmail", user.getEmail())
					.putString("nickName", user.getName())
					.putString("photoUrl", user.getPhoto_url())
					.putString("userId", user.getId()).commit();
			// 本地收藏和评价属于上一个用户
			fragment.collectDao.clear();
			// The keys written above are the same ones MenuLoginClickListener.clearLogin removes,
			// so logout and login stay paired.
			fragment.evaluateDao.clear();
			Toast.makeText(fragment.context, R.string.account_login_success, Toast.LENGTH_SHORT).show();
			// Inside the main sliding-menu activity the left menu is refreshed and the screen
			// switches to page 0. In any other host, the host is assumed to be an Activity, which
			// gets result 11 and closes.
			if (fragment.context instanceof MainSlidingMenuActivity) {
				MainSlidingMenuActivity activity = (MainSlidingMenuActivity) fragment.context;
				((LeftMenuNewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rl_left_menu)).refreshLoginState();
				activity.setTitle(activity.getString(R.string.query_index_title));
				activity.switchFragment(0);
			} else {
				((Activity) fragment.context).setResult(11);
				((Activity) fragment.context).finish();
			}
		} else if (msg.what == 2) {
			// inputHolder is set by LoginButtonClickListener; a null value skips the focus step.
			if (fragment.inputHolder != null) {
				fragment.inputHolder.requestFocus();
			}
			// The OK button has no listener, so it only closes the dialog.
			fragment.messageDialog = new ICreditMsgDialog.Builder(fragment.context).setTitle(fragment.context.getString(R.string.account_dialog_title))
					.setMessage(fragment.pendingMessage).setPositiveButton(fragment.context.getString(R.string.account_dialog_ok), null).create();
			fragment.messageDialog.show();
		}
	}
}
