/*
 * Builds the start-of-search screen: two pages, history and collections, in a pager under two
 * tabs. onCreate loads the stored login record before any view exists, and onCreateView then binds
 * the views, attaches the listeners and builds the pages. Both pages receive the handler given to
 * the constructor, while this fragment keeps its own SearchBeginHandler, which setHandler can
 * replace.
 */
package com.android.icredit.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.icredit.R;
import com.android.icredit.adapter.RightPagerAdapter;
import com.android.icredit.entity.LoginVO;
import com.android.icredit.util.AppConfig;
import com.android.icredit.util.JsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Search begin page, including search history and my collections.
 * 
 */
public class SearchBeginFragment extends Fragment {

	private final String tag = "SearchBegin";
	private Context context;

	private LoginVO loginVO;
	private String loginData;

	// title layout
	private RelativeLayout historyTabLayout;
	private RelativeLayout collectTabLayout;
	TextView historyTab;
	TextView collectTab;
	View historyIndicator;
	View collectIndicator;

	// history and collect pages
	ViewPager pager;
	private List<Fragment> fragments;
	private RightPagerAdapter adapter;
	SubBeginSearchFragment historyFragment;
	SubBeginSearchFragment collectFragment;

	// history type for history, collect type for collect
	public static final String HISTORY_TYPE = "history";
	public static final String COLLECT_TYPE = "collect";

	/**
	 * Starts on history, matching the pager's first page, which initPages fills with the history
	 * page.
	 */
	String currentType = HISTORY_TYPE;
	
	/**
	 * Separate from parentHandler: initPages does not pass this one to the pages.
	 */
	private Handler handler = new SearchBeginHandler(this);
	private Handler parentHandler;

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/*
	 * for reading login info
	 */
	SharedPreferences prefs = null;

	public SearchBeginFragment() {
	}

	/**
	 * With the no-argument constructor parentHandler stays null, and initPages then passes null to
	 * both pages.
	 */
	public SearchBeginFragment(Handler parent) {
		this.parentHandler = parent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Opens the same "O_ICREDIT" preferences file that RightMenuFragment opens; loadLoginData
		// needs prefs to be set first.
		prefs = context.getSharedPreferences("O_ICREDIT",
				Context.MODE_PRIVATE);

		// load login info
		loadLoginData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_company_querybegin, container, false);
		bindViews(view);
		bindListeners();
		initPages();
		return view;
	}

	/**
	 * 载入登录信息
	 */
	private void loadLoginData() {
		// An absent "login_data" key yields the empty default, which takes the else branch.
		loginData = prefs.getString("login_data", "");
		if (!TextUtils.isEmpty(loginData)) {
			this.loginVO = JsonUtils.fromJson(this.loginData,
					LoginVO.class);
			// Publishes the parsed login to the shared AppConfig field. The empty case below
			// clears only this fragment's copy and leaves AppConfig.loginVO as it was.
			AppConfig.loginVO = loginVO;
		} else {
			loginVO = null;
		}
	}

	private void initPages() {
		// Each call makes a new list and adapter, so each view creation gets fresh pages: history
		// at position 0 and collections at 1.
		fragments = new ArrayList<Fragment>();
		// history
		historyFragment = new SubBeginSearchFragment(HISTORY_TYPE,
				parentHandler);
		fragments.add(historyFragment);

		// collection
		collectFragment = new SubBeginSearchFragment(COLLECT_TYPE,
				parentHandler);
		fragments.add(collectFragment);

		
		adapter = new RightPagerAdapter(getFragmentManager(), fragments);
		pager.setAdapter(adapter);
	}

	private void bindViews(View v) {
		historyTabLayout = (RelativeLayout) v
				.findViewById(R.id.rl_submenu_history);
		collectTabLayout = (RelativeLayout) v
				.findViewById(R.id.rl_submenu_collect);
		historyTab = (TextView) v.findViewById(R.id.tv_submenu_history);
		collectTab = (TextView) v.findViewById(R.id.tv_submenu_collect);
		historyIndicator = v.findViewById(R.id.v_subhistory_indicator);
		collectIndicator = v.findViewById(R.id.v_subcollect_indicator);
		pager = (ViewPager) v.findViewById(R.id.vp_subbegin_pages);
	}

	/**
	 * bind listeners for views.
	 */
	private void bindListeners() {
		historyTabLayout.setOnClickListener(tabClickListener);
		collectTabLayout.setOnClickListener(tabClickListener);

		// Attached before initPages sets the adapter, because onCreateView calls bindListeners
		// first.
		pager.setOnPageChangeListener(new SearchBeginPageListener(this));
	}

	/**
	 * Click listener for each submenu tabs.
	 */
	private View.OnClickListener tabClickListener = new SearchBeginTabClickListener(
			this);

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
