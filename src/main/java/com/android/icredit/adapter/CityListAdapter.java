/*
 * Province list for the city picker, using the system two-line row: text1 shows the initial letter
 * and text2 the province name. getPositionForSection serves both the side-bar jump and the letter
 * header in convert.
 */
package com.android.icredit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.icredit.entity.NewCityVO;

import java.util.List;

/**
 * 按首字母排好序的省份列表; 每组第一行显示字母.
 */
public class CityListAdapter extends ItemAdapter<NewCityVO> {

	public CityListAdapter(List<NewCityVO> cities, Context context) {
		super(context, cities, android.R.layout.simple_list_item_2);
	}

	/** 首字母为 letter 的第一行, 没有时 -1. */
	public int getPositionForSection(String letter) {
		// Linear scan on every call, so convert costs one pass over the list per drawn row.
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getFirstLetter().startsWith(letter)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void convert(View view, NewCityVO item, int position) {
		String letter = item.getFirstLetter().substring(0, 1);
		TextView letterText = (TextView) view.findViewById(android.R.id.text1);
		letterText.setText(letter);
		// With letters A, A, B, the header shows on rows 0 and 2 only. This needs items sorted by
		// letter; otherwise a letter would head only its first run.
		letterText.setVisibility(getPositionForSection(letter) == position ? View.VISIBLE
				: View.GONE);
		((TextView) view.findViewById(android.R.id.text2)).setText(item.getProvinceName());
	}
}
