/*
 * Opens SelectCityActivity with the province list as the citylist extra, using request code 2 so
 * the choice comes back to the fragment's onActivityResult.
 */
package com.android.icredit.fragment;

import android.content.Intent;
import android.view.View;

import com.android.icredit.SelectCityActivity;

import java.io.Serializable;

/**
 * 选择省份 (请求 2).
 */
public class CityClickListener implements View.OnClickListener {

	private CreditSearchResultFragment fragment;

	public CityClickListener(CreditSearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// An empty list first triggers loadCities, but the activity still starts right away with
		// whatever the list holds at that moment.
		if (fragment.cities.isEmpty()) {
			fragment.loadCities();
		}
		fragment.startActivityForResult(new Intent(fragment.context, SelectCityActivity.class)
				.putExtra("citylist", (Serializable) fragment.cities), 2);
	}
}
