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
 * 企业评论列表
 */
public class CommentAdapter extends BaseAdapter {

	private Context context;
	private List<EvaluteVO> comments;

	public CommentAdapter(Context context, List<EvaluteVO> comments) {
		this.context = context;
		this.comments = comments;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
		}
		EvaluteVO comment = comments.get(position);
		((TextView) convertView.findViewById(R.id.tv_comment_content)).setText(comment.getContent());
		((TextView) convertView.findViewById(R.id.tv_comment_date)).setText(comment.getDate());
		return convertView;
	}
}
