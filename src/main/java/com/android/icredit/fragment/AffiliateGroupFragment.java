/*
 * Shows each branch's name, registration number and owning authority in the three text views of
 * item_affiliate_group, through DetailListFragment.
 */
package com.android.icredit.fragment;

import android.content.Context;

import com.android.icredit.R;
import com.android.icredit.entity.BrancheVO;

import java.util.List;

/** The company's branches, or the empty view when there are none. */
public class AffiliateGroupFragment extends DetailListFragment<BrancheVO> {

	public AffiliateGroupFragment() {
	}

	public AffiliateGroupFragment(Context context, List<BrancheVO> items) {
		super(context, items, R.layout.item_affiliate_group, R.id.tv_branchitem_name,
				R.id.tv_branchitem_regno, R.id.tv_branchitem_belongorg);
	}

	@Override
	protected String[] values(BrancheVO item) {
		// This order must match the view ids passed to super: name, registration number, owning
		// authority.
		return new String[] { item.getName(), item.getRegNo(), item.getBelongOrg() };
	}
}
