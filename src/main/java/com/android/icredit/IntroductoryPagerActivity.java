/*
 * First-run guide. onCreate resets the stored user fields in "O_ICREDIT" to empty strings. It then
 * builds four pages: three images from the same layout, using screen_1 to screen_3 as backgrounds,
 * and a last page whose start button gets StartClickListener. An inner adapter serves that fixed
 * list to a ViewPager. onResume and onPause report page timing to the analytics agent, and
 * onKeyDown swallows key handling.
 */
package com.android.icredit;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.icredit.util.AppConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class IntroductoryPagerActivity extends Activity {
	/**
	 * Page name reported to the analytics agent on every resume and pause.
	 */
	private static final String pageName = "Introduce";
	private ViewPager pager;
	private ArrayList<View> pageViews;
	private View firstPage;
	private View secondPage;
	private View thirdPage;
	private View startPage;
	private SharedPreferences prefs = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introductory_pager);
		//信息数据初始化
		prefs =  getSharedPreferences(
                "O_ICREDIT", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Writing empty strings leaves the app logged out under
		// EnterpriseInformationActivity.isLoggedIn; commit writes synchronously.
		editor.putString("userFlag", "")
		.putString("userThirdKey", "")
		.putString("userSelfAccount", "")
		.putString("userEmail", "")
		.putString("nickName", "")
		.putString("photoUrl", "")
		.putString("userId", "")
		.commit();
		LayoutInflater inflater = this.getLayoutInflater();
		pageViews = new ArrayList<View>();
		// The same layout is inflated three times, because each pager page needs its own view with
		// a single parent.
		firstPage = inflater.inflate(R.layout.page_nostart_button, null);
		secondPage = inflater.inflate(R.layout.page_nostart_button, null);
		thirdPage = inflater.inflate(R.layout.page_nostart_button, null);
		// View.setBackground exists only from API 16, so older devices use setBackgroundDrawable.
		if(AppConfig.sdkInt<16){
			firstPage.findViewById(R.id.iv_nostart_btn).setBackgroundDrawable(getResources().getDrawable(R.drawable.screen_1));
			secondPage.findViewById(R.id.iv_nostart_btn).setBackgroundDrawable(getResources().getDrawable(R.drawable.screen_2));
			thirdPage.findViewById(R.id.iv_nostart_btn).setBackgroundDrawable(getResources().getDrawable(R.drawable.screen_3));
		}else{
			firstPage.findViewById(R.id.iv_nostart_btn).setBackground(getResources().getDrawable(R.drawable.screen_1));
			secondPage.findViewById(R.id.iv_nostart_btn).setBackground(getResources().getDrawable(R.drawable.screen_2));
			thirdPage.findViewById(R.id.iv_nostart_btn).setBackground(getResources().getDrawable(R.drawable.screen_3));
		}
		pageViews.add(firstPage);
		pageViews.add(secondPage);
		pageViews.add(thirdPage);
		startPage = inflater.inflate(R.layout.pager_havestart_button, null);
		startPage.findViewById(R.id.iv_start_main).setOnClickListener(new StartClickListener(this));
		pageViews.add(startPage);
		pager = (ViewPager)findViewById(R.id.vp_introduct_pager);
		pager.setAdapter(new ViewListPagerAdapter());
	}
	/**
	 * ViewPager适配器
	 */
	class ViewListPagerAdapter extends PagerAdapter{
		
		@Override
		public int getCount() {
			// Always 4: three image pages plus the start page.
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so identity comparison is
			// enough.
			return arg0 == arg1;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			// Only detaches the view; the list keeps it for reuse when the page is instantiated
			// again.
			container.removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}
		
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(IntroductoryPagerActivity.this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(IntroductoryPagerActivity.this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling super, so the default handling is skipped,
		// including for back.
		return false;
	}
}
