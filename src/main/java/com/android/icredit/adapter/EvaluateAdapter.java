/*
 * Shows the user's own evaluations: each EvaluteVO fills an item_evaluate row with the enterprise
 * name, the text and the date. CommentAdapter shows the same type without the enterprise name.
 */
package com.android.icredit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.icredit.R;
import com.android.icredit.entity.EvaluteVO;

import java.util.List;

/**
 * 我的评价列表
 */
public class EvaluateAdapter extends ItemAdapter<EvaluteVO> {

	public EvaluateAdapter(Context context, List<EvaluteVO> evaluates) {
		super(context, evaluates, R.layout.item_evaluate);
	}

	@Override
	public void convert(View view, EvaluteVO evaluate, int position) {
		((TextView) view.findViewById(R.id.tv_evaluate_name)).setText(evaluate.getEnterpriseName());
		((TextView) view.findViewById(R.id.tv_evaluate_content)).setText(evaluate.getContent());
		((TextView) view.findViewById(R.id.tv_evaluate_date)).setText(evaluate.getDate());
	}
}
