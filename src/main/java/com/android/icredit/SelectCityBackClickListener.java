/*
 * Back button of the city picker: a tap only finishes SelectCityActivity and returns to the
 * previous screen.
 */
package com.android.icredit;

import android.view.View;

public class SelectCityBackClickListener implements View.OnClickListener {

	private SelectCityActivity activity;

	public SelectCityBackClickListener(SelectCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
