package com.android.icredit.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.icredit.R;
import com.android.icredit.entity.BrancheVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The company's branches, or the empty view when there are none. */
public class AffiliateGroupFragment extends Fragment {
	private Context context;
	private List<BrancheVO> items = new ArrayList<BrancheVO>();

	public AffiliateGroupFragment() {
	}

	public AffiliateGroupFragment(Context context, List<BrancheVO> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_detial_list, container, false);
		ListView listView = (ListView) view.findViewById(R.id.lv_detial_list);
		if (items != null && items.size() > 0) {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (BrancheVO item : items) {
				Map<String, String> row = new HashMap<String, String>();
				row.put("name", item.getName());
				row.put("regNo", item.getRegNo());
				row.put("belongOrg", item.getBelongOrg());
				rows.add(row);
			}
			listView.setAdapter(new SimpleAdapter(context, rows, R.layout.item_affiliate_group,
					new String[] { "name", "regNo", "belongOrg" }, new int[] { R.id.tv_branchitem_name, R.id.tv_branchitem_regno, R.id.tv_branchitem_belongorg }));
			view.findViewById(R.id.ll_detial_empty).setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
		}
		return view;
	}
}
