package com.android.icredit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.icredit.R;
import com.android.icredit.entity.ReplyVO;
import com.android.icredit.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 主题的回复列表
 */
public class ReplyAdapter extends BaseAdapter {

	private Context context;
	private List<ReplyVO> replies;

	public ReplyAdapter(Context context, List<ReplyVO> replies) {
		this.context = context;
		this.replies = replies;
	}

	@Override
	public int getCount() {
		return replies.size();
	}

	@Override
	public Object getItem(int position) {
		return replies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_reply, parent, false);
		}
		ReplyVO reply = replies.get(position);
		ImageView photo = (ImageView) convertView.findViewById(R.id.iv_reply_photo);
		if (!TextUtils.isEmpty(reply.getPhotoUrl())) {
			ImageLoader.getInstance().displayImage(reply.getPhotoUrl(), photo, ImageOptions.getDefaultOptions());
		}
		((TextView) convertView.findViewById(R.id.tv_reply_name)).setText(reply.getName());
		((TextView) convertView.findViewById(R.id.tv_reply_date)).setText(reply.getCreatedDate());
		((TextView) convertView.findViewById(R.id.tv_reply_content)).setText(reply.getContent());
		return convertView;
	}
}
