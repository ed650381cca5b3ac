/*
 * Loads a picture into a ClipImageView for cropping a head image. With the flag extra set to 1 the
 * source is the Intent's data URI; otherwise it is the file path in the imgPath extra. The back
 * and confirm buttons use listener classes that are given this activity, and the confirm listener
 * is created when the fields are initialized. onResume and onPause report the page to analytics.
 */
package com.android.icredit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.android.icredit.view.ClipImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * 截取头像图片
 */
public class ClipHeadImgActivity extends Activity {
	/**
	 * Page name used for the analytics page start and end calls.
	 */
	private final String TAG = "ClipHeadImgActivity";
	/** 裁剪图片控件 */
	ClipImageView clipImageView;
	/** 载入图片 */
	private ImageLoader imageLoader;
	/** 返回按钮 */
	private LinearLayout backLayout;
	/** 确认按钮 */
	private LinearLayout confirmLayout;
	/** 确认按钮事件监听器 */
	private View.OnClickListener confirmClickListener = new ClipConfirmClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cuthead_image);
		
		// Uses the image loader's shared singleton.
		imageLoader = ImageLoader.getInstance();
		initViews();
		bindListeners();
		
		//获取图片数据
		int intExtra = getIntent().getIntExtra("flag",0);
		if(1==intExtra){
			imageLoader.displayImage(getIntent().getData().toString(), clipImageView);
		}else{
			imageLoader.displayImage("file://"+getIntent().getStringExtra("imgPath"), clipImageView);
		}
	}
	
	/**
	 * 初始化Views
	 */
	private void initViews(){
		clipImageView = (ClipImageView) findViewById(R.id.civ_clip_img);
		backLayout =  (LinearLayout) findViewById(R.id.ll_clipimg_back);
		confirmLayout = (LinearLayout) findViewById(R.id.ll_clipimg_right);
	}
	
	/**
	 * 绑定监听器
	 */
	private void bindListeners(){
		// 返回
		backLayout.setOnClickListener(new ClipBackClickListener(this));
		// 确认
		confirmLayout.setOnClickListener(confirmClickListener);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
