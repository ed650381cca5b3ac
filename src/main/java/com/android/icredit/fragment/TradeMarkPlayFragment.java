/*
 * Shows a company's trademarks as a list, loaded once while the fragment is visible, and swaps a
 * tapped trademark's detail into the same place. The list and the detail each load through an
 * AsyncTask that fetches JSON by company name or trademark id and parses it. Results touch views
 * only while the fragment is added. intercept and tab clicks close an open detail and return to
 * the list. The loaded array is kept, so a recreated view shows it without fetching again.
 */
package com.android.icredit.fragment;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.icredit.EnterpriseDetailTask;
import com.android.icredit.EnterpriseInfoDetialActivity;
import com.android.icredit.R;
import com.android.icredit.entity.TradeMarkDetialVO;
import com.android.icredit.entity.TradeMarkVO;
import com.android.icredit.util.JsonUtils;
import com.android.icredit.view.PagerSlidingTabStrip;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The company's trademarks: a list, and one trademark's detail in its place. */
public class TradeMarkPlayFragment extends BaseLazyFragment implements EnterpriseInfoDetialActivity.TabBackInterceptor,
		PagerSlidingTabStrip.OnTabClickListener {
	private static final String URL = "http://app.service.example/enterprises/new/";
	private String companyName;
	/**
	 * Null until the first load finishes. After that it is never null: an empty array stands for
	 * no trademarks or a failed fetch.
	 */
	private TradeMarkVO[] tradeMarks;
	/**
	 * True while the list request runs, so repeated loadData calls do not start a second request.
	 */
	private boolean loading;
	private ListView listView;
	private View detailView;
	private View emptyView;
	private View loadingBar;

	public TradeMarkPlayFragment() {
	}

	public TradeMarkPlayFragment(String companyName) {
		this.companyName = companyName;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_trademark_play, container, false);
		listView = (ListView) view.findViewById(R.id.lv_trademark_list);
		detailView = view.findViewById(R.id.sv_trademark_detail);
		emptyView = view.findViewById(R.id.ll_trademark_empty);
		loadingBar = view.findViewById(R.id.pb_trademark_loading);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The position maps straight into the array because the adapter holds one row per
				// trademark, in the same order.
				loadDetail(tradeMarks[position].getID());
			}
		});
		// A view rebuilt after an earlier load reuses the kept array; otherwise it tries to load.
		if (tradeMarks != null) {
			showList();
		} else {
			loadData();
		}
		return view;
	}

	@Override
	protected void loadData() {
		// A failed condition makes the call a no-op, so calling it again after data has arrived or
		// while a request runs is harmless.
		if (!visible || listView == null || tradeMarks != null || loading) {
			return;
		}
		loading = true;
		new AsyncTask<Void, Void, TradeMarkVO[]>() {
			@Override
			protected TradeMarkVO[] doInBackground(Void... params) {
				String response = EnterpriseDetailTask.get(URL + "tradeMarks?name=" + Uri.encode(companyName));
				return TextUtils.isEmpty(response) ? null : JsonUtils.fromJson(response, TradeMarkVO[].class);
			}

			@Override
			protected void onPostExecute(TradeMarkVO[] result) {
				loading = false;
				// A failed or empty fetch becomes an empty array, so the empty view shows and no
				// new load is tried.
				tradeMarks = result == null ? new TradeMarkVO[0] : result;
				// The fragment may have been detached while the request ran; the array is still
				// kept for a later view.
				if (isAdded()) {
					showList();
				}
			}
		}.execute();
	}

	private void showList() {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (TradeMarkVO item : tradeMarks) {
			Map<String, Object> row = new HashMap<String, Object>();
			// Rows without an image carry null, so the binder leaves that image view untouched.
			row.put("image", item.isHasImage() ? item.getImageUrl() : null);
			row.put("name", item.getName());
			row.put("category", item.getCategoryId() + " " + item.getCategory());
			row.put("flow", item.getFlow());
			rows.add(row);
		}
		SimpleAdapter adapter = new SimpleAdapter(getActivity(), rows, R.layout.item_trademark,
				new String[] { "image", "name", "category", "flow" },
				new int[] { R.id.iv_trademark_image, R.id.tv_trademark_name, R.id.tv_trademark_category, R.id.tv_trademark_flow });
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data, String text) {
				// Image views are filled by the image loader from the URL and reported as handled.
				// Other views return false and get SimpleAdapter's default text binding.
				if (view instanceof ImageView) {
					if (data != null) {
						ImageLoader.getInstance().displayImage((String) data, (ImageView) view);
					}
					return true;
				}
				return false;
			}
		});
		listView.setAdapter(adapter);
		loadingBar.setVisibility(View.GONE);
		detailView.setVisibility(View.GONE);
		// The list and the empty view exclude each other: zero trademarks shows only the empty
		// view.
		listView.setVisibility(tradeMarks.length > 0 ? View.VISIBLE : View.GONE);
		emptyView.setVisibility(tradeMarks.length > 0 ? View.GONE : View.VISIBLE);
	}

	private void loadDetail(final String id) {
		new AsyncTask<Void, Void, TradeMarkDetialVO>() {
			@Override
			protected TradeMarkDetialVO doInBackground(Void... params) {
				String response = EnterpriseDetailTask.get(URL + "tradeMarkDetail?id=" + Uri.encode(id));
				return TextUtils.isEmpty(response) ? null : JsonUtils.fromJson(response, TradeMarkDetialVO.class);
			}

			@Override
			protected void onPostExecute(TradeMarkDetialVO detail) {
				// Results arriving after detach are dropped. A null detail only shows a toast and
				// leaves the list showing.
				if (!isAdded()) {
					return;
				}
				if (detail == null) {
					Toast.makeText(getActivity(), "获取失败", Toast.LENGTH_SHORT).show();
					return;
				}
				StringBuilder text = new StringBuilder();
				text.append("商标名称：").append(detail.getName())
						.append("\n注册号：").append(detail.getID())
						.append("\n类别：").append(detail.getCategoryId()).append(" ").append(detail.getCategory())
						.append("\n申请人：").append(detail.getPerson())
						.append("\n申请日期：").append(detail.getApplyDate())
						.append("\n专用权期限：").append(detail.getValidPeriod())
						.append("\n代理机构：").append(detail.getAgent())
						.append("\n状态：").append(detail.getFlow());
				if (detail.getListGroupItems() != null) {
					text.append("\n商品/服务：").append(TextUtils.join("、", detail.getListGroupItems()));
				}
				ImageView image = (ImageView) detailView.findViewById(R.id.iv_trademark_detail_image);
				image.setVisibility(detail.isHasImage() ? View.VISIBLE : View.GONE);
				if (detail.isHasImage()) {
					ImageLoader.getInstance().displayImage(detail.getImageUrl(), image);
				}
				((TextView) detailView.findViewById(R.id.tv_trademark_detail)).setText(text);
				listView.setVisibility(View.GONE);
				detailView.setVisibility(View.VISIBLE);
			}
		}.execute();
	}

	@Override
	public boolean intercept() {
		if (detailView != null && detailView.getVisibility() == View.VISIBLE) {
			showList();
			return true;
		}
		return false;
	}

	@Override
	public void onTabClick(int position) {
		intercept();
	}
}
