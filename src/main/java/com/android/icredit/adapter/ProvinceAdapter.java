/*
 * Province filter list. The constructor first adds the all-provinces entry, then every city parsed
 * from citylist.txt whose status is not 0, in file order. Tapping a row posts message what 1 with
 * that NewCityVO as obj to the given handler.
 */
package com.android.icredit.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.android.icredit.R;
import com.android.icredit.entity.NewCityVO;
import com.android.icredit.util.CityParser;
import com.android.icredit.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 可选省份列表(首行为全国); 点击一行把该省份作为 what 1 发给 handler.
 */
public class ProvinceAdapter extends ItemAdapter<NewCityVO> {

	private Handler handler;

	public ProvinceAdapter(Context context, Handler handler) {
		super(context, new ArrayList<NewCityVO>(), android.R.layout.simple_list_item_1);
		this.handler = handler;
		items.add(allProvinces(context));
		// Reading and parsing run on the calling thread each time an adapter is built.
		List<NewCityVO> cities = CityParser.parseCities(NetworkUtils.readText(context,
				"citylist.txt"));
		for (NewCityVO city : cities) {
			// Cities with status 0 are left out; the all-provinces entry always stays at position
			// 0.
			if (city.getStatus() != 0) {
				items.add(city);
			}
		}
	}

	/** 不限省份: 空代码. */
	public static NewCityVO allProvinces(Context context) {
		// Its code is set to the empty string and its name comes from all_provinces, so callers
		// can build the same entry outside the list.
		NewCityVO all = new NewCityVO();
		all.setCode("");
		all.setProvinceName(context.getString(R.string.all_provinces));
		return all;
	}

	@Override
	public void convert(View view, final NewCityVO item, int position) {
		((TextView) view.findViewById(android.R.id.text1)).setText(item.getProvinceName());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item is captured per row, so each row posts its own province; handling
				// happens on the handler's thread.
				handler.obtainMessage(1, item).sendToTarget();
			}
		});
	}
}
