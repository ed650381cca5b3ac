/*
 * Handles a tap on a row of the old left menu. It marks the row as selected, shares the app for
 * row 1, and switches the main screen to the row's index for every other row. The sliding menu
 * closes in every case.
 */
package com.android.icredit.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.android.icredit.MainSlidingMenuActivity;
import com.android.icredit.entity.MenuVO;

/**
 * 旧左侧菜单行: 行 1 分享, 其余按序号切换主界面(行 3 无页面, 不改标题)
 */
public class MenuItemClickListener implements AdapterView.OnItemClickListener {
	private final LeftMenuFragment fragment;

	public MenuItemClickListener(LeftMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MainSlidingMenuActivity activity = (MainSlidingMenuActivity) fragment.context;
		// The highlight changes before the action, so it shows even for the share row, which opens
		// no page.
		fragment.menuAdapter.setSelectedPosition(position);
		fragment.menuAdapter.notifyDataSetChanged();
		if (position == 1) {
			MenuClickListener.share(activity);
		} else {
			if (position != 3) {
				// The title comes from the row's MenuVO; row 3 switches the page but keeps the
				// current title.
				activity.setTitle(((MenuVO) parent.getItemAtPosition(position)).getResText());
			}
			activity.switchFragment(position);
		}
		activity.getSlidingMenu().showContent();
	}
}
