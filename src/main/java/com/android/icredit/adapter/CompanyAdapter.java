package com.android.icredit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.icredit.R;
import com.android.icredit.entity.TimeResultVO;

import java.util.List;

/**
 * 快速查询的企业列表; hasMore 时末尾多一行 "查看更多", 点击交给 moreListener.
 */
public class CompanyAdapter extends ItemAdapter<TimeResultVO> {

	private boolean hasMore;
	private View.OnClickListener moreListener;

	public CompanyAdapter(Context context, List<TimeResultVO> companies,
			View.OnClickListener moreListener) {
		super(context, companies, android.R.layout.simple_list_item_2);
		this.moreListener = moreListener;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	@Override
	public int getCount() {
		return items.size() + (hasMore ? 1 : 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == items.size()) {
			return moreRow(context, moreListener);
		}
		return super.getView(position, convertView, parent);
	}

	static View moreRow(Context context, View.OnClickListener listener) {
		TextView more = new TextView(context);
		more.setPadding(20, 20, 20, 20);
		more.setText(R.string.search_more_row);
		more.setOnClickListener(listener);
		return more;
	}

	@Override
	public void convert(View view, TimeResultVO item, int position) {
		((TextView) view.findViewById(android.R.id.text1)).setText(item.getName());
		((TextView) view.findViewById(android.R.id.text2)).setText(item.getOperName()
				+ "  " + item.getStatus());
	}
}
