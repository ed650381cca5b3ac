/*
 * Screen for changing the nickname. onCreate opens the "O_ICREDIT" preferences, binds the views,
 * prefills the field from the stored login JSON, sets accountFlag and sends message 2 to
 * NickNameHandler. The right-hand bar triggers NickNameActionListener, which leads to
 * submitNickname; that method posts the form, and NickNameSubmitCallback handles the reply.
 * showPopup dims the window behind a centred dialog, with NickNamePopupDismissListener attached.
 * Back navigation has its own NickNameBackListener, and the package-private fields are the state
 * those classes share with this activity.
 */
package com.android.icredit;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.android.icredit.entity.LoginVO;
import com.android.icredit.util.JsonUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * function: 修改昵称Activity
 */
public class ChangeNickNameActivity extends Activity {

	LinearLayout rootLayout;
	private LinearLayout backLayout;
	private LinearLayout rightLayout;
	EditText nicknameEdit;
	
	// Popup 弹窗
	PopupWindow popupWindow;
	
	// 页面名称
	private static final String pageName = "ChangeNickName";
	
	// 网络请求
	AsyncHttpClient httpClient;
	
	// preference
	SharedPreferences preferences = null;
	// 输入法
	InputMethodManager inputMethodManager = null;
	// 账号标识
	String accountFlag;
	// 登录json
	private String loginData;
	// 登录vo
	LoginVO loginVO;
	
	/**
	 * Built when the instance is constructed, so it exists before onCreate sends it a message.
	 */
	Handler handler = new NickNameHandler(this);
	
	@Override
	public void onResume() {
		super.onResume();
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
		setContentView(R.layout.activity_change_nickname);
		
		preferences = getSharedPreferences("O_ICREDIT", MODE_PRIVATE);
		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		bindViews();
		setListeners();
		
		loadLoginData();
		// Sent after loadLoginData, so loginVO and nicknameEdit are already filled when the
		// handler runs.
		handler.sendEmptyMessage(2);
	}
	
	/**
	 * <p>Title: bindViews</p>
	 * <p>Description: 绑定控件</p>
	 */
	private void bindViews(){
		rootLayout = (LinearLayout) findViewById(R.id.ll_nickname_root);
		backLayout = (LinearLayout) findViewById(R.id.ll_nickname_back);
		rightLayout = (LinearLayout) findViewById(R.id.ll_nickname_right);
		nicknameEdit = (EditText) findViewById(R.id.edt_changenn_nickname);
	}
	
	/**
	 * <p>Title: setListeners</p>
	 * <p>Description:设置监听 </p>
	 */
	private void setListeners(){
		backLayout.setOnClickListener(new NickNameBackListener(this));
		rightLayout.setOnClickListener(actionListener);
	}
	
	private void loadLoginData(){
		// With no saved login the empty default skips the block, leaving loginVO and accountFlag
		// null.
		loginData = preferences.getString("login_data", "");
		if(!TextUtils.isEmpty(loginData)){
			loginVO = JsonUtils.fromJson(loginData, LoginVO.class);
			// "0" if the login has an account name, "1" otherwise; this is sent as flag on submit.
			if(!TextUtils.isEmpty(loginVO.getAccount())){
				accountFlag = "0";
			} else {
				accountFlag = "1";
			}
			
			nicknameEdit.setText(loginVO.getName());
			// Puts the cursor after the prefilled nickname.
			nicknameEdit.setSelection(loginVO.getName().length());
		}
	}

	/**
	 * <p>Title: submitNickname</p>
	 * <p>Description: 提交昵称</p>
	 * @param flag 账号标识，有账号时为0，否则为1
	 * @param userId UserId
	 * @param userName 用户名
	 * @param nickName
	 */
	final void submitNickname(String flag,String userId,String userName,String nickName){
		// Created on the first submit and reused for later ones, with a 5000 ms timeout.
		if (httpClient == null) {
			httpClient = new AsyncHttpClient();
			httpClient.setTimeout(5000);
		}
		RequestParams params = new RequestParams();
		params.put("flag", flag);
		params.put("key", userId);
		params.put("account", userName);
		// The new nickname is sent under "name", next to flag, key (user id) and account (user
		// name).
		params.put("name", nickName);
		String url = "http://app.service.example/enterprises/new/changeName";
		// The callback keeps the submitted nickname together with this activity and the charset.
		NickNameSubmitCallback callback = new NickNameSubmitCallback(this,"utf-8",nickName);
		httpClient.post(url, params, callback);
	}
	
	/**
	 * <p>Title: showPopup</p>
	 * <p>Description: 弹窗</p>
	 */
	final void showPopup(){
		View btnLayout = getLayoutInflater().inflate(R.layout.popup_dialog, null, false);
		if(popupWindow!=null){
			popupWindow = null;
		}
		popupWindow = new PopupWindow(btnLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);  
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		// Runs when the popup closes by any means, including outside touches.
		popupWindow.setOnDismissListener(new NickNamePopupDismissListener(this));
		WindowManager.LayoutParams lp = getWindow().getAttributes();
	    // Dims the activity window to 0.7 alpha behind the popup.
	    lp.alpha = 0.7f;
	    getWindow().setAttributes(lp);
	    if (!isFinishing()) {
			// Skipped while finishing, because a window token that is going away cannot host a
			// popup.
			popupWindow.showAtLocation(rootLayout,Gravity.CENTER, 0, 0);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(popupWindow!=null){
			// Dismissed on destroy so the popup does not stay attached to a dead window.
			popupWindow.dismiss();
		}
	}
	
	/**
	 * Shared by the right-hand bar only; back navigation uses NickNameBackListener.
	 */
	private View.OnClickListener actionListener = new NickNameActionListener(this);
	
}
