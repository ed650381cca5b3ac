// Stand-in for umeng analytics' MobclickAgent: takes the page and session calls and records nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void b(boolean enabled) {
	}

	public static void d(boolean enabled) {
	}

	public static void d(Context context) {
	}
}
