/*
 * Quick company search: QuickQueryTask runs the companyQuery action, fills the fragment's shared
 * timeResults list and shows it in companyList.
 */
package com.android.icredit.fragment;

import android.widget.ListView;

import com.android.icredit.adapter.CompanyAdapter;
import com.android.icredit.adapter.MoreAdapter;
import com.android.icredit.entity.NewCityVO;
import com.android.icredit.entity.TimeResultVO;

/**
 * 快速查询企业.
 */
public class CompanyQueryTask extends QuickQueryTask<TimeResultVO> {

	public CompanyQueryTask(SearchEndFragment fragment, NewCityVO city, boolean fromBegin,
			String keyword) {
		super(fragment, city, keyword, "companyQuery", fragment.timeResults, TimeResultVO.class);
	}

	@Override
	ListView list() {
		return fragment.companyList;
	}

	@Override
	MoreAdapter<TimeResultVO> adapter() {
		// CompanyAdapter is created and bound only on first use, so repeated queries update one
		// adapter over the same list; its buttons report to SearchButtonClickListener.
		if (fragment.companyAdapter == null) {
			fragment.companyAdapter = new CompanyAdapter(fragment.context, fragment.timeResults,
					new SearchButtonClickListener(fragment));
			fragment.companyList.setAdapter(fragment.companyAdapter);
		}
		return fragment.companyAdapter;
	}
}
