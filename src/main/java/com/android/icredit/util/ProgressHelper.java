/*
 * Owns one ProgressDialog that outside touches can't cancel; release() dismisses it only while it
 * is shown, so calling release() when the dialog is hidden does nothing.
 */
package com.android.icredit.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 页面的进度框, release() 时关闭
 */
public class ProgressHelper {
	private final ProgressDialog dialog;

	public ProgressHelper(Context context) {
		dialog = new ProgressDialog(context);
		dialog.setCanceledOnTouchOutside(false);
	}

	public void release() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
