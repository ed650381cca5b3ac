/*
 * Reply rows of a topic: the replier's photo is loaded with the shared ImageLoader and the default
 * ImageOptions when a URL is present, then name, created date and content are filled from ReplyVO
 * into item_reply.
 */
package com.android.icredit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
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
public class ReplyAdapter extends ItemAdapter<ReplyVO> {

	public ReplyAdapter(Context context, List<ReplyVO> replies) {
		super(context, replies, R.layout.item_reply);
	}

	@Override
	public void convert(View view, ReplyVO reply, int position) {
		ImageView photo = (ImageView) view.findViewById(R.id.iv_reply_photo);
		// A null or empty URL skips the load, so the row keeps whatever image the layout defines.
		// Rows are never reused, so no earlier reply's photo remains.
		if (!TextUtils.isEmpty(reply.getPhotoUrl())) {
			ImageLoader.getInstance().displayImage(reply.getPhotoUrl(), photo, ImageOptions.getDefaultOptions());
		}
		((TextView) view.findViewById(R.id.tv_reply_name)).setText(reply.getName());
		((TextView) view.findViewById(R.id.tv_reply_date)).setText(reply.getCreatedDate());
		((TextView) view.findViewById(R.id.tv_reply_content)).setText(reply.getContent());
	}
}
