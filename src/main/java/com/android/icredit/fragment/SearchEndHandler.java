/*
 * Serves the search-end fragment. What 1 takes a picked province from obj, shows its name, hides
 * the province list and searches the last keyword again in that province. What 2 saves the last
 * keyword and the current province as a history entry stamped with the current date.
 */
package com.android.icredit.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.icredit.entity.NewCityVO;
import com.android.icredit.entity.ScanHistoryVO;

import java.util.Date;

/**
 * what 1: 省份列表中选中的省份(obj), 关闭列表并按该省份重新查询;
 * what 2: 把当前关键词与省份记入搜索历史.
 */
public class SearchEndHandler extends Handler {

	private SearchEndFragment fragment;

	public SearchEndHandler(SearchEndFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			fragment.city = (NewCityVO) msg.obj;
			fragment.provinceText.setText(fragment.city.getProvinceName());
			fragment.provinceList.setVisibility(View.GONE);
			fragment.subDivider.setVisibility(View.VISIBLE);
			// Picking a province counts as a fresh search, so any pending refresh flag is dropped
			// first.
			fragment.refreshPending = false;
			if (fragment.lastKeyword != null) {
				fragment.search(fragment.lastKeyword, fragment.city, false);
			}
		} else if (msg.what == 2 && fragment.historyDao != null && fragment.lastKeyword != null) {
			ScanHistoryVO history = new ScanHistoryVO(fragment.lastKeyword, fragment.city.getProvinceName(),
					fragment.city.getCode());
			history.setCreDate(fragment.dateFormat.format(new Date()));
			// When the DAO reports the entry as existing, it is deleted first and then inserted
			// again with the new date, so a repeated search replaces its old row.
			if (fragment.historyDao.exists(history)) {
				fragment.historyDao.delete(history);
			}
			fragment.historyDao.insert(history);
		}
	}
}
