/*
 * The background step only fetches the cityQuery text. Parsing, the fallback, the timestamp and
 * every change to the fragment happen in onPostExecute on the main thread, which also hides the
 * province spinner and re-enables the province row whichever source was used.
 */
package com.android.icredit.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.android.icredit.entity.NewCityVO;
import com.android.icredit.util.CityParser;
import com.android.icredit.util.NetworkUtils;

import java.util.List;

/**
 * 取后台的省份列表(失败时用自带的 citylist.txt), 记下时间, 并套用缓存的定位省份.
 */
public class CityQueryTask extends AsyncTask<Void, Void, String> {

	private EnterpriseQueryFragment fragment;

	public CityQueryTask(EnterpriseQueryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			return SearchQueryTask.get("cityQuery");
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		List<NewCityVO> cities = null;
		try {
			// A parse failure is only logged; together with a null or empty result, it sends the
			// code to the bundled list below.
			cities = CityParser.parseCities(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cities == null || cities.isEmpty()) {
			cities = CityParser.parseCities(NetworkUtils.readText(fragment.context, "citylist.txt"));
		} else {
			// CACHE_CURRENT is stamped only when the server list held at least one province, never
			// for the bundled fallback.
			fragment.preferences.edit().putLong("CACHE_CURRENT", System.currentTimeMillis()).commit();
		}
		fragment.cities = cities;
		// An empty string here means no location is cached, and then no province gets preselected.
		String cacheProvince = fragment.preferences.getString("CACHE_PROVINCE", "");
		for (NewCityVO city : cities) {
			// The first province whose name occurs inside the cached location text wins, and the
			// loop stops there. If that province has Status 0, the selection and the label stay as
			// they were.
			if (cacheProvince.length() > 0 && cacheProvince.contains(city.getProvinceName())) {
				if (city.getStatus() != 0) {
					fragment.selectedCity = city;
					fragment.provinceText.setText(city.getProvinceName());
				}
				break;
			}
		}
		fragment.provinceProgress.setVisibility(View.GONE);
		fragment.provinceLayout.setEnabled(true);
	}
}
