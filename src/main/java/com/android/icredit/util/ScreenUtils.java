/*
 * Reads the current display metrics, so width and height follow rotation.
 */
package com.android.icredit.util;

import android.content.Context;

/**
 * 屏幕尺寸与单位换算
 */
public class ScreenUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dipToPx(Context context, float dip) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 10 dip at density 2.75 is
		// 27.5, which gives 28.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
