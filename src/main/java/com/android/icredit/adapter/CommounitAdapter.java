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
import com.android.icredit.entity.CommounitVO;
import com.android.icredit.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 社区主题列表
 */
public class CommounitAdapter extends BaseAdapter {

	private List<CommounitVO> items;
	private Context context;

	public CommounitAdapter(List<CommounitVO> items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_commounity, parent, false);
		}
		CommounitVO item = items.get(position);
		ImageView photo = (ImageView) convertView.findViewById(R.id.iv_commounity_photo);
		if (!TextUtils.isEmpty(item.getPhotoUrl())) {
			ImageLoader.getInstance().displayImage(item.getPhotoUrl(), photo, ImageOptions.getDefaultOptions());
		}
		((TextView) convertView.findViewById(R.id.tv_commounity_name)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.tv_commounity_date)).setText(item.getCreatedDate());
		((TextView) convertView.findViewById(R.id.tv_commounity_content)).setText(item.getToptic());
		((TextView) convertView.findViewById(R.id.tv_commounity_favour)).setText("" + item.getFavoutCount());
		((TextView) convertView.findViewById(R.id.tv_commounity_view)).setText("" + item.getViewCount());
		((TextView) convertView.findViewById(R.id.tv_commounity_reply)).setText("" + item.getReplysCount());
		return convertView;
	}
}
