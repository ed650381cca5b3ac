/*
 * Supplies a fragment pager with pages taken from a caller-supplied list, in list order; the page
 * count follows the list's current size.
 */
package com.android.icredit.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class DetialPagerAdapter extends FragmentPagerAdapter{

	/**
	 * Held by reference, so later changes the caller makes to the list change the pages.
	 */
	private List<Fragment> fragments;
	public DetialPagerAdapter(FragmentManager fm,List<Fragment> fragments) {
		super(fm);
		this.fragments=fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
