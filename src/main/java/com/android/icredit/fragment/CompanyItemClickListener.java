/*
 * Handles a tap on a company row in the search results. Positions without an item are ignored.
 * Otherwise it sends message 2 to the fragment's handler and then opens the company details with
 * the row's unique key and the code of the searched province.
 */
package com.android.icredit.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.icredit.EnterpriseInfoDetialActivity;
import com.android.icredit.entity.TimeResultVO;

/**
 * 企业行: 记入搜索历史并打开企业详情.
 */
public class CompanyItemClickListener implements AdapterView.OnItemClickListener {

	private SearchEndFragment fragment;

	public CompanyItemClickListener(SearchEndFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TimeResultVO company = (TimeResultVO) parent.getItemAtPosition(position);
		if (company == null) {
			return;
		}
		fragment.handler.sendEmptyMessage(2);
		// The unique key is also passed as companyId, whereas favourites pass their own record id
		// there; pageFlag 0 is the same value favourites use.
		fragment.startActivity(new Intent(fragment.context, EnterpriseInfoDetialActivity.class)
				.putExtra("unique", company.getUnique()).putExtra("province", fragment.city.getCode())
				.putExtra("companyId", company.getUnique()).putExtra("pageFlag", 0));
	}
}
