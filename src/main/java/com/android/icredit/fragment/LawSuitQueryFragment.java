/*
 * Runs lawsuit searches by keyword and optional province and lists the results; tapping a result
 * opens BListDetialActivity with that record. A search starts either from the search button or
 * from a message to queryHandler that carries a keyword and province. search runs the request in
 * the background, then onPostExecute copies the results and sends message 0 to searchHandler,
 * which builds the adapter on the main thread. resultHandler, given to the constructor, gets
 * message 1 after every finished search. The soft keyboard is hidden on search, when scrolling
 * stops and when the dialog is dismissed, and page timing goes to Umeng.
 */
package com.android.icredit.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.icredit.BListDetialActivity;
import com.android.icredit.R;
import com.android.icredit.adapter.LawSuitAdapter;
import com.android.icredit.entity.DishonestVO;
import com.android.icredit.entity.LawSuitVO;
import com.android.icredit.entity.NewCityVO;
import com.android.icredit.entity.OperatoredVO;
import com.android.icredit.util.JsonUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LawSuitQueryFragment extends Fragment {
	Context context;
	EditText searchInput;
	private ImageView searchButton;

	ListView resultList;
	LinearLayout noResultLayout;
	/**
	 * At most one search runs at a time; a new search or onDestroy cancels the current one.
	 */
	AsyncTask<Void, Void, String> searchTask;
	LawSuitAdapter adapter;

	/**
	 * Supplied by the host; it receives what 1 whenever a search finishes, whether it succeeded or
	 * not.
	 */
	Handler resultHandler;
	String keyword;
	/**
	 * Province filter; null sends an empty province code.
	 */
	NewCityVO city;
	/**
	 * Created in onCreate and hidden in onPostExecute; its dismiss listener hides the keyboard.
	 */
	ProgressDialog progressDialog;

	private final String pageName = "LawsuitList";

	List<LawSuitVO> results = new ArrayList<LawSuitVO>();
	InputMethodManager inputMethodManager = null;

	/**
	 * This is the only constructor, so the host has to supply a handler.
	 */
	public LawSuitQueryFragment(Handler handler) {
		resultHandler = handler;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		progressDialog = new ProgressDialog(context);
		// The manager is set to null after each keyboard hide below. Only the first hide after
		// onCreate takes effect.
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_query_lawsuit, container, false);

		bindViews(view);
		setListeners();

		return view;
	}

	private void bindViews(View view) {
		searchInput = (EditText) view.findViewById(R.id.edt_lawsuit_searchkey);
		searchButton = (ImageView) view.findViewById(R.id.iv_lawsuit_search);
		resultList = (ListView) view.findViewById(R.id.lv_realresult_list);
		noResultLayout = (LinearLayout) view.findViewById(R.id.ll_lawsuit_noresult);

	}

	/*
	 * 设置搜索框、按钮、列表和进度框的监听
	 */
	private void setListeners() {
		searchInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		searchButton.setOnClickListener(searchClickListener);

		resultList.setOnItemClickListener(itemClickListener);
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (inputMethodManager != null) {
					inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					inputMethodManager = null;
				}
			}
		});

		resultList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 停止滚动时强制隐藏软键盘
					if (inputMethodManager != null && getActivity().getCurrentFocus() != null) {
						inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
						inputMethodManager = null;
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

	}

	private View.OnClickListener searchClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 隐藏键盘
			if (inputMethodManager != null && getActivity().getCurrentFocus() != null) {
				inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				inputMethodManager = null;
			}
			// 查询条件
			String name = searchInput.getText().toString().trim();
			// Blank or all-space input shows a prompt and starts no search.
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(context, "请输入查询条件!", Toast.LENGTH_SHORT).show();
				return;
			}
			search(name, city);
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
			// i indexes results directly. The record goes in as an extra, so LawSuitVO must be
			// Parcelable or Serializable.
			startActivity(new Intent(context, BListDetialActivity.class).putExtra("lawsuit", results.get(i)));
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A cancelled AsyncTask skips onPostExecute, so a late result cannot touch the views after
		// destroy.
		if (searchTask != null && !searchTask.isCancelled()) {
			searchTask.cancel(true);
			searchTask = null;
		}
	}

	/**
	 * Cancels the earlier search first, so results from two queries never mix.
	 */
	private void search(final String key, final NewCityVO city) {
		if (searchTask != null && !searchTask.isCancelled()) {
			searchTask.cancel(true);
			searchTask = null;
		}
		searchTask = (new AsyncTask<Void, Void, String>() {
			List<LawSuitVO> found = new ArrayList<LawSuitVO>();

			@Override
			protected String doInBackground(Void... arg0) {
				try {
					// Any exception, including one from parsing a null response, makes this return
					// null, and onPostExecute treats null as a failed search.
					String response = SearchQueryTask.get("lawSuitQuery", "key", key, "province", city == null ? "" : city.getCode());
					// The NodataAction marker is returned as is with found left empty, so the
					// earlier results are cleared and the empty state is shown.
					if (!"NodataAction".equals(response)) {
						JSONObject data = new JSONObject(response).getJSONObject("data");
						found.addAll(JsonUtils.parseList(data.getString("dishonest"), DishonestVO.class));
						found.addAll(JsonUtils.parseList(data.getString("operatored"), OperatoredVO.class));
					}
					return response;
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(String response) {
				// resultHandler is told first, then a toast reports failure or no data, then the
				// results are replaced.
				progressDialog.hide();
				resultHandler.sendEmptyMessage(1);
				if (response == null) {
					Toast.makeText(context, R.string.tip_search_failed, Toast.LENGTH_SHORT).show();
				} else if ("NodataAction".equals(response)) {
					Toast.makeText(context, "暂时没有更多的数据", Toast.LENGTH_SHORT).show();
				}
				// A failed search keeps the earlier results on screen. For NodataAction, results
				// are cleared and searchHandler takes its empty branch, which shows a second
				// no-data toast.
				if (response != null) {
					results.clear();
					results.addAll(found);
					// Clearing adapter lets searchHandler build a new one for the new results.
					adapter = null;
					searchHandler.sendEmptyMessage(0);
				}
			}
		}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public Handler getHandler() {
		return queryHandler;
	}

	// what 6: 上个界面的关键词(obj)与省份("province"), 填入并查询
	Handler queryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any message is treated as a query: obj is the keyword and the bundle's province is a
			// NewCityVO. An empty keyword fills the box but starts no search.
			keyword = (String) msg.obj;
			city = (NewCityVO) msg.getData().getSerializable("province");
			searchInput.setText(keyword);
			if (!TextUtils.isEmpty(keyword)) {
				search(keyword, city);
			}
		}
	};

	public Handler getSearchHandler() {
		return searchHandler;
	}

	/**
	 * A replacement handler receives the what 0 message from finished searches instead, and the
	 * list update below then no longer runs.
	 */
	public void setSearchHandler(Handler searchHandler) {
		this.searchHandler = searchHandler;
	}

	// 处理搜索结果，在主线程中加载列表数据
	Handler searchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Only what == 0 is handled, and only while adapter is null; each finished search clears
			// adapter before sending it.
			switch (msg.what) {
			case 0:
				if (adapter == null) {
					if (results != null && results.size() > 0) {
						adapter = new LawSuitAdapter(context, results, false, null);
						resultList.setAdapter(adapter);
						noResultLayout.setVisibility(View.GONE);
						resultList.setVisibility(View.VISIBLE);
						// 隐藏软键盘
						if (inputMethodManager != null && getActivity().getCurrentFocus() != null) {
						inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
						}
					} else {
						adapter = null;
						Toast.makeText(context, "暂时没有更多的数据", Toast.LENGTH_SHORT).show();
						noResultLayout.setVisibility(View.VISIBLE);
						resultList.setVisibility(View.GONE);
					}
				}
				break;
			}
		}
	};
}
