package com.android.icredit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.icredit.R;
import com.android.icredit.entity.MenuVO;

import java.util.List;

/**
 * 左侧菜单列表, 选中行高亮
 */
public class MenuAdapter extends BaseAdapter {
	private final Context context;
	private final List<MenuVO> items;
	private int selectedPosition = 0;

	public MenuAdapter(Context context, List<MenuVO> items) {
		this.context = context;
		this.items = items;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_left_menu, parent, false);
		}
		MenuVO item = items.get(position);
		TextView text = (TextView) convertView.findViewById(R.id.tv_menu_item);
		text.setText(item.getResText());
		text.setCompoundDrawablesWithIntrinsicBounds(item.getResId(), 0, 0, 0);
		convertView.setSelected(position == selectedPosition);
		return convertView;
	}
}
