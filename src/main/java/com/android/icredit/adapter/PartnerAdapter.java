/*
 * Investor list: each PartnerVO fills an item_investor row with the stock name, stock type and
 * stock percent as plain strings. The constructor takes the list before the context, the reverse
 * of ItemAdapter.
 */
package com.android.icredit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.icredit.R;
import com.android.icredit.entity.PartnerVO;

import java.util.List;

public class PartnerAdapter extends ItemAdapter<PartnerVO> {

	public PartnerAdapter(List<PartnerVO> partners, Context context) {
		super(context, partners, R.layout.item_investor);
	}

	@Override
	public void convert(View view, PartnerVO partner, int position) {
		((TextView) view.findViewById(R.id.tv_investor_name)).setText(partner.getStockName());
		((TextView) view.findViewById(R.id.tv_investor_type)).setText(partner.getStockType());
		((TextView) view.findViewById(R.id.tv_investor_percent)).setText(partner.getStockPercent());
	}
}
