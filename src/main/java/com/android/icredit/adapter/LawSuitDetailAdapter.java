package com.android.icredit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.icredit.R;
import com.android.icredit.entity.LawSuitVO;

/** One lawsuit record as title / content rows. */
public class LawSuitDetailAdapter extends BaseAdapter {
	private Context context;
	private LawSuitVO lawSuit;

	public LawSuitDetailAdapter(Context context, LawSuitVO lawSuit) {
		this.context = context;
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
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lawsuit_detail, parent, false);
		}
		// The title list is shared by all records of a kind: rebuild it for this one first.
		lawSuit.getAvailableCount();
		String title = lawSuit.getTitleByPosition(position);
		((TextView) convertView.findViewById(R.id.tv_lawdetail_title)).setText(title);
		((TextView) convertView.findViewById(R.id.tv_lawdetail_content)).setText(lawSuit.getContentByTitle(title));
		return convertView;
	}
}
