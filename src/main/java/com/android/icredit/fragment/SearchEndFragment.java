/*
 * Shows search results for a keyword and a chosen city under three type tabs (company, blist and
 * lperson), with a province list that can overlay the results. search sets the keyword and
 * province texts, then starts a background query for the type held in currentType. At most one
 * query task exists at a time: it is kept in queryTask and cancelled by each new search, by
 * resetResults and by onDestroy. The listener classes and SearchEndHandler each receive this
 * fragment, and several of its fields are package-visible rather than private. Back presses reach
 * interceptBack through QueryResultActivity.BackInterceptor.
 */
package com.android.icredit.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.icredit.QueryResultActivity;
import com.android.icredit.R;
import com.android.icredit.adapter.CompanyAdapter;
import com.android.icredit.adapter.LawSuitAdapter;
import com.android.icredit.adapter.ProvinceAdapter;
import com.android.icredit.db.HistoryDao;
import com.android.icredit.entity.LawSuitVO;
import com.android.icredit.entity.NewCityVO;
import com.android.icredit.entity.TimeResultVO;
import com.android.icredit.log.AppLogger;
import com.android.icredit.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SearchEndFragment extends Fragment implements
		QueryResultActivity.BackInterceptor {

	private static final String tag = "SearchEndFragment";

	private final String pageName = "SearchEnd";

	private RelativeLayout companyTabLayout;
	public static final String COMPANY_TYPE = "company";
	private RelativeLayout blistTabLayout;
	
	public static final String BLIST_TYPE = "blist";
	private RelativeLayout lpersonTabLayout;
	public static final String LPERSON_TYPE = "lperson";


	private TextView companyTab;
	private TextView blistTab;
	private TextView lpersonTab;

	private View companyIndicator;
	private View blistIndicator;
	private View lpersonIndicator;

	ListView companyList;
	CompanyAdapter companyAdapter = null;

	RelativeLayout searchLayout;
	private TextView searchKeyText;

	View subDivider;

	TextView provinceText;
	private TextView provinceChangeText;
	ProgressBar loadingBar;
	ListView provinceList;
	private ProvinceAdapter provinceAdapter;

	/**
	 * While true, a back press closes the province overlay instead of passing through;
	 * interceptBack clears it.
	 */
	boolean refreshPending = false;

	View endDivider;

	TextView moreText;
	LinearLayout noResultLayout;

	/**
	 * Cleared, together with timeResults, in resetResults.
	 */
	List<LawSuitVO> lawSuits = new ArrayList<LawSuitVO>();
	ListView lawSuitList;
	LawSuitAdapter lawSuitAdapter;

	String currentType = COMPANY_TYPE;

	private AsyncTask<Void, Void, String> queryTask = null;

	Context context;
	String pendingKeyword = null;

	HistoryDao historyDao = null;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
	public NewCityVO city;
	String lastKeyword;

	List<TimeResultVO> timeResults = new ArrayList<TimeResultVO>();

	/**
	 * Created during construction, so onCreate can hand it to the ProvinceAdapter. onDestroy sets
	 * it to null.
	 */
	public Handler handler = new SearchEndHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Built before onCreateView, because bindViews attaches this adapter to provinceList.
		provinceAdapter = new ProvinceAdapter(context, handler);
		historyDao = new HistoryDao(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_company_queryend,
				container, false);
		bindViews(view);
		bindListeners();
		return view;
	}

	/**
	 * get instances of components
	 * 
	 * @param v
	 */
	private void bindViews(View v) {
		companyTabLayout = (RelativeLayout) v
				.findViewById(R.id.rl_submenu_company);
		blistTabLayout = (RelativeLayout) v.findViewById(R.id.rl_submenu_blist);
		lpersonTabLayout = (RelativeLayout) v
				.findViewById(R.id.rl_submenu_lperson);

		companyTab = (TextView) v.findViewById(R.id.tv_endmenu_company);
		blistTab = (TextView) v.findViewById(R.id.tv_endmenu_blist);
		lpersonTab = (TextView) v.findViewById(R.id.tv_endmenu_lperson);

		companyIndicator = v.findViewById(R.id.v_endmenu_company);
		blistIndicator = v.findViewById(R.id.v_endmenu_blist);
		lpersonIndicator = v.findViewById(R.id.v_endmenu_lperson);

		searchLayout = (RelativeLayout) v.findViewById(R.id.rl_search);
		searchKeyText = (TextView) v.findViewById(R.id.tv_search_key);
		provinceText = (TextView) v.findViewById(R.id.tv_query_province);
		subDivider = v.findViewById(R.id.v_subend_divider);
		loadingBar = (ProgressBar) v.findViewById(R.id.pb_loading_data);
		noResultLayout = (LinearLayout) v.findViewById(R.id.ll_search_noresult);
		moreText = (TextView) v.findViewById(R.id.tv_search_more);

		endDivider = v.findViewById(R.id.v_endmenu_divider);

		provinceChangeText = (TextView) v.findViewById(R.id.tv_provice_change);

		companyList = (ListView) v.findViewById(R.id.lv_subend_container);
		provinceList = (ListView) v.findViewById(R.id.lv_subend_provice);
		provinceList.setAdapter(provinceAdapter);
		lawSuitList = (ListView) v.findViewById(R.id.lv_subend_lawsuit);
		
		// Colours the tabs to match the starting currentType, COMPANY_TYPE. It needs the tab views
		// found above.
		selectCompanyTab();
	}
	
	/**
	 * Field initialisers run during construction, before onCreateView, so every listener exists
	 * when bindListeners attaches it. Each one receives this fragment.
	 */
	private View.OnClickListener provinceClickListener = new ProvinceClickListener(this);
	private View.OnClickListener typeClickListener = new SearchTypeClickListener(this);
	private View.OnClickListener searchClickListener  = new SearchButtonClickListener(this);
	private AdapterView.OnItemClickListener companyItemListener = new CompanyItemClickListener(this);
	private AdapterView.OnItemClickListener lawSuitItemListener = new LawSuitItemClickListener(this);
	private AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);

	/**
	 * bind listeners for components
	 */
	private void bindListeners() {
		// Listeners are shared: all three tabs use one, both province texts use one, the search
		// bar and the "more" text use one, and all three lists use one scroll listener.
		companyTabLayout.setOnClickListener(typeClickListener);
		blistTabLayout.setOnClickListener(typeClickListener);
		lpersonTabLayout.setOnClickListener(typeClickListener);

		provinceText.setOnClickListener(provinceClickListener);
		provinceChangeText.setOnClickListener(provinceClickListener);

		searchLayout.setOnClickListener(searchClickListener);
		moreText.setOnClickListener(searchClickListener);

		companyList.setOnItemClickListener(companyItemListener);
		lawSuitList.setOnItemClickListener(lawSuitItemListener);

		companyList.setOnScrollListener(scrollListener);
		lawSuitList.setOnScrollListener(scrollListener);
		provinceList.setOnScrollListener(scrollListener);
	}

	/**
	 * 搜索从搜索开始界面或者搜索结果界面开始
	 * 
	 * @param keyword
	 *          企业关键字
	 * @param city
	 *          所选省市信息
	 * @param searchFromBegin
	 *          true, 从BeginSearch界面开始； false， 从EndSearch界面开始
	 */
	public void search(final String keyword, NewCityVO city,
			boolean searchFromBegin) {

		// city must be non-null, because city.toString() here and getProvinceName() below are
		// called without a check.
		AppLogger.debug(tag, "----------------" + keyword + city.toString());

		// Without a network only a toast is shown; the method carries on and still starts the
		// query.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			Toast
					.makeText(context,
							getResources().getString(R.string.network_not_available),
							Toast.LENGTH_SHORT).show();
		}
		searchKeyText.setText(keyword);
		// When the search comes from the begin screen the province text is left unchanged.
		// Otherwise it shows the given city's province.
		if (!searchFromBegin) {
			provinceText.setText(city.getProvinceName());
		}
		// Only company and blist start a query; with LPERSON_TYPE only the texts above change.
		if (SearchEndFragment.COMPANY_TYPE.equals(this.currentType)) {
			this.searchCompany(keyword, city, searchFromBegin);
		} else if (SearchEndFragment.BLIST_TYPE.equals(this.currentType)) {
			this.searchBlist(keyword, city, searchFromBegin);
		}
	}

	public void searchCompany(final String keyword, NewCityVO city,
			boolean searchFromBegin) {
		// At most one query runs at a time. A running task is cancelled with interruption and
		// replaced. The same guard appears in searchBlist, resetResults and onDestroy.
		if (queryTask != null && !queryTask.isCancelled()) {
			queryTask.cancel(true);
			queryTask = null;
		}
		// THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks instead of in the default
		// serial queue. The handle is kept so the next search can cancel it, and a cancelled
		// AsyncTask gets onCancelled instead of onPostExecute.
		queryTask = new CompanyQueryTask(this, city, searchFromBegin, keyword).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
	}

	private void searchBlist(final String keyword, NewCityVO city,
			boolean searchFromBegin) {
		// Same cancel-and-replace rule as searchCompany, using BlistQueryTask for the blist type.
		if (queryTask != null && !queryTask.isCancelled()) {
			queryTask.cancel(true);
			queryTask = null;
		}
		queryTask = new BlistQueryTask(this, city, searchFromBegin, keyword).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
	}

	/**
	 * Stops any query, hides the loading bar, the no-result view and all three lists, then empties
	 * timeResults and lawSuits. Each adapter that exists is marked as having no more pages and
	 * notified, so its list redraws.
	 */
	public void resetResults() {
		if (queryTask != null && !queryTask.isCancelled()) {
			queryTask.cancel(true);
			queryTask = null;
		}
		noResultLayout.setVisibility(View.GONE);
		loadingBar.setVisibility(View.GONE);

		companyList.setVisibility(View.GONE);
		lawSuitList.setVisibility(View.GONE);
		provinceList.setVisibility(View.GONE);

		timeResults.clear();

		if (companyAdapter != null) {
			companyAdapter.setHasMore(false);
			companyAdapter.notifyDataSetChanged();
		}

		lawSuits.clear();
		if (lawSuitAdapter != null) {
			lawSuitAdapter.setHasMore(false);
			lawSuitAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The three select methods differ only in which tab gets the selected colour and the visible
	 * indicator; each highlights exactly one tab.
	 */
	final void selectCompanyTab() {
		companyTab.setTextColor(getResources().getColor(
				R.color.queryend_submenu_selected));
		blistTab.setTextColor(getResources().getColor(
				R.color.queryend_submenu_unselected));
		lpersonTab.setTextColor(getResources().getColor(
				R.color.queryend_submenu_unselected));

		companyIndicator.setVisibility(View.VISIBLE);
		blistIndicator.setVisibility(View.GONE);
		lpersonIndicator.setVisibility(View.GONE);
	}

	final void selectBlistTab() {
		companyTab.setTextColor(getResources().getColor(
				R.color.queryend_submenu_unselected));
		blistTab.setTextColor(getResources().getColor(
				R.color.queryend_submenu_selected));
		lpersonTab.setTextColor(getResources().getColor(
				R.color.queryend_submenu_unselected));

		companyIndicator.setVisibility(View.GONE);
		blistIndicator.setVisibility(View.VISIBLE);
		lpersonIndicator.setVisibility(View.GONE);
	}

	final void selectLpersonTab() {
		companyTab.setTextColor(getResources().getColor(
				R.color.queryend_submenu_unselected));
		blistTab.setTextColor(getResources().getColor(
				R.color.queryend_submenu_unselected));
		lpersonTab.setTextColor(getResources().getColor(
				R.color.queryend_submenu_selected));

		companyIndicator.setVisibility(View.GONE);
		blistIndicator.setVisibility(View.GONE);
		lpersonIndicator.setVisibility(View.VISIBLE);
	}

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
		// Releases the query, the DAO and the handler. Afterwards getHandler returns null, and
		// provinceAdapter still holds the handler it was given in onCreate.
		if (queryTask != null && !queryTask.isCancelled()) {
			queryTask.cancel(true);
			queryTask = null;
		}
		
		if(this.historyDao != null) {
			historyDao = null;
		}
		
		if(this.handler != null) {
			this.handler = null;
		}
	}
	
	public Handler getHandler() {
		return handler;
	}
	
	public void setHandler(Handler handler){
		this.handler = handler;
	}

	Handler parentHandler = null;

	public SearchEndFragment() {
	}

	public SearchEndFragment(Handler parent) {
		this.parentHandler = parent;
	}

	/**
	 * When refreshPending is set, it shows the divider, hides provinceList, reshows the current
	 * type's results, clears the flag and returns false. Otherwise it changes nothing and returns
	 * true.
	 */
	@Override
	public boolean interceptBack() {
		if (refreshPending) {
			subDivider.setVisibility(View.VISIBLE);
			provinceList.setVisibility(View.GONE);
			// Company and blist reshow their list only if its adapter has been made. For
			// LPERSON_TYPE no result list is touched.
			if (COMPANY_TYPE.equals(currentType)) {
				if (companyAdapter != null) {
					companyList.setVisibility(View.VISIBLE);
					companyAdapter.notifyDataSetChanged();
				} else {
					companyList.setVisibility(View.GONE);
				}
			} else if (BLIST_TYPE.equals(currentType)) {
				if (lawSuitAdapter != null) {
					lawSuitList.setVisibility(View.VISIBLE);
					lawSuitAdapter.notifyDataSetChanged();
				} else {
					lawSuitList.setVisibility(View.GONE);
				}
			}
			refreshPending = false;

			return false;
		} else {
			return true;
		}
	}
	

}
