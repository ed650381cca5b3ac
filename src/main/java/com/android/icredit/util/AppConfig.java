/*
 * Process-wide static state shared across the app, plus an email format check and a soft-keyboard
 * hider.
 */
package com.android.icredit.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.icredit.entity.LoginVO;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 全局配置与运行时状态
 */
public class AppConfig {
	public static String versionName;
	public static int versionCode;
	/**
	 * Read once, when the class loads.
	 */
	public static int sdkInt = Build.VERSION.SDK_INT;
	/** 随请求提交的客户端版本 */
	public static final String version = "1.1.0";
	/** 定位得到的省份代码 */
	public static String province;
	public static final String WEBVIEW_CACHE_DIR = "icredit/webcache";
	public static String cameraImagePath;
	/** 多次查询等待框是否显示中 */
	public static boolean duocizhuzhong;
	public static LoginVO loginVO;
	/** 显示用日期格式 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	/** 服务器日期格式 */
	public static final SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

	public static boolean checkEmail(String email) {
		// The whole string must match: a local part of word characters, dots, plus or hyphen, then
		// a domain with at least one dot, so a@b fails; null throws.
		return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** 隐藏软键盘 */
	public static void keyboardHiddenToLost(Activity activity) {
		View focus = activity.getCurrentFocus();
		// With nothing focused there is no window token to pass, so the call is skipped.
		if (focus != null) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
}
