package com.android.icredit.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.android.icredit.adapter.CompanyAdapter;
import com.android.icredit.entity.NewCityVO;
import com.android.icredit.entity.TimeResultVO;
import com.android.icredit.util.JsonUtils;

import org.json.JSONObject;

import java.util.List;

/**
 * 快速查询企业: 按关键词与省份取至多 10 条, 满 10 条时列表末尾显示 "查看更多".
 */
public class CompanyQueryTask extends AsyncTask<Void, Void, String> {

	static final int PAGE_SIZE = 10;

	private SearchEndFragment fragment;
	private NewCityVO city;
	private String keyword;

	public CompanyQueryTask(SearchEndFragment fragment, NewCityVO city, boolean fromBegin,
			String keyword) {
		this.fragment = fragment;
		this.city = city;
		this.keyword = keyword;
	}

	@Override
	protected void onPreExecute() {
		fragment.lastKeyword = keyword;
		fragment.city = city;
		fragment.refreshPending = false;
		fragment.provinceList.setVisibility(View.GONE);
		fragment.subDivider.setVisibility(View.VISIBLE);
		fragment.noResultLayout.setVisibility(View.GONE);
		fragment.companyList.setVisibility(View.GONE);
		fragment.loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			return SearchQueryTask.get("companyQuery", "key", keyword, "province", city.getCode());
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		SearchEndFragment f = fragment;
		f.loadingBar.setVisibility(View.GONE);
		f.timeResults.clear();
		try {
			List<TimeResultVO> list = JsonUtils.parseList(new JSONObject(result).getString("data"),
					TimeResultVO.class);
			f.timeResults.addAll(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (f.companyAdapter == null) {
			f.companyAdapter = new CompanyAdapter(f.context, f.timeResults,
					new SearchButtonClickListener(f));
			f.companyList.setAdapter(f.companyAdapter);
		}
		f.companyAdapter.setHasMore(f.timeResults.size() >= PAGE_SIZE);
		f.companyAdapter.notifyDataSetChanged();
		boolean empty = f.timeResults.isEmpty();
		f.companyList.setVisibility(empty ? View.GONE : View.VISIBLE);
		f.noResultLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
	}
}
