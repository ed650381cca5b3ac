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
		EnterpriseQueryFragment f = fragment;
		String name = f.enterpriseInput.getText().toString().trim();
		if (name.length() == 0) {
			Toast.makeText(f.context, R.string.search_key_empty, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(f.selectedCity.getCode()) || f.selectedCity.getStatus() == 0) {
			Toast.makeText(f.context, R.string.enterprise_address_province, Toast.LENGTH_SHORT)
					.show();
		} else {
			f.startActivityForResult(new Intent(f.context, SearchResultActivity.class)
					.putExtra("contentkey", name).putExtra("province", f.selectedCity)
					.putExtra("comCategory", SearchResultActivity.COMPANY_TYPE), 2);
		}
	}
}
