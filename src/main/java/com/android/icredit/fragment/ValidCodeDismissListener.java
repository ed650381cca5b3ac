/*
 * Nulls the code input when the dialog closes. SearchQueryTask then sends an empty code and an
 * empty job id, so the next query starts fresh.
 */
package com.android.icredit.fragment;

import android.content.DialogInterface;

/**
 * 验证码框关闭后, 之后的查询不再带验证码.
 */
public class ValidCodeDismissListener implements DialogInterface.OnDismissListener {

	private CreditSearchResultFragment fragment;

	public ValidCodeDismissListener(CreditSearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		fragment.validCodeInput = null;
	}
}
