/*
 * Real-time query results in item_cloudsearch_result rows: name, estiblish, state and address are
 * copied as text, and the financial status is looked up by index in the finanacial_Status array.
 */
package com.android.icredit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.icredit.R;
import com.android.icredit.entity.SearchResultVO;

import java.util.List;

/**
 * 实时查询结果列表(item_cloudsearch_result).
 */
public class SearchResultAdapter extends ItemAdapter<SearchResultVO> {

	public SearchResultAdapter(List<SearchResultVO> results, Context context) {
		super(context, results, R.layout.item_cloudsearch_result);
	}

	/**
	 * getFinanacializs must be a valid index into finanacial_Status: 0 picks the first entry, and
	 * a value outside the array throws ArrayIndexOutOfBoundsException.
	 */
	@Override
	public void convert(View view, SearchResultVO item, int position) {
		((TextView) view.findViewById(R.id.tv_realquery_name)).setText(item.getName());
		((TextView) view.findViewById(R.id.tv_realquery_estiblish)).setText(item.getEstiblish());
		((TextView) view.findViewById(R.id.tv_finanacializs)).setText(context.getResources()
				.getStringArray(R.array.finanacial_Status)[item.getFinanacializs()]);
		((TextView) view.findViewById(R.id.tv_realquery_state)).setText(item.getState());
		((TextView) view.findViewById(R.id.tv_realquery_address)).setText(item.getAddress());
	}
}
