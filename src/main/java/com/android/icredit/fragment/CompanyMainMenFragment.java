package com.android.icredit.fragment;

import android.content.Context;

import com.android.icredit.R;
import com.android.icredit.entity.EmployeeVO;

import java.util.List;

/** The company's main staff, or the empty view when there are none. */
public class CompanyMainMenFragment extends DetailListFragment<EmployeeVO> {

	public CompanyMainMenFragment() {
	}

	public CompanyMainMenFragment(Context context, List<EmployeeVO> items) {
		super(context, items, R.layout.item_main_men, R.id.tv_menitem_name, R.id.tv_menitem_job);
	}

	@Override
	protected String[] values(EmployeeVO item) {
		return new String[] { item.getName(), item.getJob() };
	}
}
