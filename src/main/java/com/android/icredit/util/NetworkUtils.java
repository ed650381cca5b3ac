/*
 * Static helpers for connectivity, external storage paths, MD5 hex digests, phone number checks
 * and reading UTF-8 asset text.
 */
package com.android.icredit.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 网络、存储与文本工具
 */
public class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// When there is no active network the info is null, and the method reports false.
		return info != null && info.isConnected();
	}

	/** 外部存储下的目录路径 */
	public static String getStoragePath(String dir) {
		// Only builds the path; the directory is not created.
		return new File(Environment.getExternalStorageDirectory(), dir).getPath();
	}

	/** MD5 摘要, 小写十六进制 */
	public static String digest(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				// Masking to 0..255 gives two hex digits per byte, so -1 becomes ff and the 16 MD5
				// bytes make 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// A null text also ends here, with its NullPointerException wrapped.
			throw new IllegalStateException(e);
		}
	}

	/** Mobile (13x, 14x, 15x but 154, 17x, 18x) or landline numbers: the one rule every phone check uses. */
	public static final String PHONE_PATTERN = "^(((13[0-9])|(14[0-9])|(15([0-3]|[5-9]))|(17[0-9])|(18[0-9]))\\d{8})|(0\\d{2}-\\d{8})|(0\\d{3}-\\d{7})$";

	public static boolean isPhoneNumber(String phone) {
		// matches() needs the whole string to fit: 11-digit mobiles such as 13800000000 pass,
		// 12345678901 fails, and landlines need the hyphen, as in 010-12345678.
		return phone.matches(PHONE_PATTERN);
	}

	/** 读取 assets 中的文本文件(UTF-8), 失败时为 null */
	public static String readText(Context context, String name) {
		try {
			InputStream in = context.getAssets().open(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
