package com.android.icredit;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.umeng.analytics.MobclickAgent;

/**
 * function: 关于我们的Activity
 */
public class AboutUsActivity extends Activity {

	// 返回布局
	private LinearLayout backLayout;
	// 版本名称
	private TextView versionText;
	// 邮箱布局
	private RelativeLayout emailLayout;
	// QQ
	private RelativeLayout qqLayout;
	// 公司网址
	private RelativeLayout webLayout;
	
	// 网络请求
	private AsyncHttpClient httpClient;
	// 版权信息
	TextView copyrightText;
	
	// 页面名称
	private static final String pageName = "AboutUs";
	@Override
	public void onResume() {
		super.onResume();
		// Page start is reported before the session resume, and onPause mirrors this with page end
		// before pause, so each visit is counted under "AboutUs".
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		bindViews();
		setListeners();
		loadCopyright();
	}
	
	/**
	 * <p>Title: loadCopyright</p>
	 * <p>Description:获取版权信息</p>
	 */
	private void loadCopyright(){
		// The client is created once and then reused; the 5000 ms timeout is set only when it is
		// created.
		if(httpClient == null) {
			httpClient = new AsyncHttpClient();
			httpClient.setTimeout(5000);
		}
		String url = "http://app.service.example/enterprises/new/getCopyright";
		httpClient.get(url, new CopyrightCallback(this));
	}
	
	
	/**
	 * <p>Title: bindViews</p>
	 * <p>Description: 绑定控件</p>
	 */
	private void bindViews() {
		backLayout = (LinearLayout) findViewById(R.id.ll_aboutus_back);
		versionText = (TextView) findViewById(R.id.tv_aboutus_verson);
		emailLayout = (RelativeLayout) findViewById(R.id.rl_aboutus_email);
		qqLayout = (RelativeLayout) findViewById(R.id.rl_aboutus_qq);
		webLayout = (RelativeLayout) findViewById(R.id.rl_aboutus_web);
		copyrightText = (TextView) findViewById(R.id.tv_copyright);
	}
	
	
	/**
	 * <p>Title: setListeners</p>
	 * <p>Description: 设置监听</p>
	 */
	private void setListeners() {
			backLayout.setOnClickListener(new BackClickListener(this));
			PackageManager packageManager = getPackageManager();
			PackageInfo packageInfo;
			String version = null;
			try {
				// Flags 0 read only the basic package info, which includes versionName.
				packageInfo = packageManager.getPackageInfo("com.android.icredit", 0);
				version = packageInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				
			}
			// Adds the "V" prefix, so versionName 1.2 shows as V1.2.
			versionText.setText("V"+version);
			emailLayout.setOnClickListener(new EmailClickListener(this));
			qqLayout.setOnClickListener(new QqClickListener(this));
			webLayout.setOnClickListener(new WebClickListener(this));
	}
	
}
