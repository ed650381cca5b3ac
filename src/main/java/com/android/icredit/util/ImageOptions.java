/*
 * Lazily builds one shared Universal Image Loader options object that shows the default head image
 * while loading, for an empty URI and on failure, and caches in memory and on disk.
 */
package com.android.icredit.util;

import com.android.icredit.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载显示选项
 */
public class ImageOptions {
	private static DisplayImageOptions defaultOptions;

	public static DisplayImageOptions getDefaultOptions() {
		if (defaultOptions == null) {
			defaultOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_user_headimg)
					.showImageForEmptyUri(R.drawable.default_user_headimg)
					.showImageOnFail(R.drawable.default_user_headimg)
					.cacheInMemory(true).cacheOnDisk(true).build();
		}
		return defaultOptions;
	}
}
