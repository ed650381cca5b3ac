/*
 * Builds one text tab per ViewPager page and keeps the two in step: a tap on a tab sets the
 * pager's page, and the pager's page-selected callback recolours the tabs, scrolls the strip and
 * tells the change listener. setViewPager must come after the pager has its adapter. Calling it
 * again rebuilds the tabs and replaces the pager's page change listener.
 */
package com.android.icredit.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of page titles over a ViewPager: a tap selects the page, a page change marks its tab.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	public interface OnTabChangeListener {
		void tabChange(int position);
		void flowLeft();
		void flowRight();
	}

	/** Told when its tab is tapped. */
	public interface OnTabClickListener {
		void onTabClick(int position);
	}

	private LinearLayout tabs;
	private ViewPager pager;
	private OnTabChangeListener tabChangeListener;
	private OnTabClickListener tab4Listener;
	private OnTabClickListener tab7Listener;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabs = new LinearLayout(context);
		addView(tabs);
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		tabs.removeAllViews();
		// 12 dp in pixels; each tab gets this on its sides and half of it above and below.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(pad, pad / 2, pad, pad / 2);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
					// Positions are zero-based, so 3 and 6 are the fourth and seventh tabs.
					if (position == 3 && tab4Listener != null) {
						tab4Listener.onTabClick(position);
					} else if (position == 6 && tab7Listener != null) {
						tab7Listener.onTabClick(position);
					}
				}
			});
			tabs.addView(tab);
		}
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setSelectedPosition(position);
				if (tabChangeListener != null) {
					tabChangeListener.tabChange(position);
				}
			}
		});
	}

	public void setSelectedPosition(int position) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			((TextView) tabs.getChildAt(i)).setTextColor(i == position ? Color.rgb(0x1E, 0x88, 0xE5) : Color.DKGRAY);
		}
		// A position with no tab leaves every tab dark grey and skips the scroll.
		View tab = tabs.getChildAt(position);
		if (tab != null) {
			// Puts the tab's left edge a third of the way across the strip: a tab at 900 px in a
			// 1080 px strip scrolls to 540.
			smoothScrollTo(tab.getLeft() - getWidth() / 3, 0);
		}
	}

	public void setTabChangeListener(OnTabChangeListener listener) {
		tabChangeListener = listener;
	}

	public void setTab4ClickListener(OnTabClickListener listener) {
		tab4Listener = listener;
	}

	public void setTab7ClickListener(OnTabClickListener listener) {
		tab7Listener = listener;
	}
}
