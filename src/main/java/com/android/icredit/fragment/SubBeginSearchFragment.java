/*
 * Lists either the saved search history or the saved favourites, chosen by type, with one line of
 * text per entry. A tap is reported to the parent handler as what 1, with the keyword or company
 * name in obj and a NewCityVO under "province" in the message data. The loaded entries stay in
 * fields so that a tapped position maps back to its entry.
 */
package com.android.icredit.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.icredit.adapter.ProvinceAdapter;
import com.android.icredit.db.CollectDao;
import com.android.icredit.db.HistoryDao;
import com.android.icredit.entity.CollectVO;
import com.android.icredit.entity.NewCityVO;
import com.android.icredit.entity.ScanHistoryVO;
import com.android.icredit.util.CityParser;
import com.android.icredit.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史或收藏列表; 点击一行把关键词(obj)与省份("province")作为 what 1 发给 parent.
 */
public class SubBeginSearchFragment extends Fragment implements AdapterView.OnItemClickListener {

	private String type;
	private Handler parent;
	private ListView listView;
	private List<ScanHistoryVO> histories = new ArrayList<ScanHistoryVO>();
	private List<CollectVO> collects = new ArrayList<CollectVO>();

	public SubBeginSearchFragment(String type, Handler parent) {
		this.type = type;
		this.parent = parent;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		listView.setId(android.R.id.list);
		listView.setOnItemClickListener(this);
		refresh();
		return listView;
	}

	public void refresh() {
		// Does nothing until onCreateView has made the list. Each call reloads the rows from the
		// database.
		if (listView == null) {
			return;
		}
		List<String> rows = new ArrayList<String>();
		if (SearchBeginFragment.HISTORY_TYPE.equals(type)) {
			histories = new HistoryDao(getActivity()).getAll();
			for (ScanHistoryVO history : histories) {
				// A history row shows the keyword and the province name separated by two spaces.
				rows.add(history.getSearchKey() + "  " + history.getProvinceName());
			}
		} else {
			collects = new CollectDao(getActivity()).getAll();
			for (CollectVO collect : collects) {
				rows.add(collect.getName());
			}
		}
		listView.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, rows));
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The position indexes into histories or collects as loaded by the last refresh.
		Message msg = parent.obtainMessage(1);
		if (SearchBeginFragment.HISTORY_TYPE.equals(type)) {
			ScanHistoryVO history = histories.get(position);
			msg.obj = history.getSearchKey();
			NewCityVO city = new NewCityVO();
			city.setCode(history.getFirstLetter());
			city.setProvinceName(history.getProvinceName());
			msg.getData().putSerializable("province", city);
		} else {
			CollectVO collect = collects.get(position);
			msg.obj = collect.getName();
			// A favourite keeps only a province code, so the city is looked up in the bundled city
			// list. It defaults to the all-provinces entry when no code matches, and when several
			// match, the last one wins.
			NewCityVO city = ProvinceAdapter.allProvinces(getActivity());
			for (NewCityVO c : CityParser.parseCities(NetworkUtils.readText(getActivity(), "citylist.txt"))) {
				if (c.getCode().equals(collect.getProvice())) {
					city = c;
				}
			}
			msg.getData().putSerializable("province", city);
		}
		msg.sendToTarget();
	}
}
