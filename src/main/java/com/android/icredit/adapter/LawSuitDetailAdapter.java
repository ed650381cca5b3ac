package com.android.icredit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.icredit.R;
import com.android.icredit.entity.LawSuitVO;

/** One lawsuit record as title / content rows. */
public class LawSuitDetailAdapter extends ItemAdapter<LawSuitVO> {
	private LawSuitVO lawSuit;

	public LawSuitDetailAdapter(Context context, LawSuitVO lawSuit) {
		super(context, null, R.layout.item_lawsuit_detail);
		this.lawSuit = lawSuit;
	}

	@Override
	public int getCount() {
		return lawSuit.getAvailableCount();
	}

	@Override
	public Object getItem(int position) {
		return lawSuit;
	}

	@Override
	public void convert(View view, LawSuitVO item, int position) {
		// The title list is shared by all records of a kind: rebuild it for this one first.
		item.getAvailableCount();
		String title = item.getTitleByPosition(position);
		((TextView) view.findViewById(R.id.tv_lawdetail_title)).setText(title);
		((TextView) view.findViewById(R.id.tv_lawdetail_content)).setText(item.getContentByTitle(title));
	}
}
