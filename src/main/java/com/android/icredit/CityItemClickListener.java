/*
 * List click handler for the city picker: it takes the tapped NewCityVO from cityAdapter, returns
 * it as the province extra with RESULT_OK, and finishes the picker.
 */
package com.android.icredit;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.icredit.entity.NewCityVO;

/**
 * 选中省份: 以 "province" 返回.
 */
public class CityItemClickListener implements AdapterView.OnItemClickListener {

	private SelectCityActivity activity;

	public CityItemClickListener(SelectCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast assumes cityAdapter holds NewCityVO items at each position.
		NewCityVO city = (NewCityVO) activity.cityAdapter.getItem(position);
		activity.setResult(SelectCityActivity.RESULT_OK, new Intent().putExtra("province", city));
		activity.finish();
	}
}
