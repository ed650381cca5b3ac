/*
 * Checks the typed name and the chosen province, then starts SearchResultActivity as a company
 * search with request code 2, so its result returns to the fragment.
 */
package com.android.icredit.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.icredit.R;
import com.android.icredit.SearchResultActivity;

/**
 * 企业查询: 名称为空或未选省份时提示, 否则打开完整查询 (请求 2).
 */
public class EnterpriseQueryClickListener implements View.OnClickListener {

	private EnterpriseQueryFragment fragment;

	public EnterpriseQueryClickListener(EnterpriseQueryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Input is trimmed, so a name of only spaces counts as empty.
		String name = fragment.enterpriseInput.getText().toString().trim();
		if (name.length() == 0) {
			Toast.makeText(fragment.context, R.string.search_key_empty, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(fragment.selectedCity.getCode()) || fragment.selectedCity.getStatus() == 0) {
			Toast.makeText(fragment.context, R.string.enterprise_address_province, Toast.LENGTH_SHORT)
					.show();
		} else {
			// The whole NewCityVO travels as the province extra, which works because the class is
			// Serializable.
			fragment.startActivityForResult(new Intent(fragment.context, SearchResultActivity.class)
					.putExtra("contentkey", name).putExtra("province", fragment.selectedCity)
					.putExtra("comCategory", SearchResultActivity.COMPANY_TYPE), 2);
		}
	}
}
