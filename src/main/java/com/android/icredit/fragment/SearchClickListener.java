/*
 * Runs the credit search again with the trimmed name input and the fragment's selected province,
 * then shows the loading dialog.
 */
package com.android.icredit.fragment;

import android.view.View;
import android.widget.Toast;

import com.android.icredit.R;

/**
 * 按输入的名称与所选省份重新查询; 名称为空时提示.
 */
public class SearchClickListener implements View.OnClickListener {

	private CreditSearchResultFragment fragment;

	public SearchClickListener(CreditSearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		String name = fragment.nameInput.getText().toString().trim();
		// A blank or all-space name only shows a toast, and no search starts.
		if (name.length() == 0) {
			Toast.makeText(fragment.context, R.string.search_key_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		fragment.resetSearch(fragment.city.getCode(), fragment.city.getProvinceName(), name);
		fragment.loadingDialog.show();
	}
}
