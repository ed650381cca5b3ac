/*
 * Click handler for the about screen that opens an email composer through a mailto URI built from
 * the aboutus_email string resource.
 */
package com.android.icredit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 关于我们: 写邮件
 */
public class EmailClickListener implements View.OnClickListener {
	private final Context context;

	public EmailClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		context.startActivity(new Intent(Intent.ACTION_SENDTO,
				Uri.parse("mailto:" + context.getString(R.string.aboutus_email))));
	}
}
