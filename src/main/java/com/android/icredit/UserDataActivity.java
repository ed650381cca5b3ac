/*
 * Shows the signed-in user's profile, lets the user change the avatar, and opens editors for
 * nickname, email, phone and password. loadUserData parses the "login_data" JSON from the
 * "O_ICREDIT" preferences into loginVO and sets flag to "0" when it has an account, else "1". The
 * popup offers camera, album and cancel choices. Album results (11) and camera results (12) both
 * go to ClipHeadImgActivity (13), whose cropped file is shown and uploaded with flag, account and
 * key. Returning from the nickname editor (14) reloads the profile text without reloading the
 * avatar.
 */
package com.android.icredit;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.icredit.entity.LoginVO;
import com.android.icredit.util.AppConfig;
import com.android.icredit.util.JsonUtils;
import com.android.icredit.view.CirculeImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 用户资料界面
 *
 */
public class UserDataActivity extends Activity implements View.OnClickListener {
	
	/**根布局**/
	private LinearLayout rootLayout;
	/**返回按钮**/
	private LinearLayout backButton;
	
	/**设置头像**/
	private RelativeLayout headImgLayout;
	/**显示头像**/
	private CirculeImageView headIcon;
	/**修改昵称**/
	private RelativeLayout nicknameLayout;
	/**昵称**/
	private TextView nicknameText;
	/**PopupWindow**/
	PopupWindow popupWindow;

	/**图片加载管理**/
	ImageLoader imageLoader;
	/**网络请求**/
	AsyncHttpClient httpClient;
	
	/**Popup视图**/
	private View popupView;
	
	/**拍照**/
	private TextView cameraText;
	/**打开相册**/
	private TextView albumText;
	/**取消**/
	private TextView cancelText;
	/**首先项存储**/
	SharedPreferences prefs=null;
	/**登录数据**/
	private String loginData;
	/**登录信息**/
	LoginVO loginVO;
	/**有账号为"0"，否则为"1"**/
	private String flag;
	/**裁剪之后的图片路径**/
	private String croppedImagePath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Preferences and the image loader are set up first, ahead of the views that loadUserData
		// fills.
		initPrefs();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_data);
		findViews();
		setListeners();
		loadUserData(true);
		
	}
	
	/**
	 * 初始化首选项
	 */
	private void initPrefs() {
		prefs=getSharedPreferences("O_ICREDIT", MODE_PRIVATE);
		imageLoader=ImageLoader.getInstance();
	}

	/**
	 * 查找控件
	 */
	private void findViews(){
		rootLayout=(LinearLayout)findViewById(R.id.ll_persondata_root);
		backButton=(LinearLayout)findViewById(R.id.ll_persondata_back);
		headImgLayout=(RelativeLayout)findViewById(R.id.rl_userdata_headimg);
		headIcon=(CirculeImageView)findViewById(R.id.civ_usercenter_headicon);
		nicknameLayout=(RelativeLayout)findViewById(R.id.rl_persondata_nickname);
		nicknameText=(TextView)findViewById(R.id.tv_persondata_nickname);
	}
	
	/**
	 * 设置监听器
	 */
	private void setListeners(){
		 
		backButton.setOnClickListener(this);
		headImgLayout.setOnClickListener(this);
		nicknameLayout.setOnClickListener(this);
		findViewById(R.id.rl_persondata_email).setOnClickListener(this);
		findViewById(R.id.rl_persondata_phone).setOnClickListener(this);
		findViewById(R.id.rl_persondata_password).setOnClickListener(this);
	}

	private void loadUserData(boolean loadHead) {
		loginData=prefs.getString("login_data", "");
		// With no stored login data, loginVO and flag keep their current values, which are null on
		// the first load.
		if(!TextUtils.isEmpty(loginData)){
			loginVO=JsonUtils.fromJson(loginData, LoginVO.class);
			if(!TextUtils.isEmpty(loginVO.getAccount())){
				flag="0";
			}else{
				flag="1";
			}
		}
		if(loginVO!=null){
			// loadHead is false for the reload after the nickname editor, so a freshly cropped
			// avatar shown in headIcon is not replaced by the stored URL.
			if(!TextUtils.isEmpty(loginVO.getPhoto_url())&&loadHead){
				imageLoader.displayImage(loginVO.getPhoto_url(), headIcon);
			}
			if(!TextUtils.isEmpty(loginVO.getName())){
				nicknameText.setText(loginVO.getName());
			}
						
		}
		// Clears the cropped path, so uploadHeadImage refuses to send until a new crop arrives.
		croppedImagePath="";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_persondata_back:
			finish();
			break;
		case R.id.rl_userdata_headimg:
			// The picker opens only when the stored login has an empty key.
			if(TextUtils.isEmpty(loginVO.getKey()))
				showPopup();
			break;
		case R.id.rl_persondata_nickname:
			Intent intent=new Intent(UserDataActivity.this,ChangeNickNameActivity.class);
			// Request code 14 makes onActivityResult reload the profile text when the editor
			// returns.
			startActivityForResult(intent, 14);
			
			break;
		case R.id.rl_persondata_email:
			startActivity(new Intent(this, ChangeEmailActivity.class));
			break;
		case R.id.rl_persondata_phone:
			startActivity(new Intent(this, ChangePhoneActivity.class));
			break;
		case R.id.rl_persondata_password:
			startActivity(new Intent(this, ChangePWDActivity.class));
			break;
		default:
			break;
		}
	}
	
	/**
	 * 显示Popup
	 */
	private void showPopup(){
		// A popup still on screen is dismissed first, so a second one is not stacked on top of it.
		if(popupWindow!=null&&popupWindow.isShowing()){
			popupWindow.dismiss();
			popupWindow=null;
		}
		popupView=getLayoutInflater().inflate(R.layout.popup_select_image, rootLayout, false);
		cameraText=(TextView)popupView.findViewById(R.id.tv_image_camera);
		albumText=(TextView)popupView.findViewById(R.id.tv_image_album);
		cancelText=(TextView)popupView.findViewById(R.id.tv_image_cancel);
		cameraText.setOnClickListener(popupClickListener);
		albumText.setOnClickListener(popupClickListener);
		cancelText.setOnClickListener(popupClickListener);
		popupWindow=new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
		// Outside touches dismiss the popup; a background drawable, here fully transparent, is
		// needed for that to work.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOnDismissListener(new PopupDismissListener(this));
		WindowManager.LayoutParams params=getWindow().getAttributes();
		// Dims the activity window to 70% opacity while the popup is up.
		params.alpha=0.7f;
		getWindow().setAttributes(params);
		// The popup is shown only while the activity is not finishing, since its window would be
		// going away.
		if(!isFinishing()){
			popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
		}
	}
	
	/**
	 * Popup事件监听器
	 */
	private View.OnClickListener popupClickListener=new PopupClickListener(this);
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 11:
			// Album result: only an OK result with data goes on to cropping, with the picked URI
			// and flag 1.
			if(resultCode==Activity.RESULT_OK){
				if(data!=null){
					Intent intent=new Intent(this,ClipHeadImgActivity.class);
					intent.setData(data.getData());
					intent.putExtra("flag", 1);
					startActivityForResult(intent,13 );
				}
			}
			break;
		case 12:
			// Camera result: resultCode is not checked; cropping starts only if
			// AppConfig.cameraImagePath names an existing file, which is passed with flag 2.
			if(!TextUtils.isEmpty(AppConfig.cameraImagePath)&&new File(AppConfig.cameraImagePath).exists()){
				Intent intent=new Intent(this,ClipHeadImgActivity.class);
				intent.putExtra("imgPath", AppConfig.cameraImagePath);
				intent.putExtra("flag", 2);
				startActivityForResult(intent,13 );
			}
			break;
		case 13:
			if(data!=null){
				croppedImagePath=data.getStringExtra("cropImagePath");
				imageLoader.displayImage("file://"+croppedImagePath, headIcon);
				uploadHeadImage();
			}
			break;
		case 14:
			loadUserData(false);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 上传头像
	 */
	private void uploadHeadImage(){
		if(TextUtils.isEmpty(croppedImagePath)){
			Toast.makeText(this, "请先选择头像", Toast.LENGTH_SHORT).show();
		}else{
			// The client is created once with a 5000 ms timeout and reused for later uploads.
			if(httpClient==null){
				httpClient=new AsyncHttpClient();
				httpClient.setTimeout(5000);
			}
			RequestParams params=new RequestParams();
			try {
				params.put("thumbnail", new File(croppedImagePath));
			} catch (FileNotFoundException e) {
				// A missing file is only logged, and the request is still sent with the other
				// fields.
				e.printStackTrace();
			}
			// Sends "0" when the login has an account and "1" otherwise, as set by loadUserData.
			params.put("flag", flag);
			params.put("account", loginVO.getAccount());
			params.put("key", loginVO.getKey());
			// UploadHeadCallback receives the server's answer asynchronously.
			httpClient.post("https://app.service.example/enterprises/new/uploadFace", params,new UploadHeadCallback(this));
		}
	}
}
