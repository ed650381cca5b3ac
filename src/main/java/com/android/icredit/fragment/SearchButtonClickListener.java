/*
 * Opens the full result page for the last keyword, the chosen province and the current tab. The
 * host activity starts it for a result with request code 13.
 */
package com.android.icredit.fragment;

import android.content.Intent;
import android.view.View;

import com.android.icredit.SearchResultActivity;

/**
 * 搜索关键词行 / 更多: 打开当前标签的完整查询 (请求 13).
 */
public class SearchButtonClickListener implements View.OnClickListener {

	private SearchEndFragment fragment;

	public SearchButtonClickListener(SearchEndFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The tap does nothing until a keyword has been searched, and it always does nothing on
		// the LPERSON tab.
		if (fragment.lastKeyword == null || SearchEndFragment.LPERSON_TYPE.equals(fragment.currentType)) {
			return;
		}
		fragment.getActivity().startActivityForResult(new Intent(fragment.context, SearchResultActivity.class)
				.putExtra("contentkey", fragment.lastKeyword).putExtra("province", fragment.city)
				.putExtra("comCategory", fragment.currentType), 13);
	}
}
