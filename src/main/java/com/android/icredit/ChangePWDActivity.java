/*
 * Screen for changing or resetting the password. The "funFlag" intent extra picks the mode: 1
 * hides the old-password row, reads "phone" from the intent and sends message 3 to PwdHandler, and
 * any other value sends message 2. Leaving the old-password field notifies PwdFocusListener;
 * checkOldPassword and changePassword post to the server, and their replies go to PwdCheckCallback
 * and PwdSubmitCallback. Both requests hash the password twice with a fixed prefix and send the
 * app version. showPopup, PwdPopupDismissListener and the package-private fields link this
 * activity to those helper classes.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.icredit.entity.LoginVO;
import com.android.icredit.util.AppConfig;
import com.android.icredit.util.JsonUtils;
import com.android.icredit.util.NetworkUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * function: 修改密码Activity
 */
public class ChangePWDActivity extends Activity {

	LinearLayout rootLayout;
	private LinearLayout backLayout;
	private RelativeLayout oldPwdLayout;
	EditText oldPwdEdit;
	EditText newPwdEdit;
	EditText reNewPwdEdit;
	private Button submitButton;
	ProgressBar checkProgress;
	
	// Popup 弹窗
	PopupWindow popupWindow;
	
	// 页面名称
	private static final String pageName = "ChangePWD";
	
	// 网络请求
	AsyncHttpClient httpClient;
	
	// preference
	private SharedPreferences preferences = null;
	// 输入法
	InputMethodManager inputMethodManager = null;
	// 账号标识
	String accountFlag;
	// 登录json
	private String loginData;
	// 登录vo
	LoginVO loginVO;
	// funFlag为1时置为true
	boolean fromPhoneReset = false;
	// 打开此页面的类型，为1时隐藏旧密码
	int funFlag = 0;
	// 手机号，funFlag为1时从Intent读取
	String phone;
	
	/**
	 * Built at construction, before onCreate decides whether to send message 2 or 3.
	 */
	Handler handler = new PwdHandler(this);
	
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
	protected void onDestroy() {
		super.onDestroy();
		if(popupWindow!=null){
			popupWindow.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwrod);
		
		preferences = getSharedPreferences("O_ICREDIT", MODE_PRIVATE);
		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Defaults to 0 when the extra is missing, which selects the normal change mode.
		funFlag = getIntent().getIntExtra("funFlag", 0);
		bindViews();
		setListeners();
		
		loadLoginData();
		
		// Reset mode: fromPhoneReset and phone are set before message 3 is sent, so the handler
		// can read them.
		if(funFlag == 1){
			// 隐藏旧密码字段
			fromPhoneReset = true;
			phone = getIntent().getStringExtra("phone");
			// GONE also removes the row's space, so the new-password fields move up.
			oldPwdLayout.setVisibility(View.GONE);
			handler.sendEmptyMessage(3);
		} else {
			handler.sendEmptyMessage(2);
		}
	}
	
	/**
	 * <p>Title: bindViews</p>
	 * <p>Description: 绑定控件</p>
	 */
	private void bindViews(){
		rootLayout = (LinearLayout) findViewById(R.id.ll_passwd_root);
		backLayout = (LinearLayout) findViewById(R.id.ll_changepw_back);
		oldPwdLayout = (RelativeLayout) findViewById(R.id.rl_changepw_oldpw);
		oldPwdEdit = (EditText) findViewById(R.id.edt_changepw_oldpw);
		newPwdEdit = (EditText) findViewById(R.id.edt_changepw_newpw);
		reNewPwdEdit = (EditText) findViewById(R.id.edt_changepw_renew);
		submitButton = (Button) findViewById(R.id.btn_changepw_submit);
		checkProgress = (ProgressBar) findViewById(R.id.pb_check_pass);
	}
	
	/**
	 * <p>Title: setListeners</p>
	 * <p>Description:设置监听 </p>
	 */
	private void setListeners(){
		backLayout.setOnClickListener(actionListener);
		submitButton.setOnClickListener(actionListener);	
		// Only the old-password field has a focus listener; in reset mode that field is hidden.
		oldPwdEdit.setOnFocusChangeListener(new PwdFocusListener(this));
	}
	
	private void loadLoginData(){
		// The empty default means that with no stored login, loginVO and accountFlag stay null.
		loginData = preferences.getString("login_data", "");
		if(!TextUtils.isEmpty(loginData)){
			loginVO = JsonUtils.fromJson(loginData, LoginVO.class);
			if(!TextUtils.isEmpty(loginVO.getAccount())){
				// "0" for a login with an account name, "1" otherwise; both requests send this as
				// flag.
				accountFlag = "0";
			} else {
				accountFlag = "1";
			}
		}
	}
	
	/**
	 * <p>Title: changePassword</p>
	 * <p>Description: 提交新密码</p>
	 * @param flag 账号标识，有账号时为0，否则为1
	 * @param userId UserId 
	 * @param userName 用户名
	 * @param password 新密码
	 */
	final void changePassword(String flag,String userId,String userName,String password){
		// One lazily created client, with a 5000 ms timeout, serves both changePassword and
		// checkOldPassword.
		if(httpClient==null){
			httpClient = new AsyncHttpClient();
			httpClient.setTimeout(5000);
		}
		RequestParams params = new RequestParams();
		params.put("flag", flag);
		params.put("key", userId);
		params.put("account", userName);
		// 加前缀后两次摘要
		String passwd = NetworkUtils.digest("YOUR_PASSWORD_SALT:" + password);
		// Second hash: digest of the same prefix joined to d1. Only this result, d2, is sent, so
		// the plain password p goes out as digest(prefix + digest(prefix + p)).
		String pwddes = NetworkUtils.digest("YOUR_PASSWORD_SALT:" + passwd);
		params.put("password", pwddes);
		params.put("version", AppConfig.version);
		String url = "https://app.service.example/enterprises/new/changePassword";
		// The callback is given the plain new password, not the digest that was sent.
		PwdSubmitCallback callback = new PwdSubmitCallback(this,"utf-8",password);
		httpClient.post(url, params, callback);
	}
	
	/**
	 * <p>Title: checkOldPassword</p>
	 * <p>Description: 验证旧密码</p>
	 * @param flag 账号标识，有账号时为0，否则为1
	 * @param userId UserId
	 * @param userName 用户名
	 * @param oldPwd 旧密码
	 */
	final void checkOldPassword(String flag,String userId,String userName,String oldPwd){
		if(httpClient==null){
			httpClient = new AsyncHttpClient();
			httpClient.setTimeout(5000);
		}
		RequestParams params = new RequestParams();
		params.put("flag", flag);
		params.put("key", userId);
		params.put("account", userName);
		// 加前缀后两次摘要
		String oldpasswd = NetworkUtils.digest("YOUR_PASSWORD_SALT:" + oldPwd);
		String oldpwddes = NetworkUtils.digest("YOUR_PASSWORD_SALT:" + oldpasswd);
		// Reassigns the parameter, so from here on oldPwd holds the double digest instead of the
		// typed text.
		oldPwd = oldpwddes;
		// Sent under "oldpassword" with the same double hashing as changePassword, so stored and
		// checked values match.
		params.put("oldpassword", oldPwd);
		params.put("version", AppConfig.version);
		String url = "https://app.service.example/enterprises/new/checkPassword";
		// Unlike the submit callback, this one gets no password value.
		PwdCheckCallback callback = new PwdCheckCallback(this,"utf-8");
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
		// The transparent background is what lets setOutsideTouchable close the popup when the
		// user touches outside it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOnDismissListener(new PwdPopupDismissListener(this));
		WindowManager.LayoutParams lp = getWindow().getAttributes();
	    // The window stays dimmed to 0.7 alpha while the popup is open.
	    lp.alpha = 0.7f;
	    getWindow().setAttributes(lp);
	    if (!isFinishing()) {
			// Showing the popup is skipped if the activity is already finishing.
			popupWindow.showAtLocation(rootLayout,Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * One listener handles both the back bar and the submit button.
	 */
	private View.OnClickListener actionListener = new PwdActionListener(this);
	
}
