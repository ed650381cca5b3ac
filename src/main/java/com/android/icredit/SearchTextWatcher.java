/*
 * Runs after every edit of the QueryResultActivity query box: any non-blank text shows page 2,
 * while empty or whitespace-only text returns to page 1.
 */
package com.android.icredit;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 有文字时显示第二页并查询, 清空时回到第一页.
 */
public class SearchTextWatcher implements TextWatcher {

	private QueryResultActivity activity;

	public SearchTextWatcher(QueryResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.toString().trim().length() > 0) {
			activity.showPage(2);
		} else {
			activity.showPage(1);
			// endFragment can be null; then there are no results to reset, so the reset call is
			// skipped.
			if (activity.endFragment != null) {
				activity.endFragment.resetResults();
			}
		}
	}
}
