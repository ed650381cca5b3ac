/*
 * Renders community topics in item_commounity rows: the author photo through the shared
 * ImageLoader with the default ImageOptions, then name, date and topic text. The favour, view and
 * reply counts get a "" prefix so that setText takes text rather than the int overload, which
 * reads a resource id.
 */
package com.android.icredit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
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
public class CommounitAdapter extends ItemAdapter<CommounitVO> {

	public CommounitAdapter(List<CommounitVO> items, Context context) {
		super(context, items, R.layout.item_commounity);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public void convert(View view, CommounitVO item, int position) {
		ImageView photo = (ImageView) view.findViewById(R.id.iv_commounity_photo);
		// A null or empty URL skips the load. Every row is freshly inflated, so no earlier topic's
		// photo can remain in it.
		if (!TextUtils.isEmpty(item.getPhotoUrl())) {
			ImageLoader.getInstance().displayImage(item.getPhotoUrl(), photo, ImageOptions.getDefaultOptions());
		}
		((TextView) view.findViewById(R.id.tv_commounity_name)).setText(item.getName());
		((TextView) view.findViewById(R.id.tv_commounity_date)).setText(item.getCreatedDate());
		((TextView) view.findViewById(R.id.tv_commounity_content)).setText(item.getToptic());
		((TextView) view.findViewById(R.id.tv_commounity_favour)).setText("" + item.getFavoutCount());
		((TextView) view.findViewById(R.id.tv_commounity_view)).setText("" + item.getViewCount());
		((TextView) view.findViewById(R.id.tv_commounity_reply)).setText("" + item.getReplysCount());
	}
}
