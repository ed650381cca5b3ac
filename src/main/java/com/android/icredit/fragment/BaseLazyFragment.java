package com.android.icredit.fragment;

import android.support.v4.app.Fragment;

/**
 * A pager page that loads its data only when it becomes the shown page.
 */
public abstract class BaseLazyFragment extends Fragment {
	protected boolean visible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		visible = isVisibleToUser;
		if (visible) {
			loadData();
		}
	}

	protected abstract void loadData();
}
