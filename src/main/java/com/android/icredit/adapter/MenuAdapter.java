/*
 * Left menu list: each item_left_menu row shows the MenuVO text with its icon drawn on the left,
 * and only the row at selectedPosition is marked selected; position 0 is selected by default.
 */
package com.android.icredit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.icredit.R;
import com.android.icredit.entity.MenuVO;

import java.util.List;

/**
 * 左侧菜单列表, 选中行高亮
 */
public class MenuAdapter extends ItemAdapter<MenuVO> {
	private int selectedPosition = 0;

	public MenuAdapter(Context context, List<MenuVO> items) {
		super(context, items, R.layout.item_left_menu);
	}

	/**
	 * Only stores the index; the highlight moves when the list redraws, for example after
	 * notifyDataSetChanged.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public void convert(View view, MenuVO item, int position) {
		TextView text = (TextView) view.findViewById(R.id.tv_menu_item);
		text.setText(item.getResText());
		text.setCompoundDrawablesWithIntrinsicBounds(item.getResId(), 0, 0, 0);
		view.setSelected(position == selectedPosition);
	}
}
