/*
 * Copies the QQ number from the aboutus_qq string resource to the clipboard as plain text labelled
 * "QQ", then confirms with a toast.
 */
package com.android.icredit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * 关于我们: 复制 QQ 号
 */
public class QqClickListener implements View.OnClickListener {
	private final Context context;

	public QqClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// The clipboard write replaces whatever the primary clip held before.
		String qq = context.getString(R.string.aboutus_qq);
		((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
				.setPrimaryClip(ClipData.newPlainText("QQ", qq));
		Toast.makeText(context, R.string.aboutus_qq_copied, Toast.LENGTH_SHORT).show();
	}
}
