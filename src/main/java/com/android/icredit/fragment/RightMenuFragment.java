/*
 * Hosts three per-user pages, search history, collections and evaluations, in a swipeable pager
 * with one tab label for each. onCreateView runs bindViews, initPages and bindListeners in that
 * order: the pager must be found before an adapter is set on it, and the listeners are attached
 * last. bindViews also builds a login dialog, kept in loginDialog for other listeners to use.
 * refreshPages and onActivityResult reload all three pages in the same way.
 */
package com.android.icredit.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.icredit.R;
import com.android.icredit.adapter.RightPagerAdapter;
import com.android.icredit.util.ScreenUtils;
import com.android.icredit.view.ICreditMsgDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * RightMenu Fragment
 */
public class RightMenuFragment extends Fragment {

	private static final String tag = "RightMenu";
	/*
	 * fragments shown in the content pager
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	/*
	 * visible fragment page for view pager
	 */
	private RightPagerAdapter pagerAdapter;
	private SearchHistoryFragment historyFragment;
	private MyCollectFragment collectFragment;
	private MyEvaluateFragment evaluateFragment;

	/**
	 * 登录对话框
	 */
	ICreditMsgDialog loginDialog;

	SharedPreferences prefs = null;
	String loginInfo = "";

	/*
	 * declare views
	 */
	TextView historyTab;
	TextView collectTab;
	TextView replyTab;
	ViewPager contentPager;
	Context context;
	public View.OnClickListener tabClickListener = new RightMenuTabClickListener(
			this);
	private ViewPager.OnPageChangeListener pageChangeListener = new RightMenuPageListener(
			this);
	
	boolean loggedIn;


	public RightMenuFragment() {
		// empty
	}

	/**
	 * The context given here is replaced in onCreate(...) by getActivity(). loggedIn is read once, when the pages
	 * are built.
	 */
	public RightMenuFragment(Context context, boolean logined) {
		this.context = context;
		this.loggedIn = logined;
		prefs = context.getSharedPreferences("O_ICREDIT",
				Context.MODE_PRIVATE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set again here, before bindViews, so the dialog and the pages are built with the hosting
		// activity.
		context = getActivity();
		View view = inflater.inflate(R.layout.fragment_rightmenu, null);
		bindViews(view);
		initPages();
		bindListeners();
		return view;
	}

	private void bindViews(View v) {
		historyTab = (TextView) v.findViewById(R.id.tv_rightmenu_history);
		collectTab = (TextView) v.findViewById(R.id.tv_rightmenu_mycollect);
		replyTab = (TextView) v.findViewById(R.id.tv_rightmenu_myreply);
		contentPager = (ViewPager) v.findViewById(R.id.vp_rightmenu_content);
		// With three pages the farthest one is two away, so a limit of 2 keeps every page alive
		// whichever page is current.
		contentPager.setOffscreenPageLimit(2);
		
		// This only builds and configures the dialog. RightMenuPageListener shows it.
		showLoginDialog();
	}

	
	private void showLoginDialog() {
		// The positive button carries the cancel label and LoginCancelListener. The negative
		// button carries the login label and LoginConfirmListener.
		loginDialog = new ICreditMsgDialog.Builder(
				context)
		.setTitle(
				context.getResources().getString(
						R.string.login_top_title))
		.setMessage(
				context.getResources().getString(
						R.string.login_username_nologin))
		.setPositiveButton(
				context.getResources().getString(
						R.string.login_username_cancel),
						new LoginCancelListener(this))
		.setNegativeButton(
				context.getResources().getString(
						R.string.dialog_login),
						new LoginConfirmListener(this)).create();
		// A touch outside the dialog does not close it. LoginDialogDismissListener runs whenever
		// it is dismissed.
		loginDialog.setCanceledOnTouchOutside(false);
		// Width is four fifths of the screen in integer arithmetic, multiplied before dividing so
		// the fraction is not lost: 1080 gives 4320 / 5 = 864, and 1079 gives 4316 / 5 = 863.
		int screenWidth = ScreenUtils.getScreenWidth(context);
		loginDialog.getWindow().setLayout(
				(int) (screenWidth * 4 / 5),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		loginDialog
		.setOnDismissListener(new LoginDialogDismissListener(this));
	}	

	/**
	 * bind listeners for views
	 */
	private void bindListeners() {
		historyTab.setOnClickListener(tabClickListener);
		collectTab.setOnClickListener(tabClickListener);
		replyTab.setOnClickListener(tabClickListener);
		contentPager.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * init fragments which will be shown in the content pager.
	 */
	private void initPages() {

		// New page fragments are made on each view creation, each given the current context and
		// loggedIn.
		historyFragment = new SearchHistoryFragment(context, loggedIn);
		collectFragment = new MyCollectFragment(context, loggedIn);
		evaluateFragment = new MyEvaluateFragment(context, loggedIn);
		
		// Cleared first so a second onCreateView replaces the three pages instead of appending
		// three more. The pager positions follow this order: history 0, collections 1, evaluations
		// 2.
		fragments.clear();
		fragments.add(historyFragment);
		fragments.add(collectFragment);
		fragments.add(evaluateFragment);

		// init pager adapter
		pagerAdapter = new RightPagerAdapter(getFragmentManager(), fragments);
		contentPager.setAdapter(pagerAdapter);
		contentPager.setCurrentItem(0);
	}
	
	public void showHistoryPage() {
		// Index 0 is the history page, as ordered in initPages.
		contentPager.setCurrentItem(0);
	}

	
	public void refreshPages(){
		// The pages stay null until the first onCreateView, so each is checked first. History
		// reloads through loadHistory and the other two through refreshList.
		if(historyFragment != null){
			historyFragment.loadHistory();
		}
		if(evaluateFragment != null){
			evaluateFragment.refreshList();
		}
		if(collectFragment != null){
			collectFragment.refreshList();
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result, whatever its request and result codes, reloads the same three pages as
		// refreshPages.
		if(historyFragment != null){
			historyFragment.loadHistory();
		}
		if(evaluateFragment != null){
			evaluateFragment.refreshList();
		}
		if(collectFragment != null){
			collectFragment.refreshList();
		}
	}
	
}
