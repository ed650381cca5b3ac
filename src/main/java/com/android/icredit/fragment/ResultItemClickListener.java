/*
 * Opens the enterprise detail screen for a tapped search result, with request code 30. The
 * result's unique value goes in as both "unique" and "companyId". The province code is taken from
 * the city the fragment last searched.
 */
package com.android.icredit.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.icredit.EnterpriseInfoDetialActivity;
import com.android.icredit.entity.SearchResultVO;

/**
 * 结果行: 打开企业详情 (请求 30).
 */
public class ResultItemClickListener implements AdapterView.OnItemClickListener {

	private CreditSearchResultFragment fragment;

	public ResultItemClickListener(CreditSearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SearchResultVO result = (SearchResultVO) parent.getItemAtPosition(position);
		// fragment.city is the city QuickQueryTask last recorded, so the province sent belongs to
		// the search that produced this row.
		fragment.startActivityForResult(new Intent(fragment.context,
				EnterpriseInfoDetialActivity.class).putExtra("unique", result.getUnique())
				.putExtra("province", fragment.city.getCode())
				.putExtra("companyId", result.getUnique()).putExtra("pageFlag", 0), 30);
	}
}
