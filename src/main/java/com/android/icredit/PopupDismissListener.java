/*
 * Restores the host window's alpha to 1, fully opaque, when a popup closes, and also finishes the
 * host when built with finish true. The single-argument constructor passes false.
 */
package com.android.icredit;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹窗关闭时恢复窗口透明度；finish为true时同时关闭界面。
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
	private final Activity activity;
	private final boolean finish;

	PopupDismissListener(UserDataActivity activity) {
		this(activity, false);
	}

	PopupDismissListener(Activity activity, boolean finish) {
		this.activity = activity;
		this.finish = finish;
	}

	@Override
	public void onDismiss() {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = 1f;
		activity.getWindow().setAttributes(params);
		if (finish) {
			activity.finish();
		}
	}
}
