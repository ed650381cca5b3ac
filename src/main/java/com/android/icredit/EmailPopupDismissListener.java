/*
 * Popup dismiss listener for the change-email screen, built on PopupDismissListener with true.
 */
package com.android.icredit;

/**
 * 提交成功提示关闭后关闭界面。
 */
class EmailPopupDismissListener extends PopupDismissListener {
	EmailPopupDismissListener(ChangeEmailActivity activity) {
		super(activity, true);
	}
}
