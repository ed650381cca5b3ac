/*
 * Click handler for the query result screen that hides the soft keyboard from the search box
 * before finishing the activity.
 */
package com.android.icredit;

import android.view.View;

/**
 * 取消: 收起键盘并关闭界面.
 */
public class CancelClickListener implements View.OnClickListener {

	private QueryResultActivity activity;

	public CancelClickListener(QueryResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.inputMethodManager.hideSoftInputFromWindow(
				activity.searchEdit.getWindowToken(), 0);
		activity.finish();
	}
}
