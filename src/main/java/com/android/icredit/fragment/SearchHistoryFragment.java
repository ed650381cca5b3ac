/*
 * Shows the saved search history from the DAO in a list, or an empty tip when there is none. A
 * tapped entry is handed back to the host search activity as a company search in that entry's
 * province.
 */
package com.android.icredit.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.icredit.R;
import com.android.icredit.SearchResultActivity;
import com.android.icredit.adapter.HistoryAdapter;
import com.android.icredit.db.HistoryDao;
import com.android.icredit.entity.NewCityVO;
import com.android.icredit.entity.ScanHistoryVO;

import java.util.List;

/**
 * 右侧导航: 搜索历史; 点击一条在其省份重新搜索
 */
public class SearchHistoryFragment extends Fragment implements AdapterView.OnItemClickListener {

	private Context context;
	private ListView historyList;
	private LinearLayout emptyTip;
	private HistoryDao historyDao;

	public SearchHistoryFragment() {
	}

	public SearchHistoryFragment(Context context, boolean loggedIn) {
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The context is taken from the attached activity here, replacing any context passed to
		// the constructor. onItemClick later casts it to SearchResultActivity.
		context = getActivity();
		historyDao = new HistoryDao(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_history, null);
		historyList = (ListView) view.findViewById(R.id.lv_history_list);
		emptyTip = (LinearLayout) view.findViewById(R.id.ll_history_tip);
		historyList.setOnItemClickListener(this);
		loadHistory();
		return view;
	}

	/**
	 * Reads every history row and rebuilds the adapter. It needs onCreate and onCreateView to have
	 * run first, because it uses the DAO and both views.
	 */
	public void loadHistory() {
		List<ScanHistoryVO> histories = historyDao.getAll();
		historyList.setAdapter(new HistoryAdapter(context, histories));
		// An empty history hides the list and shows only the tip; otherwise the opposite.
		historyList.setVisibility(histories.isEmpty() ? View.GONE : View.VISIBLE);
		emptyTip.setVisibility(histories.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ScanHistoryVO history = (ScanHistoryVO) parent.getItemAtPosition(position);
		// A city is rebuilt from the entry. Its first-letter value is used as the province code
		// and its province name as the name.
		NewCityVO city = new NewCityVO();
		city.setCode(history.getFirstLetter());
		city.setProvinceName(history.getProvinceName());
		((SearchResultActivity) context).onSearchSubmitted(history.getSearchKey(), city,
				SearchResultActivity.COMPANY_TYPE);
	}
}
