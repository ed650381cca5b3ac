/*
 * Quick search for dishonest judgment debtors. QuickQueryTask runs the blistQuery action, fills
 * the fragment's shared lawSuits list and shows it in lawSuitList, with DishonestVO as the parse
 * type.
 */
package com.android.icredit.fragment;

import android.widget.ListView;

import com.android.icredit.adapter.LawSuitAdapter;
import com.android.icredit.adapter.MoreAdapter;
import com.android.icredit.entity.DishonestVO;
import com.android.icredit.entity.LawSuitVO;
import com.android.icredit.entity.NewCityVO;

/**
 * 快速查询失信被执行人.
 */
public class BlistQueryTask extends QuickQueryTask<LawSuitVO> {

	public BlistQueryTask(SearchEndFragment fragment, NewCityVO city, boolean fromBegin,
			String keyword) {
		super(fragment, city, keyword, "blistQuery", fragment.lawSuits, DishonestVO.class);
	}

	@Override
	ListView list() {
		return fragment.lawSuitList;
	}

	@Override
	MoreAdapter<LawSuitVO> adapter() {
		// The adapter is created and bound to the list only on first use. Later queries reuse that
		// one adapter over the same lawSuits list, and its buttons report to
		// SearchButtonClickListener.
		if (fragment.lawSuitAdapter == null) {
			fragment.lawSuitAdapter = new LawSuitAdapter(fragment.context, fragment.lawSuits, false,
					new SearchButtonClickListener(fragment));
			fragment.lawSuitList.setAdapter(fragment.lawSuitAdapter);
		}
		return fragment.lawSuitAdapter;
	}
}
