/*
 * Subtracts the header rows from the list position to index items; for example, position 3 with
 * one header opens items[2]. It passes that index, the topic id and category B, with request code
 * 80.
 */
package com.android.icredit.fragment;

import android.content.Intent;
import android.view.View;

import com.android.icredit.DetialExchangeActivity;

import zrc.widget.ZrcListView;

/** Opens the tapped topic; its result 80 comes back to the fragment's onActivityResult. */
class FeedBackItemClickListener implements ZrcListView.OnItemClickListener {
	private final FeedBackFragment fragment;

	FeedBackItemClickListener(FeedBackFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(ZrcListView parent, View view, int position, long id) {
		int index = position - parent.getHeaderViewsCount();
		Intent intent = new Intent(fragment.context, DetialExchangeActivity.class);
		intent.putExtra("category", "B");
		intent.putExtra("position", index);
		intent.putExtra("threadId", fragment.items.get(index).getId());
		fragment.startActivityForResult(intent, 80);
	}
}
