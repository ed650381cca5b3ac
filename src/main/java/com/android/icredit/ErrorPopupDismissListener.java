/*
 * Dismiss listener for the error correction popup: it restores the window's full opacity, then
 * finishes the screen.
 */
package com.android.icredit;

import android.view.WindowManager;
import android.widget.PopupWindow;

/** The popup closed: undims the window and ends the screen. */
class ErrorPopupDismissListener implements PopupWindow.OnDismissListener {
	private final ErrorCorrectionActivity activity;

	ErrorPopupDismissListener(ErrorCorrectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// Alpha 1 is fully opaque; the attributes must be set back on the window for the change to
		// apply.
		params.alpha = 1f;
		activity.getWindow().setAttributes(params);
		activity.finish();
	}
}
