package com.android.icredit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.icredit.R;
import com.android.icredit.entity.CollectVO;

import java.util.List;

/**
 * 我的收藏列表
 */
public class CollectAdapter extends BaseAdapter {

	private Context context;
	private List<CollectVO> collects;

	public CollectAdapter(Context context, List<CollectVO> collects) {
		this.context = context;
		this.collects = collects;
	}

	@Override
	public int getCount() {
		return collects.size();
	}

	@Override
	public Object getItem(int position) {
		return collects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_collect, parent, false);
		}
		CollectVO collect = collects.get(position);
		((TextView) convertView.findViewById(R.id.tv_collect_name)).setText(collect.getName());
		((TextView) convertView.findViewById(R.id.tv_collect_status)).setText(collect.getStatus());
		((TextView) convertView.findViewById(R.id.tv_collect_date)).setText(collect.getCreDate());
		return convertView;
	}
}
