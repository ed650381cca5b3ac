/*
 * Binds each EvaluteVO comment into an item_comment row, showing its content and date as given.
 * The list, the count and row inflation are handled by ItemAdapter, and setData replaces the list.
 */
package com.android.icredit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.icredit.R;
import com.android.icredit.entity.EvaluteVO;

import java.util.List;

/**
 * 企业评论列表
 */
public class CommentAdapter extends ItemAdapter<EvaluteVO> {

	public CommentAdapter(Context context, List<EvaluteVO> comments) {
		super(context, comments, R.layout.item_comment);
	}

	@Override
	public void convert(View view, EvaluteVO comment, int position) {
		((TextView) view.findViewById(R.id.tv_comment_content)).setText(comment.getContent());
		((TextView) view.findViewById(R.id.tv_comment_date)).setText(comment.getDate());
	}
}
