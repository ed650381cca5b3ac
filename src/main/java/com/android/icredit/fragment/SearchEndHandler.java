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
		SearchEndFragment f = fragment;
		if (msg.what == 1) {
			f.city = (NewCityVO) msg.obj;
			f.provinceText.setText(f.city.getProvinceName());
			f.provinceList.setVisibility(View.GONE);
			f.subDivider.setVisibility(View.VISIBLE);
			f.refreshPending = false;
			if (f.lastKeyword != null) {
				f.search(f.lastKeyword, f.city, false);
			}
		} else if (msg.what == 2 && f.historyDao != null && f.lastKeyword != null) {
			ScanHistoryVO history = new ScanHistoryVO(f.lastKeyword, f.city.getProvinceName(),
					f.city.getCode());
			history.setCreDate(f.dateFormat.format(new Date()));
			if (f.historyDao.exists(history)) {
				f.historyDao.delete(history);
			}
			f.historyDao.insert(history);
		}
	}
}
