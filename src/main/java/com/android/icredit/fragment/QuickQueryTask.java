/*
 * Runs a quick search for one result type on the search results screen. onPreExecute records the
 * keyword and city on the fragment and shows the loading bar. doInBackground calls the endpoint
 * named by name with the keyword and province code. onPostExecute refills results in place and
 * sets the adapter's "more" footer. It then shows either the list or the no-result layout.
 * Subclasses supply the list and its adapter.
 */
package com.android.icredit.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.android.icredit.adapter.MoreAdapter;
import com.android.icredit.entity.NewCityVO;
import com.android.icredit.util.JsonUtils;

import org.json.JSONObject;

import java.util.List;

/**
 * 快速查询: 按关键词与省份从接口 name 取至多 10 条放进 results, 满 10 条时列表末尾显示 "查看更多".
 */
abstract class QuickQueryTask<T> extends AsyncTask<Void, Void, String> {

	/**
	 * A full page is 10 rows; reaching it is read as a sign that more results may exist.
	 */
	static final int PAGE_SIZE = 10;

	SearchEndFragment fragment;
	private NewCityVO city;
	private String keyword;
	private String name;
	/**
	 * Cleared and refilled in place, so whatever holds this same list sees the new results.
	 */
	private List<T> results;
	/**
	 * Class used to parse each element of the response's "data" array.
	 */
	private Class<? extends T> type;

	QuickQueryTask(SearchEndFragment fragment, NewCityVO city, String keyword, String name,
			List<T> results, Class<? extends T> type) {
		this.fragment = fragment;
		this.city = city;
		this.keyword = keyword;
		this.name = name;
		this.results = results;
		this.type = type;
	}

	/** 显示结果的列表. */
	abstract ListView list();

	/** 结果列表的适配器, 第一次时建好并挂上列表. */
	abstract MoreAdapter<T> adapter();

	@Override
	protected void onPreExecute() {
		fragment.lastKeyword = keyword;
		// The fragment keeps this city, and other screens, such as ResultItemClickListener, read
		// its code from there.
		fragment.city = city;
		fragment.refreshPending = false;
		fragment.provinceList.setVisibility(View.GONE);
		fragment.subDivider.setVisibility(View.VISIBLE);
		fragment.noResultLayout.setVisibility(View.GONE);
		// The old results are hidden while loading so they are not shown as the answer to the new
		// keyword.
		list().setVisibility(View.GONE);
		fragment.loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			// Any failure, such as a network error, gives null, and onPostExecute then shows the
			// no-result layout.
			return SearchQueryTask.get(name, "key", keyword, "province", city.getCode());
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		fragment.loadingBar.setVisibility(View.GONE);
		// Clearing before parsing means a failed or unreadable response leaves an empty list, not
		// the previous results.
		results.clear();
		try {
			results.addAll(JsonUtils.parseList(new JSONObject(result).getString("data"), type));
		} catch (Exception e) {
			e.printStackTrace();
		}
		MoreAdapter<T> adapter = adapter();
		// Exactly 10 results show the footer; 7 do not.
		adapter.setHasMore(results.size() >= PAGE_SIZE);
		adapter.notifyDataSetChanged();
		boolean empty = results.isEmpty();
		list().setVisibility(empty ? View.GONE : View.VISIBLE);
		fragment.noResultLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
	}
}
