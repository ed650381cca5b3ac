/*
 * Popup dismiss listener for the change-phone screen, built on PopupDismissListener with true.
 */
package com.android.icredit;

/**
 * 提交成功提示关闭后关闭界面。
 */
class ChangePhonePopupDismissListener extends PopupDismissListener {
	ChangePhonePopupDismissListener(ChangePhoneActivity activity) {
		super(activity, true);
	}
}
