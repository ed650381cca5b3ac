/*
 * Opens EnterpriseInfoDetialActivity for the tapped favourite with its unique key, province and
 * record id, and pageFlag 0. Request code 1 sends the result back to MyCollectFragment's
 * onActivityResult.
 */
package com.android.icredit.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.icredit.EnterpriseInfoDetialActivity;
import com.android.icredit.entity.CollectVO;

/**
 * 收藏条目点击: 打开企业详情
 */
public class CollectItemClickListener implements AdapterView.OnItemClickListener {

	private MyCollectFragment fragment;

	public CollectItemClickListener(MyCollectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast requires that the list's adapter holds CollectVO items.
		CollectVO collect = (CollectVO) parent.getItemAtPosition(position);
		Intent intent = new Intent(fragment.context, EnterpriseInfoDetialActivity.class);
		intent.putExtra("unique", collect.getUnique());
		intent.putExtra("province", collect.getProvice());
		intent.putExtra("companyId", collect.get_id());
		intent.putExtra("pageFlag", 0);
		fragment.startActivityForResult(intent, 1);
	}
}
