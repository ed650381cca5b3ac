/*
 * Each subclass returns values(item) in the same order as the view ids in to. onCreateView turns
 * every item into a map keyed by the column index as a string ("0", "1", and so on) and binds all
 * rows with SimpleAdapter. The context given to the constructor is replaced by the hosting
 * activity in onCreate.
 */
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 企业详情的一页列表: 每行 layoutId, values 各项依次显示在 to 的视图中; 没有数据时显示空视图. */
public abstract class DetailListFragment<T> extends Fragment {
	private Context context;
	/**
	 * The empty default means a fragment re-created through the no-argument constructor shows the
	 * empty view and never reads the unset to array.
	 */
	private List<T> items = new ArrayList<T>();
	private int layoutId;
	private int[] to;

	public DetailListFragment() {
	}

	public DetailListFragment(Context context, List<T> items, int layoutId, int... to) {
		this.context = context;
		this.items = items;
		this.layoutId = layoutId;
		this.to = to;
	}

	protected abstract String[] values(T item);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_detial_list, container, false);
		ListView listView = (ListView) view.findViewById(R.id.lv_detial_list);
		// A null list and an empty list both show the empty view.
		if (items != null && items.size() > 0) {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			String[] from = new String[to.length];
			for (T item : items) {
				String[] values = values(item);
				Map<String, String> row = new HashMap<String, String>();
				// The loop runs over to.length, so values must return at least that many entries,
				// and any extra ones are ignored. For example, three ids and values [a, b, c] give
				// the row {"0": a, "1": b, "2": c}.
				for (int i = 0; i < to.length; i++) {
					from[i] = "" + i;
					row.put(from[i], values[i]);
				}
				rows.add(row);
			}
			listView.setAdapter(new SimpleAdapter(context, rows, layoutId, from, to));
			// Exactly one of the list and the empty view is left visible.
			view.findViewById(R.id.ll_detial_empty).setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
		}
		return view;
	}
}
