/*
 * Quick-search company list on MoreAdapter: text1 shows the name, and text2 shows getOperName and
 * the status separated by two spaces. A trailing "more" row appears when hasMore is set.
 */
package com.android.icredit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.icredit.entity.TimeResultVO;

import java.util.List;

/**
 * 快速查询的企业列表.
 */
public class CompanyAdapter extends MoreAdapter<TimeResultVO> {

	public CompanyAdapter(Context context, List<TimeResultVO> companies,
			View.OnClickListener moreListener) {
		super(context, companies, moreListener);
	}

	@Override
	public void convert(View view, TimeResultVO item, int position) {
		((TextView) view.findViewById(android.R.id.text1)).setText(item.getName());
		((TextView) view.findViewById(android.R.id.text2)).setText(item.getOperName()
				+ "  " + item.getStatus());
	}
}
