/*
 * Shows one enterprise's lawsuit records in a paged list and switches to a detail list for a
 * tapped record, then back again. onCreateView builds and caches the root view once and calls
 * loadData, which also checks the inherited visible flag. loadPage fetches one page of dishonest
 * and operatored entries on an AsyncTask and appends them to lawSuits. refreshList then decides
 * whether the result list, the detail list or the empty layout is shown. Scrolling to the bottom
 * requests the next page, and intercept and onTabClick leave the detail view by calling
 * refreshList.
 */
package com.android.icredit.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.icredit.EnterpriseDetailTask;
import com.android.icredit.EnterpriseInfoDetialActivity;
import com.android.icredit.R;
import com.android.icredit.adapter.LawSuitAdapter;
import com.android.icredit.adapter.LawSuitDetailAdapter;
import com.android.icredit.entity.DishonestVO;
import com.android.icredit.entity.LawSuitVO;
import com.android.icredit.entity.OperatoredVO;
import com.android.icredit.util.JsonUtils;
import com.android.icredit.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LawSuitFragment extends BaseLazyFragment implements EnterpriseInfoDetialActivity.BackInterceptor,
		PagerSlidingTabStrip.OnTabClickListener {
	private View rootView;
	ListView resultList;
	ListView detailList;
	LinearLayout emptyLayout;
	ProgressBar loadingBar;// loading

	/**
	 * Load-more footer inflated in onCreateView. refreshList adds it only when hasFooter is true,
	 * which this class never sets.
	 */
	View footerView;
	ProgressBar footerProgress;
	TextView footerText;

	Context context;
	LawSuitAdapter adapter;
	LawSuitDetailAdapter detailAdapter;
	public final String pageName = "LawSuitFragment";
	private final String detailPageName = "LawsuitDetail";

	/**
	 * Every page fetched so far, appended in fetch order; this same list object is handed to the
	 * adapter.
	 */
	List<LawSuitVO> lawSuits = new ArrayList<LawSuitVO>();
	List<LawSuitVO> detailLawSuits = new ArrayList<LawSuitVO>();
	

	private AsyncTask<Void, Void, Void> loadTask = null;
	/**
	 * loaded marks that the views exist; loading stops loadData from starting while a page task is
	 * running.
	 */
	private boolean loaded = false;
	boolean loading = false;
	boolean hasFooter = false;
	
	/**
	 * Last page that returned data. It only advances when a fetched page is non-empty, so an empty
	 * page leaves it unchanged and the next scroll asks for the same page again.
	 */
	int pageNo = 1;
	/**
	 * With offset 1, position - offset + 1 equals position, so refreshList reselects the first row
	 * that was visible.
	 */
	int offset = 1;
	int position = 0;
	Handler handler = new Handler();
	String enterpriseName;
	String enterpriseId;

	public LawSuitFragment() {
	}

	public LawSuitFragment(String id, String name) {
		enterpriseName = name;
		enterpriseId = id;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root is built once and reused when the view is recreated, so views are bound and
		// data loaded only the first time.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_infodetial_lawsuit, container, false);

			bindViews(rootView);
			setListeners();

			footerView = inflater.inflate(R.layout.foot_listview_loadmore, resultList, false);
			footerProgress = (ProgressBar) (footerView.findViewById(R.id.pb_listfoot_loadmore));
			footerText = (TextView) (footerView.findViewById(R.id.tv_listfoot_loadmore));

			// Set before loadData so that its loaded check passes.
			loaded = true;
			// 加载数据
			loadData();
		}

		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	private void bindViews(View view) {
		resultList = (ListView) view.findViewById(R.id.lv_result_lawsuit);
		detailList = (ListView) view.findViewById(R.id.lv_detail_lawsuit);
		emptyLayout = (LinearLayout) view.findViewById(R.id.ll_detial_lawsuit);
		loadingBar = (ProgressBar) view.findViewById(R.id.pb_lawsuit_loading);
	}

	/*
	 * 设置listview的改变到底部的监听，还有item的点击事件
	 */
	private void setListeners() {
		resultList.setOnItemClickListener(itemClickListener);
		resultList.setOnScrollListener(scrollListener);
	}

	/*
	 * 界面缓存加载数据
	 */
	@Override
	protected void loadData() {
		// Does not load when the views are not built, the fragment is not visible, or a task is
		// running; in that case an open detail list is closed back to the results.
		if (!loaded || !visible || loading) {
			if (detailList!=null&&detailList.getVisibility() == View.VISIBLE) {
				refreshList();// 如果正在访问数据就单返回列表
			}
			return;
		}
		loadPage(pageNo, true);
	}

	/**
	 * ps is the page number to fetch. first marks the initial load, which shows lawSuits already
	 * in memory instead of fetching again.
	 */
	private void loadPage(final int ps, final boolean first) {
		// Cancels any earlier task first, so at most one fetch goes on to append to lawSuits.
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
			loadTask = null;
		}
		if (first && !lawSuits.isEmpty()) {
			refreshList();
			return;
		}
		loadTask = (new AsyncTask<Void, Void, Void>() {
			List<LawSuitVO> page = new ArrayList<LawSuitVO>();

			@Override
			protected void onPreExecute() {
				loading = true;
			}

			@Override
			protected Void doInBackground(Void... params) {
				// Asks for page ps with 10 entries per page, with the id and name URL-encoded. A
				// null response or the NodataAction marker returns with page empty.
				String response = EnterpriseDetailTask.get("http://app.service.example/enterprises/new/lawSuitPage?unique=" + Uri.encode(enterpriseId)
						+ "&name=" + Uri.encode(enterpriseName) + "&pageNo=" + ps + "&pageSize=10");
				if (response == null || "NodataAction".equals(response)) {
					return null;
				}
				try {
					JSONObject data = new JSONObject(response);
					// Dishonest entries go first, then operatored ones. A JSON error keeps
					// whatever was added before it, for example the dishonest entries when
					// operatored is missing.
					page.addAll(Arrays.asList(JsonUtils.fromJson(data.getJSONArray("dishonest").toString(), DishonestVO[].class)));
					page.addAll(Arrays.asList(JsonUtils.fromJson(data.getJSONArray("operatored").toString(), OperatoredVO[].class)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Runs on the main thread. For example, from pageNo 2 a scroll requests 3, and
				// pageNo becomes 3 only if that page had entries.
				if (!page.isEmpty()) {
					lawSuits.addAll(page);
					pageNo = ps;
				}
				refreshList();
				loading = false;
			}
		}).execute(null, null, null);
	}

	/**
	 * Any scroll-state change while the last row is visible requests page pageNo + 1; loadPage
	 * cancels a task still running.
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 滚动到底部
			if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
				loadPage(pageNo + 1, false);
			}

			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				// 当前可见的列表第一条对应于总数据中的下标
				position = view.getFirstVisiblePosition();
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
			// Saves the scroll spot so refreshList can return to it. i indexes lawSuits directly,
			// which holds because no header view is added to resultList.
			position = resultList.getFirstVisiblePosition();
			detailAdapter = new LawSuitDetailAdapter(context, lawSuits.get(i));
			detailList.setAdapter(detailAdapter);
			resultList.setVisibility(View.GONE);
			detailList.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Hides the loading bar, then shows either the results or the empty layout. The adapter is
	 * created once and later calls only notify it, so the footer can only be added before the
	 * first setAdapter.
	 */
	final void refreshList() {
		loadingBar.setVisibility(View.GONE);
		if (lawSuits!=null&&lawSuits.size() > 0) {
			resultList.setVisibility(View.VISIBLE);
			detailList.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);
			if (adapter == null) {
				adapter = new LawSuitAdapter(context, lawSuits,true, null);
				if (hasFooter)
					resultList.addFooterView(footerView);
				resultList.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			resultList.setSelection(position - offset + 1);
		} else {
			resultList.setVisibility(View.GONE);
			detailList.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean intercept() {
		if (detailList != null && detailList.getVisibility() == View.VISIBLE) {
			refreshList();
			return true;
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reports under detailPageName, not pageName.
		MobclickAgent.onPageEnd(detailPageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(detailPageName);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A cancelled AsyncTask skips onPostExecute, so refreshList does not run after this point
		// and loading is cleared here.
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
			loadTask = null;
			loading = false;
		}
		if (adapter != null)
			adapter = null;
		
		if(detailAdapter!=null){
			detailAdapter=null;
		}
	}

	@Override
	public void onTabClick(int position) {
		if (detailList!=null&&detailList.getVisibility() == View.VISIBLE) {
			refreshList();
		}
	}
}
