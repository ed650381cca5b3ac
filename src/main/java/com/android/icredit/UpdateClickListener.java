/*
 * Collects the checked correction kinds, checks the form and passes it to
 * ErrorCorrectionActivity.submitError. The kind check runs before the description check, so an
 * empty form reports only the missing kind, and the keyboard is hidden only when both checks pass.
 */
package com.android.icredit;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

/** Submits the report: the chosen kinds (joined by ","), the description and the contact phone. */
class UpdateClickListener implements View.OnClickListener {
	/**
	 * Kind names joined into the category argument. They are index-aligned with the options array
	 * in onClick, so a new option must go at the same position in both.
	 */
	private static final String[] KINDS = { "address", "money", "register", "group", "trademark", "employ",
			"change", "other" };
	private final ErrorCorrectionActivity activity;

	UpdateClickListener(ErrorCorrectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		LinearLayout[] options = { activity.addressLayout, activity.moneyLayout, activity.registerLayout,
				activity.groupLayout, activity.trademarkLayout, activity.employLayout, activity.changeLayout,
				activity.otherLayout };
		StringBuilder category = new StringBuilder();
		for (int i = 0; i < options.length; i++) {
			// Each option layout's tag must hold a Boolean; a null tag throws NullPointerException
			// on unboxing.
			if ((Boolean) options[i].getTag()) {
				// Commas go only between entries: with address and change checked, the result is
				// "address,change".
				category.append(category.length() == 0 ? "" : ",").append(KINDS[i]);
			}
		}
		String content = activity.contentEdit.getText().toString().trim();
		if (category.length() == 0) {
			Toast.makeText(activity, R.string.error_correct_no_kind, Toast.LENGTH_SHORT).show();
		} else if (content.length() == 0) {
			Toast.makeText(activity, R.string.error_correct_no_content, Toast.LENGTH_SHORT).show();
		} else {
			activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			activity.submitError(category.toString(), content, activity.phoneEdit.getText().toString().trim(),
					activity.comName, activity.comUnique);
		}
	}
}
