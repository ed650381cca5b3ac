/*
 * Shows search results for a keyword and city passed in by the previous screen, with a right
 * sliding menu that can start a new search. initBeforeContent reads the "contentkey", "province"
 * and "comCategory" extras. initTitle installs RightMenuFragment and creates a company or lawsuit
 * result fragment from comCategory. initViews then hands that fragment the keyword and city as
 * message 6, so these three must run in that order. Result code 40 marks a finished search:
 * finishWithResult returns it, and receiving it from a child makes this activity finish with 40 as
 * well.
 */
package com.android.icredit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.android.icredit.entity.NewCityVO;
import com.android.icredit.fragment.LawSuitQueryFragment;
import com.android.icredit.fragment.QueryRealResultFragment;
import com.android.icredit.fragment.RightMenuFragment;
import com.android.icredit.util.ScreenUtils;
import com.slidingmenu.lib.SlidingMenu;

/**
 * 查询结果界面
 * 主界面
 */
public class SearchResultActivity extends  BaseSlideMenuActivity{
	
	/**企业类型**/
	public static final String  COMPANY_TYPE="company";
	/**执行公告**/
	public static final String  LAWSUIT_TYPE="blist";
	
	/**主界面的Fragment**/
	private Fragment contentFragment;
	/**右侧导航**/
	private RightMenuFragment rightMenuFragment;
	
	/**前个界面的搜索关键词**/
	private String  contentKey;
	/**前个界面的选择的城市**/
	private NewCityVO city;
	/**当前的查询类型**/
	private String comCategory;
	
	/**Fragment事务管理**/
	private FragmentTransaction transaction=null;
	
	/**右侧导航管理**/
	SlidingMenu slidingMenu;
	/**Handler**/
	private Handler handler=new SearchResultHandler(this);

	

	@Override
	public int getLayoutId() {
		return 0;
	}

	@Override
	public void initViews() {
		// Message 6 carries the keyword in obj and the city under "province".
		Message msg=new Message();
		msg.obj=this.contentKey;
		msg.what=6;
		Bundle data=new Bundle();
		data.putSerializable("province", city);
		msg.setData(data);
		// A comCategory other than the two constants sends nothing.
		if(COMPANY_TYPE.equals(comCategory)){
			((QueryRealResultFragment)contentFragment).getHandler().sendMessage(msg);
		}else if(LAWSUIT_TYPE.equals(comCategory)){
			((LawSuitQueryFragment)contentFragment).getHandler().sendMessage(msg);
		}
	}

	@Override
	public void initTitle() {
		
		setContentLayout(R.layout.fragment_right_menu);
		transaction=getSupportFragmentManager().beginTransaction();
		rightMenuFragment=new RightMenuFragment(this,false);
		transaction.replace(R.id.rl_right_menu, rightMenuFragment);
		transaction.commit();
		
		int screenWidth=ScreenUtils.getScreenWidth(this);
		slidingMenu=getSlidingMenu();
		slidingMenu.setMode(SlidingMenu.RIGHT);
		// Leaves a sixth of the screen width visible when the menu is open, for example 180 px of
		// the results on a 1080 px screen.
		slidingMenu.setBehindOffset(screenWidth*1/6);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.setShadowDrawable(R.drawable.shadow_right);
		// Swiping cannot open the menu; it opens only through code, such as the right button's
		// listener calling toggle.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		slidingMenu.setShadowWidth(30);
		
		transaction=getSupportFragmentManager().beginTransaction();
		
		//加载根据查询类别加载对应的Fragment
		if(COMPANY_TYPE.equals(comCategory)){
			// Both fragment types get the activity handler, so they can call back into this
			// screen.
			contentFragment=new QueryRealResultFragment(handler);
		}else if(LAWSUIT_TYPE.equals(comCategory)){
			contentFragment=new LawSuitQueryFragment(handler);
		}
		
		transaction.replace(R.id.fl_main_content,contentFragment);
		transaction.commit();
	}
	
	
	@Override
	public void initBeforeContent() {
		
		Intent data=getIntent();
		contentKey=data.getStringExtra("contentkey");
		city=(NewCityVO)data.getSerializableExtra("province");
		comCategory=data.getStringExtra("comCategory");
		
	}
	@Override
	public void initListeners() {
		
		setLeftButton(R.drawable.arrow_left_back, new BackClickListener(this));
		setRightButton(R.drawable.showright_selector, new SearchRightMenuClickListener(this));
	}
	
	/**
	 * 刷新右侧导航
	 */
	public void refreshRightMenu(){
		if(rightMenuFragment!=null){
			rightMenuFragment.refreshPages();
		}
	}
	
	/**
	 * 搜索结束，返回前个界面
	 */
	public void finishWithResult(){
		this.setResult(40);
		this.finish();
	}
	
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 40:
			// Passing 40 on lets a chain of result screens close back to the one that started the
			// search.
			finishWithResult();
			break;

		default:
			break;
		}
		// The right menu is refreshed after every result, including the 40 case that is finishing.
		if(rightMenuFragment!=null){
			rightMenuFragment.refreshPages();
		}
	}
	public void onSearchSubmitted(String keyword, NewCityVO selectCity, String searchType) {
		// Flips the right menu, closing it when it is open, before the new query replaces the
		// keyword and city.
		slidingMenu.toggle();
		contentKey=keyword;
		city=selectCity;
		// Reuses initViews to resend message 6; comCategory is unchanged, so the same fragment
		// type gets the new search.
		initViews();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		setResult(20);
	}
	
}
