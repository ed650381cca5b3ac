/*
 * Dismisses the fragment's loadingDialog when the bound view is clicked and keeps no state of its
 * own.
 */
package com.android.icredit.fragment;

import android.view.View;

public class CloseDialogClickListener implements View.OnClickListener {

	private CreditSearchResultFragment fragment;

	public CloseDialogClickListener(CreditSearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadingDialog.dismiss();
	}
}
