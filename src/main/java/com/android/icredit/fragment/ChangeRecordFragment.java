/*
 * Shows each change record's item name, change date, content before and content after in the four
 * text views of item_change_record, through DetailListFragment.
 */
package com.android.icredit.fragment;

import android.content.Context;

import com.android.icredit.R;
import com.android.icredit.entity.ChangeRecordsCVO;

import java.util.List;

/** The company's change records, or the empty view when there are none. */
public class ChangeRecordFragment extends DetailListFragment<ChangeRecordsCVO> {

	public ChangeRecordFragment() {
	}

	public ChangeRecordFragment(Context context, List<ChangeRecordsCVO> items) {
		super(context, items, R.layout.item_change_record, R.id.tv_changeitem_project,
				R.id.tv_changeitem_date, R.id.tv_changeitem_before, R.id.tv_changeitem_after);
	}

	@Override
	protected String[] values(ChangeRecordsCVO item) {
		// Entries line up by index with the four ids passed to super, so reordering one side
		// without the other puts values into the wrong views.
		return new String[] { item.getProjectName(), item.getChangeDate(), item.getBeforeContent(),
				item.getAfterContent() };
	}
}
