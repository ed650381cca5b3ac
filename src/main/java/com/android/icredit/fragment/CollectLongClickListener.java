/*
 * Stores the long-pressed favourite in selectedItem for the delete handler, builds the popup
 * through showCopyPopup and drops it down from the row.
 */
package com.android.icredit.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.android.icredit.entity.CollectVO;

/**
 * 收藏条目长按: 弹出删除
 */
public class CollectLongClickListener implements AdapterView.OnItemLongClickListener {

	private MyCollectFragment fragment;

	public CollectLongClickListener(MyCollectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.selectedItem = (CollectVO) parent.getItemAtPosition(position);
		fragment.showCopyPopup();
		// Offsets of half the row width to the right and half its height upward place the popup
		// over the middle of the row. Returning true consumes the press so no ordinary click
		// follows.
		fragment.copyPopup.showAsDropDown(view, view.getWidth() / 2, -view.getHeight() / 2);
		return true;
	}
}
