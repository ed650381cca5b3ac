/*
 * Shows a list of CommounitVO items in a ZrcListView with pull-to-refresh and load-more or, when
 * the list is empty, a search panel with a tip chosen by mode. onCreate settles context and items.
 * onCreateView inflates the layout, wires the click, scroll, refresh and load-more listeners, then
 * calls refreshList, which picks the list or the tip and starts a load-more. refreshDelayed and
 * loadMoreDelayed post tasks that run two seconds later. Counts sent back by a finished activity
 * are written into the matching item.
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

import java.util.ArrayList;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class WorkImproveFragment extends Fragment{
	/**
	 * Page name given to MobclickAgent in both onResume and onPause, so the start and end calls
	 * pair up on one name.
	 */
	private static String logTag="WorkImprove";
	private SimpleHeader headerView;  
	private SimpleFooter footerView; 
	ZrcListView listView;
	private CommounitAdapter adapter;
	private LinearLayout searchLayout;
	private TextView noResultTip;
	/**
	 * mode=1查看全部主题 mode=2查看我的主题 mode=3查看我的回复
	 */
	int mode;
	/**
	 * Together with selectedPosition, sets where refreshList scrolls to: row selectedPosition -
	 * baseIndex + 1.
	 */
	int baseIndex;
	String keyword="";
	int selectedPosition=0;
	private ZrcListView.OnItemClickListener itemClickListener=new WorkImproveItemClickListener(this);
	
	private ZrcListView.OnScrollListener scrollListener=new WorkImproveScrollListener(this);
	
	Handler uiHandler=new WorkImproveHandler(this);

	int pageIndex=0;
	Context context;
	List<CommounitVO> items;
	/**
	 * onCreate sets context, and an empty list when no items were given, so a fragment recreated
	 * through this constructor can build its view.
	 */
	public WorkImproveFragment(){
		
	}
	public WorkImproveFragment(Context context,List<CommounitVO> items,String keyword){
		this.context=context;
		this.items=items;
		this.keyword=keyword;
	}
	
	public int getMode() {
		return mode;
	}
	/**
	 * listView and headerView must already exist, so call this only after onCreateView. Only mode
	 * 1 gets the pull-down header; any other mode turns pull-to-refresh off. Nothing is redrawn
	 * here, so a changed tip shows only on the next refreshList.
	 */
	public void setMode(int mode) {
		if(mode==1){
			listView.setHeadable(headerView); 
		}else{
			listView.setHeadable(null);
		}
		this.mode = mode;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity replaces any context passed to the constructor, and a null list
		// becomes empty so refreshList can call size().
		context = getActivity();
		if (items == null) {
			items = new ArrayList<CommounitVO>();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(logTag);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(logTag);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LayoutInflater inflater1=LayoutInflater.from(context);
        View layout1=inflater1.inflate(R.layout.fragment_info_exchange, null);
        listView= (ZrcListView) layout1.findViewById(R.id.lv_exchange_comment);
        searchLayout=(LinearLayout) layout1.findViewById(R.id.ll_commounity_search);
        noResultTip=(TextView) layout1.findViewById(R.id.tv_noresult_tip);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(scrollListener);
		initRefreshViews();
        refreshList();
        return layout1;
	}

	private void initRefreshViews(){
		headerView = new SimpleHeader(context);
		headerView.setTextColor(context.getResources().getColor(R.color.common_bg_blue));
		headerView.setCircleColor(context.getResources().getColor(R.color.common_bg_blue));
		listView.setHeadable(headerView); 
		// 设置加载更多的样式（可选）
        footerView = new SimpleFooter(context);
        footerView.setCircleColor(context.getResources().getColor(R.color.common_bg_blue));
        listView.setFootable(footerView);
		// 设置列表项出现动画（可选）
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
		
		// 下拉监听
	    listView.setOnRefreshStartListener(new WorkImproveRefreshStartListener(this));
		// 加载更多监听（可选）
        listView.setOnLoadMoreStartListener(new WorkImproveLoadMoreStartListener(this));
	}
	
	public void refreshList(){
		// An empty list hides the list and shows the search panel; a mode other than 1, 2 or 3
		// leaves the tip text as it was.
		if(items.size()==0){
			listView.setVisibility(View.GONE);
			searchLayout.setVisibility(View.VISIBLE);
			if(mode==1){
				noResultTip.setText(context.getResources().getString(R.string.workimpro_noall_content));
			}else if(mode==2){
				noResultTip.setText(context.getResources().getString(R.string.workimpro_nomytopic_content));
			}else if(mode==3){
				noResultTip.setText(context.getResources().getString(R.string.workimpro_nomyreply_content));
			}
		}else{
			// A new adapter is built on every non-empty refresh, and updateItemCounts depends on
			// it, so counts can be updated only after such a refresh.
			adapter=new CommounitAdapter(items,context);
	        listView.setAdapter(adapter);
	        // For example, selectedPosition 12 and baseIndex 10 select row 3.
	        listView.setSelection(selectedPosition-baseIndex+1);
	        listView.setVisibility(View.VISIBLE);
	        searchLayout.setVisibility(View.GONE);
		}
        listView.startLoadMore();
	}
	
	/**
	 * Built at field setup, so it posts to the looper of the thread that created the fragment;
	 * repeated calls each add another task rather than replacing one.
	 */
	private Handler delayHandler=new Handler();
	public void refreshDelayed(){
		delayHandler.postDelayed(new WorkImproveRefreshTask(this),2000L);
	}
	
	public void loadMoreDelayed(){
		delayHandler.postDelayed(new WorkImproveLoadMoreTask(this),2000L);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	public List<CommounitVO> getList() {
		return items;
	}
	public void setList(List<CommounitVO> items) {
		this.items = items;
	}
	
	/**
	 * index must lie within items. The three counts replace the item's values rather than adding
	 * to them.
	 */
	public void updateItemCounts(int index,int agreecount,int viewcount,int replycount){
		items.get(index).setFavoutCount(agreecount);
		items.get(index).setViewCount(viewcount);
		items.get(index).setReplysCount(replycount);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 80 carries counts. A missing extra reads as 0, so a reply without
		// position updates the first item.
		if (resultCode == 80) {
			updateItemCounts(data.getIntExtra("position", 0), data.getIntExtra("favourcount", 0),
					data.getIntExtra("viewcount", 0), data.getIntExtra("replycount", 0));
		}
	}
}
