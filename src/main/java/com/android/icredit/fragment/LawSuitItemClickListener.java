/*
 * Handles a tap on a dishonesty-record row. Rows that give no LawSuitVO are ignored. For a real
 * row it sends message 2 to the fragment's handler, then opens BListDetialActivity with the whole
 * record as the "lawsuit" extra.
 */
package com.android.icredit.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.icredit.BListDetialActivity;
import com.android.icredit.entity.LawSuitVO;

/**
 * 失信行: 记入搜索历史并打开详情.
 */
public class LawSuitItemClickListener implements AdapterView.OnItemClickListener {

	private SearchEndFragment fragment;

	public LawSuitItemClickListener(SearchEndFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LawSuitVO lawSuit = (LawSuitVO) parent.getItemAtPosition(position);
		// Rows such as headers or footers may give no item, and those taps do nothing.
		if (lawSuit == null) {
			return;
		}
		fragment.handler.sendEmptyMessage(2);
		// The record goes into the intent as a single extra, so LawSuitVO must be a type that
		// putExtra accepts, such as Serializable or Parcelable.
		fragment.startActivity(new Intent(fragment.context, BListDetialActivity.class).putExtra(
				"lawsuit", lawSuit));
	}
}
