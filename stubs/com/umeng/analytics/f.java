// Stand-in for umeng analytics' page tracker (obfuscated name f): takes the calls and records nothing.
package com.umeng.analytics;

import android.content.Context;

public class f {

	/** onPageStart */
	public static void a(String page) {
	}

	/** onPageEnd */
	public static void b(String page) {
	}

	/** onPause */
	public static void a(Context context) {
	}

	/** onResume */
	public static void b(Context context) {
	}
}
