/*
 * Reuses PopupDismissListener with finish set, so the window alpha is restored before the screen
 * finishes.
 */
package com.android.icredit;

/**
 * 提交成功提示关闭后关闭界面。
 */
class NickNamePopupDismissListener extends PopupDismissListener {
	NickNamePopupDismissListener(ChangeNickNameActivity activity) {
		super(activity, true);
	}
}
