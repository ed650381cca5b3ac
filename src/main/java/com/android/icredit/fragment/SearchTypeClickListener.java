/*
 * Switches the search-end fragment to the company, BLIST or LPERSON tab, clears the shown results
 * and searches the last keyword again in the current province.
 */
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
		if (v.getId() == R.id.rl_submenu_company) {
			fragment.currentType = SearchEndFragment.COMPANY_TYPE;
			fragment.selectCompanyTab();
		} else if (v.getId() == R.id.rl_submenu_blist) {
			fragment.currentType = SearchEndFragment.BLIST_TYPE;
			fragment.selectBlistTab();
		} else {
			fragment.currentType = SearchEndFragment.LPERSON_TYPE;
			fragment.selectLpersonTab();
		}
		fragment.refreshPending = false;
		fragment.resetResults();
		// Before any keyword has been searched, the tab only switches and the results are cleared.
		if (fragment.lastKeyword != null) {
			fragment.search(fragment.lastKeyword, fragment.city, false);
		}
	}
}
