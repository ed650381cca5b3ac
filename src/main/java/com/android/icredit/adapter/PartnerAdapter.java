package com.android.icredit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.icredit.R;
import com.android.icredit.entity.PartnerVO;

import java.util.List;

public class PartnerAdapter extends BaseAdapter {
	private List<PartnerVO> partners;
	private Context context;

	public PartnerAdapter(List<PartnerVO> partners, Context context) {
		this.partners = partners;
		this.context = context;
	}

	@Override
	public int getCount() {
		return partners.size();
	}

	@Override
	public Object getItem(int position) {
		return partners.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_investor, parent, false);
		}
		PartnerVO partner = partners.get(position);
		((TextView) convertView.findViewById(R.id.tv_investor_name)).setText(partner.getStockName());
		((TextView) convertView.findViewById(R.id.tv_investor_type)).setText(partner.getStockType());
		((TextView) convertView.findViewById(R.id.tv_investor_percent)).setText(partner.getStockPercent());
		return convertView;
	}
}
