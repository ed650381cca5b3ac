/*
 * Copies the body in 4 KB reads on whatever thread runs it, so the UI thread only receives Handler
 * messages.
 */
package com.android.icredit.util;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URL;

/**
 * 下载安装包到 saveDir/iCredit.apk, 向 handler 报告进度(arg1 为百分比)、完成或失败
 */
public class DownloadThread implements Runnable {
	public static final int PROGRESS = 1;
	public static final int DONE = 2;
	public static final int FAILED = 3;
	/**
	 * Static, so cancel() stops whichever download is reading, and constructing a new instance
	 * clears any earlier cancel.
	 */
	private static volatile boolean cancelled;
	private final String url;
	private final String saveDir;
	private final Handler handler;

	public DownloadThread(String url, String saveDir, Handler handler) {
		this.url = url;
		this.saveDir = saveDir;
		this.handler = handler;
		cancelled = false;
	}

	/** 停止正在进行的下载 */
	public static void cancel() {
		cancelled = true;
	}

	@Override
	public void run() {
		try {
			URLConnection conn = new URL(url).openConnection();
			// This is -1 when the length is unknown, and then every progress message carries 0.
			int length = conn.getContentLength();
			new File(saveDir).mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(new File(saveDir, "iCredit.apk"));
			try {
				byte[] buf = new byte[4096];
				long count = 0;
				int last = -1;
				for (int n; !cancelled && (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
					count += n;
					// Long arithmetic keeps count*100 from overflowing: 1,500,000 of 3,000,000
					// bytes gives 50, and a message goes out only when this value changes.
					int percent = length > 0 ? (int) (count * 100 / length) : 0;
					if (percent != last) {
						last = percent;
						handler.obtainMessage(PROGRESS, percent, 0).sendToTarget();
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// After a cancel, neither DONE nor FAILED is sent and the partial file stays.
			if (!cancelled) {
				handler.sendEmptyMessage(DONE);
			}
		} catch (IOException e) {
			handler.sendEmptyMessage(FAILED);
		}
	}
}
