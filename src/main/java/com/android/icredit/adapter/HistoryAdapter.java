/*
 * Lists past searches in item_history rows, each showing the search key, the province name and
 * creDate, copied as-is from ScanHistoryVO. Counting and inflation come from ItemAdapter.
 */
package com.android.icredit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.icredit.R;
import com.android.icredit.entity.ScanHistoryVO;

import java.util.List;

/**
 * 搜索历史列表
 */
public class HistoryAdapter extends ItemAdapter<ScanHistoryVO> {

	public HistoryAdapter(Context context, List<ScanHistoryVO> histories) {
		super(context, histories, R.layout.item_history);
	}

	@Override
	public void convert(View view, ScanHistoryVO history, int position) {
		((TextView) view.findViewById(R.id.tv_history_key)).setText(history.getSearchKey());
		((TextView) view.findViewById(R.id.tv_history_province)).setText(history.getProvinceName());
		((TextView) view.findViewById(R.id.tv_history_date)).setText(history.getCreDate());
	}
}
