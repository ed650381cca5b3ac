/*
 * Click handler that opens CommentActivity for the current company, passing its unique key and
 * displayed name, or shows the login dialog when nobody is logged in.
 */
package com.android.icredit;

import android.content.Intent;
import android.view.View;

public class CommentClickListener implements View.OnClickListener {
	private final EnterpriseInformationActivity activity;

	public CommentClickListener(EnterpriseInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isLoggedIn()) {
			Intent intent = new Intent(activity, CommentActivity.class);
			intent.putExtra("companyUnique", activity.unique);
			intent.putExtra("companyName", activity.companyNameView.getText().toString());
			// Request code 2 lets the company screen recognize the comment screen's result.
			activity.startActivityForResult(intent, 2);
		} else {
			activity.loginDialog.show();
		}
	}
}
