/*
 * Runs the app's main screen: a left sliding menu beside a content area whose page is chosen by
 * switchFragment. initTitle commits LeftMenuNewFragment into rl_left_menu, configures the
 * SlidingMenu and shows page 0, and the handler created here is passed to that fragment.
 * initBeforeContent starts repeated location requests. The first fix that carries a province
 * writes its code into AppConfig.province and stops the client. Back presses follow a two-step
 * exit guarded by exitPending, and every activity result is forwarded to the left menu as message
 * 1.
 */
package com.android.icredit;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.android.icredit.fragment.AboutUsFragment;
import com.android.icredit.fragment.LeftMenuNewFragment;
import com.android.icredit.fragment.LoginFragment;
import com.android.icredit.fragment.QueryIndexFragment;
import com.android.icredit.fragment.RightMenuFragment;
import com.android.icredit.fragment.UserFeedBackFragment;
import com.android.icredit.util.AppConfig;
import com.android.icredit.util.NetworkUtils;
import com.android.icredit.util.ProvinceUtils;
import com.android.icredit.util.ScreenUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.slidingmenu.lib.SlidingMenu;

/**
 * 主Activity，显示左侧导航和主界面
 *
 */
public class MainSlidingMenuActivity extends BaseSlideMenuActivity {
	
	/**左侧导航**/
	private LeftMenuNewFragment leftMenuFragment;
	/**右侧导航**/
	private RightMenuFragment rightMenuFragment;
	
	/**当前显示的Fragment**/
	private Fragment currentFragment;
	/**Fragment事务管理**/
	private FragmentTransaction transaction=null;
	
	SlidingMenu slidingMenu;
	/**Handler**/
	private Handler handler=new MainHandler(this);

	/**定位**/
	private LocationClient locationClient;
	
	@Override
	public int getLayoutId() {
			return 0;
	} 
	

	@Override
	public void initViews() {
		
		setTitle(getResources().getString(R.string.query_index_title));

		// Only warns; the screen still loads without a network.
		if(!NetworkUtils.isNetworkAvailable(this)){
			Toast.makeText(this, getResources().getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void initTitle() {
		//左侧导航
		setContentLayout(R.layout.fragment_left_menu);
		transaction=getSupportFragmentManager().beginTransaction();
		leftMenuFragment=new LeftMenuNewFragment(handler);
		transaction.replace(R.id.rl_left_menu, leftMenuFragment);
		transaction.commit();
		
		int screenWidth=ScreenUtils.getScreenWidth(this);
		slidingMenu=getSlidingMenu();
		slidingMenu.setMode(SlidingMenu.LEFT);
		// Integer arithmetic: on a 1080 px wide screen 1080*1/6 is 180, so 180 px of the content
		// stays visible while the menu is open.
		slidingMenu.setBehindOffset(screenWidth*1/6);
		slidingMenu.setFadeDegree(0.35f);
		// Full-screen touch mode lets a swipe anywhere on the content open the menu.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// 设置阴影图片
		slidingMenu.setShadowDrawable(R.drawable.shadow_left);
		slidingMenu.setSecondaryShadowDrawable(R.drawable.shadow_right);
		slidingMenu.setFadeEnabled(true);
		slidingMenu.setShadowWidth(30);
		
		// Shows the query page as the first content, after the menu has been set up.
		switchFragment(0);
	}

	@Override
	public void initBeforeContent() {
		startLocation();
		
	}


	/**
	 * 定位回调
	 *
	 */
	public class LocationReceiver implements  BDLocationListener{


		@Override
		public void onReceiveLocation(BDLocation location) {
			String province=location.getProvince();
			if(!TextUtils.isEmpty(province)){
				// Converts the province name reported with the fix into the code kept in the
				// shared AppConfig field.
				AppConfig.province=ProvinceUtils.toProvinceCode(province);
				// Stops after a non-empty province; if none ever arrives, the client runs until the
				// activity is destroyed.
				locationClient.stop();
			}
		}
		
	}
	
	/**
	 * 开始定位
	 */

    private void startLocation(){
    	locationClient=new LocationClient(this);
    	locationClient.registerLocationListener(new LocationReceiver());
    	LocationClientOption option=new LocationClientOption();
    	option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
    	option.setCoorType("bd09ll");
    	// A 1000 ms scan span makes the client report again every second until stop is called;
    	// address data is requested so that getProvince can be filled.
    	option.setScanSpan(1000);
    	option.setIsNeedAddress(true);
    	locationClient.setLocOption(option);
    	locationClient.start();
    	
    }
	@Override
	public void initListeners(){
		setLeftButton(R.drawable.showleft_selector, new LeftMenuClickListener(this));
		setRightButton(R.drawable.showright_selector, new RightMenuClickListener(this));
	}
	
	/**
	 * 根据选项显示对应界面
	 * @param position 选项序号
	 */
	public void switchFragment(int position) {
		// Only 0, 2, 4 and 20 create a page; any other position keeps the page shown.
		switch (position) {
		case 0:
				currentFragment=new QueryIndexFragment(this);
			break;
		case 2:
			currentFragment=new UserFeedBackFragment(this);
			break;
		case 4:
			currentFragment=new AboutUsFragment(this);
			break;
		case 20:
			currentFragment=new LoginFragment(this);
			break;
		default:
			return;
		}
		if(currentFragment!=null){
			replaceContent(currentFragment);
		}
	}
	/**
	 * 显示当前的界面
	 */
	public void showCurrentFragment(){
		if(currentFragment!=null){
			// Commits the same fragment instance again instead of building a new one.
			replaceContent(currentFragment);
		}
	}
	
	/**
	 * 切换主界面的Fragment
	 * @param fragment
	 */
	public void replaceContent(Fragment fragment){
		// Each call needs a fresh transaction because a committed transaction cannot be reused;
		// replace drops whatever fragment currently occupies fl_main_content.
		transaction=getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fl_main_content,fragment);
		transaction.commit();
	}
	
	/**
	 * 刷新右侧导航
	 */
	public void refreshRightMenu(){
		if(rightMenuFragment!=null){
			rightMenuFragment.refreshPages();
		}
	}
	public void resetRightMenu(){
		if(rightMenuFragment!=null){
			rightMenuFragment.showHistoryPage();
		}
	}
	boolean exitPending = false;

	Handler exitHandler=new Handler(); 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Double-back exit applies only when slidingMenu.isMenuShowing() is false; otherwise the key goes
		// straight to super.
		if(keyCode==KeyEvent.KEYCODE_BACK&&!slidingMenu.isMenuShowing()){

			// First press: arms exitPending, shows the hint and schedules ResetExitRunnable 2000
			// ms later; returning false keeps super from seeing this press.
			if(!exitPending){
				exitPending=true;
				Toast.makeText(getApplicationContext(), R.string.exit_message_tip, Toast.LENGTH_SHORT).show();
				exitHandler.postDelayed(new ResetExitRunnable(this), 2000);
				return false;
			}else{
				// A second press while exitPending is still set schedules ExitRunnable after 500
				// ms, and the key is then also passed on to super.
				exitHandler.postDelayed(new ExitRunnable(this), 500);
			}
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the client created in startLocation, which also covers the case where no province
		// ever arrived.
		locationClient.stop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result, whatever its request or result code, sends message 1 to the left menu's
		// handler.
		leftMenuFragment.getHandler().sendEmptyMessage(1);
	}

}
