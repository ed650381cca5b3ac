/*
 * Shows partner entries in a plain ListView through PartnerAdapter, or an empty-state layout when
 * there are none. The list comes through the constructor, onCreate replaces the context with the
 * host activity, and onCreateView inflates the layout and calls showPartners once. Page start and
 * end are reported to Umeng analytics under pageName.
 */
package com.android.icredit.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.icredit.R;
import com.android.icredit.adapter.PartnerAdapter;
import com.android.icredit.entity.PartnerVO;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class InvestorInfoFragment extends Fragment {
	private final String pageName = "Partners";
	private Context context;
	/**
	 * Starts as an empty list, so the no-argument constructor leads to the empty layout. The
	 * two-argument constructor may replace it with null, which showPartners also treats as empty.
	 */
	private List<PartnerVO> partners = new ArrayList<PartnerVO>();

	private ListView listView;
	private LinearLayout emptyLayout;

	private PartnerAdapter adapter;

	public InvestorInfoFragment() {
	}

	public InvestorInfoFragment(Context mContext, List<PartnerVO> items) {
		this.context = mContext;
		this.partners = items;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the context given to the constructor with the value from getActivity().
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_investor_info, null);

		listView = (ListView) view.findViewById(R.id.lv_result_investor);
		emptyLayout = (LinearLayout) view.findViewById(R.id.ll_detial_inverstor);

		showPartners();
		
		return view;
	}

	private void showPartners() {
		// Both a null list and a list with zero entries take the empty branch; the adapter is only
		// built when there is something to show.
		if (partners != null && partners.size() > 0) {
			adapter = new PartnerAdapter(partners, context);
			listView.setAdapter(adapter);

			listView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}
}
