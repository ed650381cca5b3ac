/*
 * Shows the launch screen and decides where to go next. A boolean stored under
 * "startIsFirst-V1.1.0" in the "O_ICREDIT" preferences marks the first run. On that run the flag
 * is cleared, IntroductoryPagerActivity is opened and this screen finishes; on later runs
 * DelayedStartRunnable is posted to run 1500 ms later. The package's version name and code and the
 * platform SDK level are copied into AppConfig for use elsewhere.
 */
package com.android.icredit;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.android.icredit.util.AppConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * 启动页面
 *
 */
public class StartLoadActivity extends Activity {
	
	/**
	 * 统计页面名称
	 */
	private final String tag="StartLoadActivity";
	
	/**首选项**/
	private SharedPreferences prefs=null;
	
	/**是否是第一次启动**/
	private boolean isFirstRun=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_load);
		prefs=getSharedPreferences("O_ICREDIT",MODE_PRIVATE);
		// Defaults to true, so a missing key, including after the key string is changed, counts as
		// a first run.
		isFirstRun=prefs.getBoolean("startIsFirst-V1.1.0", true);
		MobclickAgent.d(false);
		MobclickAgent.d(this);
		MobclickAgent.b(true);
		//获得版本号
		try {
			AppConfig.versionName=getPackageManager().getPackageInfo("com.android.icredit", 0).versionName;
			AppConfig.versionCode=getPackageManager().getPackageInfo("com.android.icredit", 0).versionCode;
			AppConfig.sdkInt=Build.VERSION.SDK_INT;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, none of the three AppConfig fields are set here.
			e.printStackTrace();
		}
		if(isFirstRun){
			Intent intent =new Intent(StartLoadActivity.this, IntroductoryPagerActivity.class);
			SharedPreferences.Editor editor=prefs.edit();
			editor.putBoolean("startIsFirst-V1.1.0", false);
			// commit writes synchronously, so the flag is saved before the intro screen starts.
			editor.commit();
			startActivity(intent);
			finish();
		}else{
			
			Handler handler=new Handler();
			//延时操作
			handler.postDelayed(new  DelayedStartRunnable(StartLoadActivity.this), 1500);
		}
	} 
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(tag);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(tag);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//返回键无效
		return false;
	}
}
