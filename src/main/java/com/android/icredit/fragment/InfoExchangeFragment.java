/*
 * Shows community entries in a pull-to-refresh ZrcListView and falls back to a no-result panel
 * whose text depends on type. The constructor supplies the list and keyword, and onCreate replaces
 * the context with the host activity. onCreateView hides the search panel, wires the click and
 * scroll listeners, builds the header and footer in setupRefresh, then renders through
 * refreshView. Refresh and load-more begin in listener objects that hold this fragment and end
 * through delayed runnables. An activity result with code 80 patches one entry's counts, and page
 * timing is reported to Umeng.
 */
package com.android.icredit.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.icredit.R;
import com.android.icredit.adapter.CommounitAdapter;
import com.android.icredit.entity.CommounitVO;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class InfoExchangeFragment extends Fragment {
	Context context;
	ZrcListView listView;
	List<CommounitVO> items;
	private SimpleFooter footer;
	private SimpleHeader header;
	private CommounitAdapter adapter;
	/**
	 * 1, 2 or 3: selects the empty-list message, and only 1 keeps the pull-down header.
	 */
	int type;// 1,2,3
	String keyword = "";

	private LinearLayout searchLayout;
	private TextView noResultText;

	/**
	 * Page name sent to MobclickAgent on resume and pause.
	 */
	private static String pageName = "InfoExchange";

	public InfoExchangeFragment() {

	}

	/**
	 * onCreate sets context again, so a fragment recreated through the no-arg constructor can
	 * inflate its view; it then shows an empty list.
	 */
	public InfoExchangeFragment(Context context,
			List<CommounitVO> items, String keyword) {
		this.context = context;
		this.items = items;
		this.keyword=keyword;
	}

	public int getType() {
		return type;
	}

	/**
	 * Call only after onCreateView has set listView. Type 1 reattaches the header, and any other
	 * type removes it so pull-down refresh is off.
	 */
	public void setType(int type) {
		if (type == 1) {
			listView.setHeadable(header);
		} else {
			listView.setHeadable(null);
		}
		this.type = type;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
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

	/**
	 * Subtracted from position in refreshView; this class never sets it, so here it stays 0.
	 */
	int offset;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Uses the stored context, not the given inflater, and no parent; the container attaches
		// the view later.
		View view = LayoutInflater.from(context).inflate(
				R.layout.fragment_info_exchange, null);

		listView = (ZrcListView) view.findViewById(R.id.lv_exchange_comment);
		searchLayout=(LinearLayout)view.findViewById(R.id.ll_commounity_search);
		// Starts hidden, and refreshView shows it again only for an empty list.
		searchLayout.setVisibility(View.GONE);
		noResultText=(TextView)view.findViewById(R.id.tv_noresult_tip);
		
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(scrollListener);

		// Must come before refreshView, which starts load-more on the list configured here.
		setupRefresh();

		refreshView();
		
		return view;
	}

	Handler handler = new InfoExchangeHandler(this);

	/**
	 * Attaches a blue header and footer, sets entry animations for items appearing at the top and
	 * bottom, and hands this fragment to the refresh and load-more listeners.
	 */
	private void setupRefresh() {
		header = new SimpleHeader(context);
		header.setTextColor(context.getResources().getColor(R.color.common_bg_blue));
		header.setCircleColor(context.getResources().getColor(R.color.common_bg_blue));
		listView.setHeadable(header);

		// footabl,底部动画
		footer = new SimpleFooter(context);
		footer.setCircleColor(context.getResources().getColor(R.color.common_bg_blue));
		listView.setFootable(footer);

		// 设置列表项出现动画(顶部的出现)
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		// 設置列表項出現動畫(底部的出現)
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		// 顶部的刷新
		listView.setOnRefreshStartListener(new InfoExchangeRefreshStartListener(this));

		// 底部的加载
		listView.setOnLoadMoreStartListener(new InfoExchangeLoadMoreStartListener(this));
	}

	/**
	 * 刷新列表中的数据
	 */
	public void refreshView() {
		// A null list does not take this branch and falls through to the adapter branch. Only a
		// non-null empty list shows the no-result panel, with text for type 1, 2 or 3; any other
		// type leaves the text as it was.
		if (items!=null&&items.size() == 0) {
			listView.setVisibility(View.GONE);
			searchLayout.setVisibility(View.VISIBLE);
			if (type == 1) {
				noResultText.setText(context.getResources().getString(R.string.exchange_noall_content));
			} else if (type == 2) {
				noResultText.setText(context.getResources().getString(R.string.exchange_nomytopic_content));
			} else if (type == 3) {
				noResultText.setText(context.getResources().getString(R.string.exchange_nomyreply_content));
			}
		} else {
			// A new adapter is built on every call, and updateCounts notifies whichever one is
			// current.
			adapter = new CommounitAdapter(items, context);
			listView.setAdapter(adapter);
			// Restores the scroll spot: position 4 with offset 0 selects row 5.
			listView.setSelection(position - offset + 1);

			listView.setVisibility(View.VISIBLE);
			searchLayout.setVisibility(View.GONE);
		}
		// Runs whether the list was empty or not.
		listView.startLoadMore();
	}

	/**
	 * Milliseconds to wait before the refresh-done and load-more-done runnables run.
	 */
	static final int REFRESH_DELAY = 2000;
	/**
	 * Tied to the constructing thread's looper; only the delayed done runnables go through it.
	 */
	private Handler delayHandler = new Handler();

	public void refreshDone() {
		delayHandler.postDelayed(new InfoExchangeRefreshDoneRunnable(this), REFRESH_DELAY);
	}

	public void loadMoreDone() {
		delayHandler.postDelayed(new InfoExchangeLoadMoreDoneRunnable(this), REFRESH_DELAY);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	int page = 0;
	/**
	 * Read by refreshView to pick the row to show.
	 */
	int position = 0;

	private ZrcListView.OnScrollListener scrollListener = new InfoExchangeScrollListener(this);

	private ZrcListView.OnItemClickListener itemClickListener = new InfoExchangeItemClickListener(this);

	public List<CommounitVO> getItems() {
		return items;
	}

	public void setItems(List<CommounitVO> items) {
		this.items = items;
	}
		
	/**
	 * pos must be a valid index into items, and the adapter must already exist, which needs an
	 * earlier refreshView to have taken the non-empty branch.
	 */
	public void updateCounts(int pos,int favourCount, int viewCount, int replysCount) {
		items.get(pos).setFavoutCount(favourCount);
		items.get(pos).setViewCount(viewCount);
		items.get(pos).setReplysCount(replysCount);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only code 80 is acted on. Each missing extra reads as 0, so a result with no position
		// changes entry 0.
		if (resultCode == 80) {
			updateCounts(data.getIntExtra("position", 0), data.getIntExtra("favourcount", 0),
					data.getIntExtra("viewcount", 0), data.getIntExtra("replycount", 0));
		}
	}
}
