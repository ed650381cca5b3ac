package com.android.icredit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.icredit.R;
import com.android.icredit.entity.DishonestVO;
import com.android.icredit.entity.LawSuitVO;

import java.util.List;

/**
 * 失信/涉诉记录列表. detail 为 true(企业详情内)时不显示被执行人; hasMore 时末尾多一行 "查看更多".
 */
public class LawSuitAdapter extends ItemAdapter<LawSuitVO> {

	private boolean detail;
	private boolean hasMore;
	private View.OnClickListener moreListener;

	public LawSuitAdapter(Context context, List<LawSuitVO> lawSuits, boolean detail,
			View.OnClickListener moreListener) {
		super(context, lawSuits, android.R.layout.simple_list_item_2);
		this.detail = detail;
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
			return CompanyAdapter.moreRow(context, moreListener);
		}
		return super.getView(position, convertView, parent);
	}

	@Override
	public void convert(View view, LawSuitVO item, int position) {
		item.setDetail(detail);
		String type = context.getString(item.isDishonest() ? R.string.lawsuit_type_dishonest
				: R.string.lawsuit_type_operatored);
		((TextView) view.findViewById(android.R.id.text1)).setText(detail ? type : type
				+ "  " + item.getContentByTitle(DishonestVO.OPERATED));
		((TextView) view.findViewById(android.R.id.text2)).setText(DishonestVO.LIAN_NO + ": "
				+ item.getContentByTitle(DishonestVO.LIAN_NO));
	}
}
