/*
 * Submits the typed verification code by showing the loading dialog and calling startQuery on the
 * result fragment.
 */
package com.android.icredit.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.icredit.R;

/**
 * 提交验证码: 空时提示, 否则带验证码继续查询.
 */
public class ValidCodeConfirmClickListener implements DialogInterface.OnClickListener {

	private CreditSearchResultFragment fragment;

	public ValidCodeConfirmClickListener(CreditSearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// An empty code only shows a toast, and no query starts; the dialog is not closed here.
		if (TextUtils.isEmpty(fragment.validCodeInput.getText().toString())) {
			Toast.makeText(fragment.context, R.string.send_mail_content_empty, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		fragment.showLoadingDialog();
		fragment.startQuery();
		fragment.loadingDialog.show();
	}
}
