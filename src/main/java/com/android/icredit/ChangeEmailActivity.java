/*
 * Screen for changing the account email. onCreate opens the "O_ICREDIT" preferences, binds the
 * views, reads the stored login JSON to prefill the field and choose accountFlag, then sends
 * message 2 to EmailHandler. A submit passes through EmailActionListener to submitEmail, which
 * posts the form and gives the result to EmailSubmitCallback. showPopup dims the window and shows
 * a centred dialog until EmailPopupDismissListener runs. The package-private fields are the state
 * these helper classes share with the activity.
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

import com.android.icredit.entity.LoginVO;
import com.android.icredit.util.JsonUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * function: 修改邮箱Activity
 */
public class ChangeEmailActivity extends Activity {

	LinearLayout rootLayout;
	private LinearLayout backLayout;
	EditText emailEdit;
	private Button submitButton;
	
	// Popup 弹窗
	PopupWindow popupWindow;
	
	// 页面名称
	private static final String pageName = "ChangeEmail";
	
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
	 * Built as a field initialiser, before onCreate runs; the handler is given this activity.
	 */
	Handler handler = new EmailHandler(this);
	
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
		setContentView(R.layout.activity_change_useremail);
		
		preferences = getSharedPreferences("O_ICREDIT", MODE_PRIVATE);
		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		bindViews();
		setListeners();
		
		loadLoginData();
		// Sent after loadLoginData, so the handler runs with loginVO and accountFlag already set.
		handler.sendEmptyMessage(2);
	}
	
	/**
	 * <p>Title: bindViews</p>
	 * <p>Description: 绑定控件</p>
	 */
	private void bindViews(){
		rootLayout = (LinearLayout) findViewById(R.id.ll_email_root);
		backLayout = (LinearLayout) findViewById(R.id.ll_changeem_back);
		emailEdit = (EditText) findViewById(R.id.edt_change_email);
		submitButton = (Button) findViewById(R.id.btn_changeem_submit);
	}
	
	/**
	 * <p>Title: setListeners</p>
	 * <p>Description:设置监听 </p>
	 */
	private void setListeners(){
		backLayout.setOnClickListener(actionListener);
		submitButton.setOnClickListener(actionListener);	
	}
	
	private void loadLoginData(){
		// The empty default means that with no stored login, loginVO and accountFlag stay null.
		loginData = preferences.getString("login_data", "");
		if(!TextUtils.isEmpty(loginData)){
			loginVO = JsonUtils.fromJson(loginData, LoginVO.class);
			if(loginVO != null){
				if(!TextUtils.isEmpty(loginVO.getAccount())){
					// "0" when the stored login has an account name, "1" otherwise; submitEmail
					// sends this as flag.
					accountFlag = "0";
				} else {
					accountFlag = "1";
				}
				if(!TextUtils.isEmpty(loginVO.getEmail())){
					emailEdit.setText(loginVO.getEmail());
					// Puts the cursor after the last character of the prefilled email.
					emailEdit.setSelection(loginVO.getEmail().length());
				}
			}
		}
	}
	
	/**
	 * <p>Title: submitEmail</p>
	 * <p>Description: 提交邮箱</p>
	 * @param flag 账号标识，有账号时为0，否则为1
	 * @param userId UserId
	 * @param userName 用户名
	 * @param email 邮箱
	 */
	final void submitEmail(String flag,String userId,String userName,String email){
		if (httpClient == null) {
			httpClient = new AsyncHttpClient();
			httpClient.setTimeout(5000);
		}
		RequestParams params = new RequestParams();
		// Posts the account flag, the user id under "key", the user name under "account" and the
		// new email.
		params.put("flag", flag);
		params.put("key", userId);
		params.put("account", userName);
		params.put("email", email);
		String url = "http://app.service.example/enterprises/new/updateEmail";
		// The callback gets this activity, the charset and the submitted email.
		EmailSubmitCallback callback = new EmailSubmitCallback(this,"utf-8",email);

		httpClient.post(url, params, callback);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(httpClient!=null){
			// Shuts down the connection manager under the client and clears the field, so a later
			// submitEmail would build a new client.
			httpClient.getHttpClient().getConnectionManager().shutdown();
			httpClient = null;
		}
		if(popupWindow!=null){
			// The popup is dismissed here so it does not outlive the window it is attached to.
			popupWindow.dismiss();
		}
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
		// PopupWindow closes on outside touches only when it has a background, so a transparent
		// colour 0 drawable is set.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOnDismissListener(new EmailPopupDismissListener(this));
		WindowManager.LayoutParams lp = getWindow().getAttributes();
	    // Dims the whole activity window to alpha 0.7 while the popup shows.
	    lp.alpha = 0.7f;
	    getWindow().setAttributes(lp);
	    // Showing a popup over a finishing activity raises a window error, so it is skipped in
	    // that case.
	    if (!isFinishing()) {
			popupWindow.showAtLocation(rootLayout,Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * This one listener serves both the back bar and the submit button.
	 */
	private View.OnClickListener actionListener = new EmailActionListener(this);
	
}
