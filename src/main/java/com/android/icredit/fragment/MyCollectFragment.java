/*
 * Shows the saved favorites list and swaps in an empty-state tip when there are none. refreshList
 * reads every record from CollectDao and rebuilds the adapter, while onResume also starts
 * CollectLoadTask when login_data in the O_ICREDIT preferences is non-empty. onCreate must create
 * the DAO and preferences before onCreateView and onResume use them. Long presses go to a listener
 * built with this fragment, and showCopyPopup builds a small delete popup kept in copyPopup but
 * not shown by that method.
 */
package com.android.icredit.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.icredit.R;
import com.android.icredit.adapter.CollectAdapter;
import com.android.icredit.db.CollectDao;
import com.android.icredit.entity.CollectVO;
import com.android.icredit.util.ScreenUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MyCollectFragment
 *
 * @Description: 收藏夹页面Fragment
 *
 */
public class MyCollectFragment extends Fragment {
	private final static String PAGE_NAME = "MyCollect";

	Context context;
	private ListView collectList;
	private CollectAdapter collectAdapter;
	private LinearLayout emptyTipLayout;
	CollectVO selectedItem;
	PopupWindow copyPopup;
	
	private List<CollectVO> collectItems = new ArrayList<CollectVO>();

	
	private boolean showAll;
	
	CollectDao collectDao = null;
	// save the selected history of the long click
	String selectedKey = null;
	String selectedTime = null;

	SharedPreferences prefs = null;
	/**
	 * The time fields are separated by hyphens, not colons.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");

	public MyCollectFragment() {

	}

	public MyCollectFragment(Context context,boolean showAll) {
		this.context = context;
		this.showAll = showAll;
	}

	/**
	 * @Description 页面统计
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGE_NAME);
	}

	/**
	 * @Description 页面统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGE_NAME);
		// Relies on prefs created in onCreate; an empty login_data string skips the background
		// reload.
		if (prefs.getString("login_data", "").length() > 0) loadCollectsAsync();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = getActivity();
		collectDao = new CollectDao(context);
		prefs = context.getSharedPreferences("O_ICREDIT", Context.MODE_PRIVATE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// inflate and get collect list view
		View view = LayoutInflater.from(context).inflate(R.layout.fragment_my_collect, null);

		// fill objects and setup listener
		collectList = (ListView) view.findViewById(R.id.lv_collect_list);
		emptyTipLayout = (LinearLayout) view.findViewById(R.id.ll_collect_tip);
		collectList.setOnItemLongClickListener(longClickListener);

		refreshList();

		return view;
	}
	
	/**
	 * Replaces the list and adapter wholesale instead of changing them in place, and reattaches
	 * the item click listener each time.
	 */
	public void refreshList(){
		// load my collect records
		collectItems = collectDao.getAll();
		// bind adapter for list
		collectAdapter = new CollectAdapter(
				context,
				collectItems);
		collectList.setAdapter(collectAdapter);
		collectList.setOnItemClickListener(new CollectItemClickListener(this));
		// allow to show empty tip
		if (collectItems.size() == 0) {
			// With zero records the tip replaces the list; otherwise the list shows and the tip
			// hides.
			emptyTipLayout.setVisibility(View.VISIBLE);
			collectList.setVisibility(View.GONE);
		} else {
			collectList.setVisibility(View.VISIBLE);
			emptyTipLayout.setVisibility(View.GONE);
		}
	}
	
	// show copy popup window
	final void showCopyPopup() {
		// inflate copy layout
		View view = LayoutInflater.from(context).inflate(R.layout.popup_copy_item, null);
		// fill object
		TextView deleteText = (TextView) view.findViewById(R.id.tv_popup_copy);
		deleteText.setText(getResources().getString(R.string.right_history_popup_delete));
		deleteText.setOnClickListener(new CopyPopupDeleteListener(this));

		// 60 x 30 dp, converted to pixels for the screen density; the final true makes the popup
		// focusable.
		copyPopup = new PopupWindow(
				view,
				ScreenUtils.dipToPx(context, 60.0F),
				ScreenUtils.dipToPx(context, 30.0F),
				true);
		// These lines are important for popup
		copyPopup.setOutsideTouchable(true);
		copyPopup.setFocusable(true);
		copyPopup.setBackgroundDrawable(new ColorDrawable(0)); // click outside, popup close only need setFocusable
	}

	final void loadCollectsAsync() {
		// A new task is created on every call, so each return to this page while logged in reloads
		// the collects.
		CollectLoadTask task = new CollectLoadTask(this);
		task.execute(null, null, null);
	}

	/**
	 * @Description 长按收藏条目事件监听
	 */
	private AdapterView.OnItemLongClickListener longClickListener = new CollectLongClickListener(this);
}
