/*
 * Back-button handler for the head-image clipping screen that finishes it without setting a
 * result, so the caller gets the default cancelled result.
 */
package com.android.icredit;

import android.view.View;

/**
 * 返回：不裁剪，关闭界面。
 */
class ClipBackClickListener implements View.OnClickListener {
	private final ClipHeadImgActivity activity;

	ClipBackClickListener(ClipHeadImgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
