/*
 * About-us link handler: it opens the address held in the aboutus_web string resource with an
 * ACTION_VIEW intent, leaving the system to choose the app that shows it.
 */
package com.android.icredit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 关于我们: 打开网站
 */
public class WebClickListener implements View.OnClickListener {
	private final Context context;

	public WebClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		context.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse(context.getString(R.string.aboutus_web))));
	}
}
