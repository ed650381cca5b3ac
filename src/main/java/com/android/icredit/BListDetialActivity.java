/*
 * Shows one lawsuit record, passed in the launching intent under "lawsuit", as a list through
 * LawSuitDetailAdapter. The title reads dishonesty or litigation information depending on the
 * record's isDishonest flag, and the back bar uses DetailBackListener.
 */
package com.android.icredit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.icredit.adapter.LawSuitDetailAdapter;
import com.android.icredit.entity.LawSuitVO;

public class BListDetialActivity extends Activity {

	private LinearLayout backLayout;
	private TextView titleText;
	private ListView listView;
	private LawSuitVO lawSuit;
	private LawSuitDetailAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blist_detial);
		Intent intent = getIntent();
		// The extra is required: bindViews dereferences lawSuit right away, so the caller must put
		// a serializable LawSuitVO under "lawsuit".
		lawSuit = (LawSuitVO)intent.getSerializableExtra("lawsuit");
		bindViews();
		setListeners();
	}
	
	private void bindViews(){
		backLayout = (LinearLayout) findViewById(R.id.ll_blistdetail_back);
		titleText = (TextView) findViewById(R.id.tv_blistdetail_title);
		listView = (ListView) findViewById(R.id.lv_detail_blist);
		if(lawSuit.isDishonest()){
			titleText.setText("失信信息");
		} else {
			titleText.setText("涉诉信息");
		}
		// The detail flag is cleared on the passed object before the adapter is built from it.
		lawSuit.setDetail(false);
		adapter = new LawSuitDetailAdapter(this, lawSuit);
		listView.setAdapter(adapter);
	}
	
	private void setListeners(){
		backLayout.setOnClickListener(new DetailBackListener(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the references to the record and the adapter when the activity is destroyed.
		lawSuit = null;
		adapter = null;
	}
}
