/*
 * Confirm handler for the head-image clipping screen: it writes the clipped bitmap as a quality-90
 * JPEG into the app cache directory and returns that file's path to the caller.
 */
package com.android.icredit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 确认裁剪：把框内图片存为新的JPEG文件（每次新文件名），路径以cropImagePath返回。
 */
class ClipConfirmClickListener implements View.OnClickListener {
	private final ClipHeadImgActivity activity;

	ClipConfirmClickListener(ClipHeadImgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The millisecond timestamp in the name gives each confirm its own file, so an earlier
		// crop on disk is not overwritten.
		File file = new File(activity.getCacheDir(), "head_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			activity.clipImageView.clip().compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			// On a write failure the screen stays open and no result is set.
			return;
		}
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("cropImagePath", file.getPath()));
		activity.finish();
	}
}
