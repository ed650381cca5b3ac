/*
 * Fills an item_collect row for each saved company with its name, status and creDate, taken
 * directly from CollectVO without formatting. Row inflation and counting come from ItemAdapter.
 */
package com.android.icredit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.icredit.R;
import com.android.icredit.entity.CollectVO;

import java.util.List;

/**
 * 我的收藏列表
 */
public class CollectAdapter extends ItemAdapter<CollectVO> {

	public CollectAdapter(Context context, List<CollectVO> collects) {
		super(context, collects, R.layout.item_collect);
	}

	@Override
	public void convert(View view, CollectVO collect, int position) {
		((TextView) view.findViewById(R.id.tv_collect_name)).setText(collect.getName());
		((TextView) view.findViewById(R.id.tv_collect_status)).setText(collect.getStatus());
		((TextView) view.findViewById(R.id.tv_collect_date)).setText(collect.getCreDate());
	}
}
