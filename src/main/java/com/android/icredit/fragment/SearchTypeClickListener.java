package com.android.icredit.fragment;

import android.view.View;

import com.android.icredit.R;

/**
 * 切换 企业 / 失信 / 被执行人 标签, 并按当前关键词重新查询.
 */
public class SearchTypeClickListener implements View.OnClickListener {

	private SearchEndFragment fragment;

	public SearchTypeClickListener(SearchEndFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		SearchEndFragment f = fragment;
		if (v.getId() == R.id.rl_submenu_company) {
			f.currentType = SearchEndFragment.COMPANY_TYPE;
			f.selectCompanyTab();
		} else if (v.getId() == R.id.rl_submenu_blist) {
			f.currentType = SearchEndFragment.BLIST_TYPE;
			f.selectBlistTab();
		} else {
			f.currentType = SearchEndFragment.LPERSON_TYPE;
			f.selectLpersonTab();
		}
		f.refreshPending = false;
		f.resetResults();
		if (f.lastKeyword != null) {
			f.search(f.lastKeyword, f.city, false);
		}
	}
}
