/*
 * Passes finish true to PopupDismissListener, so the alpha is restored and then the screen ends.
 */
package com.android.icredit;

/**
 * 提交成功提示关闭后关闭界面。
 */
class PwdPopupDismissListener extends PopupDismissListener {
	PwdPopupDismissListener(ChangePWDActivity activity) {
		super(activity, true);
	}
}
