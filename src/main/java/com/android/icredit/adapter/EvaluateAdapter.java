package com.android.icredit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.icredit.R;
import com.android.icredit.entity.EvaluteVO;

import java.util.List;

/**
 * 我的评价列表
 */
public class EvaluateAdapter extends BaseAdapter {

	private Context context;
	private List<EvaluteVO> evaluates;

	public EvaluateAdapter(Context context, List<EvaluteVO> evaluates) {
		this.context = context;
		this.evaluates = evaluates;
	}

	@Override
	public int getCount() {
		return evaluates.size();
	}

	@Override
	public Object getItem(int position) {
		return evaluates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_evaluate, parent, false);
		}
		EvaluteVO evaluate = evaluates.get(position);
		((TextView) convertView.findViewById(R.id.tv_evaluate_name)).setText(evaluate.getEnterpriseName());
		((TextView) convertView.findViewById(R.id.tv_evaluate_content)).setText(evaluate.getContent());
		((TextView) convertView.findViewById(R.id.tv_evaluate_date)).setText(evaluate.getDate());
		return convertView;
	}
}
