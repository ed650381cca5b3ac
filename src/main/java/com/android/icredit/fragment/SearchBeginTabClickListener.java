/*
 * Switches the begin fragment's pager by which view was tapped: the history tab goes to page 0,
 * and every other view goes to page 1.
 */
package com.android.icredit.fragment;

import android.view.View;

import com.android.icredit.R;

public class SearchBeginTabClickListener implements View.OnClickListener {

	private SearchBeginFragment fragment;

	public SearchBeginTabClickListener(SearchBeginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.pager.setCurrentItem(v.getId() == R.id.rl_submenu_history ? 0 : 1);
	}
}
