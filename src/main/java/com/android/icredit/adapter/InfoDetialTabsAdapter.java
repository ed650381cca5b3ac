/*
 * Backs a tabbed fragment pager, pairing each position with a tab title from the array and a page
 * fragment from the list at the same index.
 */
package com.android.icredit.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class InfoDetialTabsAdapter extends FragmentPagerAdapter{

	private String []titles;
	private List<Fragment> fragments;
	public InfoDetialTabsAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
		super(fm);
		this.titles=titles;
		this.fragments=fragments;
	}
	
	@Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }  

	@Override
	public int getCount() {
		// The count comes from the titles, so the fragment list needs at least as many entries as
		// there are titles.
		return titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

}
