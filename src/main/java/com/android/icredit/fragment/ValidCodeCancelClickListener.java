/*
 * Closes the result fragment's verification code dialog on the cancel button, without sending the
 * code or retrying the query.
 */
package com.android.icredit.fragment;

import android.content.DialogInterface;

public class ValidCodeCancelClickListener implements DialogInterface.OnClickListener {

	private CreditSearchResultFragment fragment;

	public ValidCodeCancelClickListener(CreditSearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.validCodeDialog.dismiss();
	}
}
