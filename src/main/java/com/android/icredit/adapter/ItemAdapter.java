/*
 * Base list adapter: a subclass supplies a row layout id and convert, and getView inflates that
 * layout for each position and hands the row, its item and its index to convert.
 */
package com.android.icredit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器: 每行加载 layoutId, 由子类在 convert 中填充.
 */
public abstract class ItemAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> items;
	private int layoutId;

	public ItemAdapter(Context context, List<T> items, int layoutId) {
		this.context = context;
		this.items = items;
		this.layoutId = layoutId;
	}

	/**
	 * Always receives a newly inflated row, so it must set every field it shows; item is whatever
	 * getItem returns for the position.
	 */
	public abstract void convert(View view, T item, int position);

	public void setData(List<T> items) {
		this.items = items;
		// Swapping the list without this call would leave the view showing stale rows and counts.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// A position past the end of the list, such as MoreAdapter's extra row, returns null
		// instead of throwing.
		return position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
		convert(view, (T) getItem(position), position);
		return view;
	}
}
