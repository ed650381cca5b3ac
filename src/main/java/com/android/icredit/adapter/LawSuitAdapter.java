/*
 * Lawsuit records on MoreAdapter's two-line row. text1 shows the dishonest or operatored type
 * label, and text2 shows the LIAN_NO value after its title, for example "LIAN_NO title: value".
 */
package com.android.icredit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.icredit.R;
import com.android.icredit.entity.DishonestVO;
import com.android.icredit.entity.LawSuitVO;

import java.util.List;

/**
 * 失信/涉诉记录列表. detail 为 true(企业详情内)时不显示被执行人.
 */
public class LawSuitAdapter extends MoreAdapter<LawSuitVO> {

	/**
	 * When true, text1 shows only the type label and leaves out the OPERATED value.
	 */
	private boolean detail;

	public LawSuitAdapter(Context context, List<LawSuitVO> lawSuits, boolean detail,
			View.OnClickListener moreListener) {
		super(context, lawSuits, moreListener);
		this.detail = detail;
	}

	@Override
	public void convert(View view, LawSuitVO item, int position) {
		// The adapter's detail flag is written onto each record as it is drawn, before any
		// getContentByTitle call reads it.
		item.setDetail(detail);
		// With detail false, a dishonest record shows its type label, two spaces, then its
		// OPERATED value.
		String type = context.getString(item.isDishonest() ? R.string.lawsuit_type_dishonest
				: R.string.lawsuit_type_operatored);
		((TextView) view.findViewById(android.R.id.text1)).setText(detail ? type : type
				+ "  " + item.getContentByTitle(DishonestVO.OPERATED));
		((TextView) view.findViewById(android.R.id.text2)).setText(DishonestVO.LIAN_NO + ": "
				+ item.getContentByTitle(DishonestVO.LIAN_NO));
	}
}
