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
		SearchEndFragment f = fragment;
		if (f.lastKeyword == null || SearchEndFragment.LPERSON_TYPE.equals(f.currentType)) {
			return;
		}
		f.getActivity().startActivityForResult(new Intent(f.context, SearchResultActivity.class)
				.putExtra("contentkey", f.lastKeyword).putExtra("province", f.city)
				.putExtra("comCategory", f.currentType), 13);
	}
}
