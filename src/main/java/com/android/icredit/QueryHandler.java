/*
 * Feeds the search box and the result fragment. Message 1 fills the box with the chosen keyword
 * and, when present, sets the result fragment's province. Message 2 searches the box text with
 * that province, defaulting to all provinces.
 */
package com.android.icredit;

import android.os.Handler;
import android.os.Message;

import com.android.icredit.adapter.ProvinceAdapter;
import com.android.icredit.entity.NewCityVO;

/**
 * what 1: 历史/收藏中点击的关键词(obj)与省份("province")填入搜索框并查询;
 * what 2: 第二页显示后按搜索框的文字查询.
 */
public class QueryHandler extends Handler {

	private QueryResultActivity activity;

	public QueryHandler(QueryResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.searchEdit.setText((String) msg.obj);
			// Puts the cursor after the last character, for example at 4 for a four-letter
			// keyword.
			activity.searchEdit.setSelection(activity.searchEdit.length());
			NewCityVO city = (NewCityVO) msg.getData().getSerializable("province");
			// A missing province, or a result fragment not yet created, leaves the city unchanged.
			if (city != null && activity.endFragment != null) {
				activity.endFragment.city = city;
			}
			break;
		case 2:
			// 第二页的视图在事务执行后才存在
			activity.getSupportFragmentManager().executePendingTransactions();
			String keyword = activity.searchEdit.getText().toString().trim();
			if (activity.endFragment.city == null) {
				activity.endFragment.city = ProvinceAdapter.allProvinces(activity);
			}
			// A box that is blank after trimming runs no search, though the default province is
			// still set.
			if (keyword.length() > 0) {
				activity.endFragment.search(keyword, activity.endFragment.city, false);
			}
			break;
		}
	}
}
