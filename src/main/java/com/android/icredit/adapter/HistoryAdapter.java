package com.android.icredit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.icredit.R;
import com.android.icredit.entity.ScanHistoryVO;

import java.util.List;

/**
 * 搜索历史列表
 */
public class HistoryAdapter extends BaseAdapter {

	private Context context;
	private List<ScanHistoryVO> histories;

	public HistoryAdapter(Context context, List<ScanHistoryVO> histories) {
		this.context = context;
		this.histories = histories;
	}

	@Override
	public int getCount() {
		return histories.size();
	}

	@Override
	public Object getItem(int position) {
		return histories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_history, parent, false);
		}
		ScanHistoryVO history = histories.get(position);
		((TextView) convertView.findViewById(R.id.tv_history_key)).setText(history.getSearchKey());
		((TextView) convertView.findViewById(R.id.tv_history_province)).setText(history.getProvinceName());
		((TextView) convertView.findViewById(R.id.tv_history_date)).setText(history.getCreDate());
		return convertView;
	}
}
