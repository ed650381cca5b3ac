/*
 * Handles the province selector on two screens. Only one of the two fields is set, depending on
 * which constructor was used. On the enterprise query screen it opens SelectCityActivity with the
 * city list, flag 2 and request code 1. On the search results screen it shows the province list in
 * place of the result lists and marks a refresh as pending.
 */
package com.android.icredit.fragment;

import android.content.Intent;
import android.view.View;

import com.android.icredit.SelectCityActivity;

import java.io.Serializable;

/**
 * 选择省份. 查询结果页: 显示省份列表(返回键关闭); 企业查询页: 打开 SelectCityActivity (请求 1).
 */
public class ProvinceClickListener implements View.OnClickListener {

	private SearchEndFragment endFragment;
	private EnterpriseQueryFragment queryFragment;

	public ProvinceClickListener(SearchEndFragment fragment) {
		this.endFragment = fragment;
	}

	public ProvinceClickListener(EnterpriseQueryFragment fragment) {
		this.queryFragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The query-screen field is checked first; endFragment is used only when it is null.
		if (queryFragment != null) {
			queryFragment.startActivityForResult(new Intent(queryFragment.getActivity(),
					SelectCityActivity.class).putExtra("citylist",
					(Serializable) queryFragment.cities).putExtra("flag", 2), 1);
			return;
		}
		// QuickQueryTask.onPreExecute sets refreshPending back to false and hides the province
		// list once a new search starts.
		endFragment.refreshPending = true;
		endFragment.provinceList.setVisibility(View.VISIBLE);
		endFragment.companyList.setVisibility(View.GONE);
		endFragment.lawSuitList.setVisibility(View.GONE);
		endFragment.noResultLayout.setVisibility(View.GONE);
		endFragment.subDivider.setVisibility(View.GONE);
	}
}
