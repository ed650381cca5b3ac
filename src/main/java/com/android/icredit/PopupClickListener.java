/*
 * Starts the avatar source picked in the popup, either the camera writing to a new file or the
 * gallery picker, and then closes the popup.
 */
package com.android.icredit;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.android.icredit.util.AppConfig;

import java.io.File;

/**
 * 选择头像来源：拍照（请求码12，每次新文件）或相册（请求码11）。
 */
class PopupClickListener implements View.OnClickListener {
	private final UserDataActivity activity;

	PopupClickListener(UserDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_image_camera:
			// The timestamped name gives each capture its own file, and AppConfig keeps the path
			// so it can still be read after the camera returns.
			AppConfig.cameraImagePath = new File(activity.getExternalCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg").getPath();
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AppConfig.cameraImagePath)));
			activity.startActivityForResult(camera, 12);
			break;
		case R.id.tv_image_album:
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 11);
			break;
		}
		// The popup is dismissed for every view id, including ids that match neither case.
		activity.popupWindow.dismiss();
	}
}
