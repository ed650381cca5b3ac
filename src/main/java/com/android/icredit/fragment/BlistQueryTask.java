package com.android.icredit.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.android.icredit.adapter.LawSuitAdapter;
import com.android.icredit.entity.DishonestVO;
import com.android.icredit.entity.NewCityVO;
import com.android.icredit.util.JsonUtils;

import org.json.JSONObject;

/**
 * 快速查询失信被执行人: 按关键词与省份取至多 10 条.
 */
public class BlistQueryTask extends AsyncTask<Void, Void, String> {

	private SearchEndFragment fragment;
	private NewCityVO city;
	private String keyword;

	public BlistQueryTask(SearchEndFragment fragment, NewCityVO city, boolean fromBegin,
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
		fragment.lawSuitList.setVisibility(View.GONE);
		fragment.loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			return SearchQueryTask.get("blistQuery", "key", keyword, "province", city.getCode());
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		SearchEndFragment f = fragment;
		f.loadingBar.setVisibility(View.GONE);
		f.lawSuits.clear();
		try {
			f.lawSuits.addAll(JsonUtils.parseList(new JSONObject(result).getString("data"),
					DishonestVO.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (f.lawSuitAdapter == null) {
			f.lawSuitAdapter = new LawSuitAdapter(f.context, f.lawSuits, false,
					new SearchButtonClickListener(f));
			f.lawSuitList.setAdapter(f.lawSuitAdapter);
		}
		f.lawSuitAdapter.setHasMore(f.lawSuits.size() >= CompanyQueryTask.PAGE_SIZE);
		f.lawSuitAdapter.notifyDataSetChanged();
		boolean empty = f.lawSuits.isEmpty();
		f.lawSuitList.setVisibility(empty ? View.GONE : View.VISIBLE);
		f.noResultLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
	}
}
