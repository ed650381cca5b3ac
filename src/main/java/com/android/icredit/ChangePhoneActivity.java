/*
 * Lets the user either verify a phone number passed in (funFlag 1) or change the stored account's
 * phone number (any other funFlag). Tapping the code button checks the number, disables the button
 * for a 60-second ValidateCodeTimer countdown and posts the number to the send-token service.
 * Submit checks the typed code against the cached validCode. In verify mode it then opens
 * ChangePWDActivity with request code 11 and passes that result back to this activity's caller;
 * otherwise it posts a changeAccount request. Both requests share one lazily created httpClient,
 * which onDestroy shuts down along with the timer and popup.
 */
package com.android.icredit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.icredit.entity.LoginVO;
import com.android.icredit.util.JsonUtils;
import com.android.icredit.util.NetworkUtils;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * 通过手机号和验证码更换帐号或验证手机号
 */
public class ChangePhoneActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Page name passed to the analytics page start and end calls in onResume and onPause.
	 */
	private static final String TAG = "ChangePhone";
	
	/** 标题 */
	private TextView titleView;
	/** 标题栏返回按钮 */
	private LinearLayout backLayout;
	/** 手机号输入框 */
	EditText phoneEdit;
	/** 验证码输入框 */
	private EditText validCodeEdit;
	/** 获取验证码按钮 */
	private Button validCodeButton;
	/** 提交按钮 */
	private Button submitButton;
	
	/** 验证码缓存数据 */
	String validCode;
	/** 倒计时定时器 */
	private ValidateCodeTimer countDownTimer;
	/** http请求对象 */
	com.loopj.android.http.AsyncHttpClient httpClient;
	
	/** 登录信息 */
	LoginVO loginVO;
	/** 登录信息对应的json数据 */
	private String loginData;
	/** 帐号标志 */
	private String accountFlag;
	/** 输入法管理类 */
	InputMethodManager inputMethodManager = null;
	/** 最外层布局 */
	LinearLayout rootLayout;
	/** popupwindow */
	PopupWindow popupWindow;
	/** prefs对象 */
	SharedPreferences prefs = null;
	
	/** 功能类型，由Intent传入 */
	private int funFlag = 0;
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG); // 统计页面
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG); // 统计页面结束
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phnumber);
		
		// A missing extra defaults to 0, which selects change-account mode; only 1 selects verify
		// mode.
		funFlag = getIntent().getIntExtra("funFlag", 0);
		
		// 获取输入法管理类
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// 初始化控件
		initViews();
		// 绑定监听器
		bindListeners();
		// 初始化数据
		initData();
		
		// Posted only after views, listeners and data are set up, because the handler is built
		// around this activity and may touch its fields.
		handler.sendEmptyMessage(2);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// In verify mode prefs and loginVO stay null, so the "number unchanged" check in
		// requestValidateCode never fires and submit never reaches changeAccount.
		if (funFlag == 1) {// 验证手机号
			titleView.setText("验证手机号");
			String userPhone = getIntent().getStringExtra("phone");
			if (!TextUtils.isEmpty(userPhone)) {
				phoneEdit.setText(userPhone);
				phoneEdit.setSelection(userPhone.length());
			}
		} else {
			//获取登录信息
			prefs = getSharedPreferences("O_ICREDIT", Context.MODE_PRIVATE);
			// The "" default means that when no login is stored, the empty branch leaves loginVO
			// and accountFlag null.
			loginData = prefs.getString("login_data", "");
			if (!TextUtils.isEmpty(loginData)) {
				loginVO = JsonUtils.fromJson(loginData, LoginVO.class);
				if (loginVO != null) {
					// accountFlag is "0" when the stored account is non-empty and "1" otherwise;
					// changeAccount sends it as the flag parameter.
					if (!TextUtils.isEmpty(loginVO.getAccount())) {
						accountFlag = "0";
					} else {
						accountFlag = "1";
					}
					if (!TextUtils.isEmpty(loginVO.getAccount())) {
						// Prefills the current account number and puts the cursor after its last
						// digit.
						phoneEdit.setText(loginVO.getAccount());
						phoneEdit.setSelection(loginVO.getAccount().length());
					}
				}
				
			}
		}
		
		//定时60秒
		countDownTimer = new ValidateCodeTimer(60000, 1000);
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_changeph_title);
		rootLayout = (LinearLayout) findViewById(R.id.ll_phone_root);
		backLayout = (LinearLayout) findViewById(R.id.ll_changeph_back);
		phoneEdit = (EditText) findViewById(R.id.edt_changeph_phone);
		validCodeEdit = (EditText) findViewById(R.id.edt_changeph_valid);
		validCodeButton = (Button) findViewById(R.id.btn_changeph_validcode);
		submitButton = (Button) findViewById(R.id.btn_changeph_submit);
	}
	
	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		backLayout.setOnClickListener(this);
		validCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches on the id of the clicked view; ids not listed are ignored.
		switch (v.getId()) {
			case R.id.ll_changeph_back:
				finish();
				break;
			case R.id.btn_changeph_validcode:
				requestValidateCode();//获取验证码
				break;
			case R.id.btn_changeph_submit:// 提交
				submit();
				break;
		}
	}
	
	/**
	 * 获取验证码
	 */
	private void requestValidateCode() {
		String phone = phoneEdit.getText().toString();
		// Checks run in order: empty, phone format, then unchanged number; the first failure shows
		// a toast and no request is sent.
		if (phone == null || "".equals(phone)) {
			Toast.makeText(this, this.getResources().getString(R.string.register_phone_number_null),
					Toast.LENGTH_SHORT).show();
		} else if (!NetworkUtils.isPhoneNumber(phone)) {// 手机格式校验
			Toast.makeText(this, this.getResources().getString(R.string.register_phone_number_error),
					Toast.LENGTH_SHORT).show();
		} else if (loginVO != null && phone.equals(loginVO.getAccount()) && funFlag != 1) {
			// Reached in change mode when the typed number equals the stored account, for example
			// retyping the current number; no code is requested and the timer does not start.
			Toast.makeText(this, "您输入的号码没有更改", Toast.LENGTH_SHORT).show();
		} else {
			// The button stays disabled until ValidateCodeTimer.onFinish re-enables it 60 s later,
			// whatever the request outcome.
			validCodeButton.setEnabled(false);
			validCodeButton.setBackgroundResource(R.drawable.gary_button_unclick);
			countDownTimer.start();// 开始计时
			
			// Created on first use and shared with changeAccount, with a 5-second timeout.
			if (httpClient == null) {
				httpClient = new com.loopj.android.http.AsyncHttpClient();
				httpClient.setTimeout(5 * 1000);
			}
			final String url = "http://app.service.example/enterprises/new/sendValidateToken";
			RequestParams params = new RequestParams();
			params.put("account", phone);
			// The reply is handled asynchronously by SendValidateTokenResponseHandler, decoded as
			// UTF-8.
			httpClient.post(url, params, new SendValidateTokenResponseHandler(this, "utf-8"));
		}
	}
	


	/**
	 * 提交
	 */
	private void submit() {
		// Fields are checked in order: phone empty, phone format, code empty, code match; only
		// when all pass does it branch on funFlag.
		String phone = phoneEdit.getText().toString();
		String inputCode = validCodeEdit.getText().toString();
		
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, this.getResources().getString(R.string.register_phone_number_null),
					Toast.LENGTH_SHORT).show();
		} else if (!NetworkUtils.isPhoneNumber(phone)) {// 手机格式校验
			Toast.makeText(this, this.getResources().getString(R.string.register_phone_number_error),
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(inputCode)) {
			Toast.makeText(this, this.getResources().getString(R.string.register_identify_code_null),
					Toast.LENGTH_SHORT).show();
		} else if (!inputCode.equals(validCode)) {
			// On a wrong code only the code field is cleared; the phone number is kept so the user
			// can retype.
			Toast.makeText(this, this.getResources().getString(R.string.register_identify_code_error),
					Toast.LENGTH_SHORT).show();
			validCodeEdit.setText("");
		} else {
			// Verify mode continues to password setup under request code 11, which
			// onActivityResult handles.
			if (funFlag == 1) {// 跳到密码设置界面
				Intent intent = new Intent(this, ChangePWDActivity.class);
				intent.putExtra("phone", phone);
				intent.putExtra("funFlag", funFlag);
				startActivityForResult(intent, 11);
			} else {//调接口更改用户帐号
				// accountFlag and loginVO come from initData; the number typed here becomes the
				// new account.
				changeAccount(accountFlag, loginVO.getKey(), phone);
			}
		}
	}
	
	/**
	 * 更换帐号
	 */
	private void changeAccount(final String flag, String key, String account){
		// Same lazy creation as in requestValidateCode, so whichever request runs first creates
		// the shared client.
		if (httpClient == null) {
			httpClient = new com.loopj.android.http.AsyncHttpClient();
			httpClient.setTimeout(5 * 1000);
		}
		final String url = "http://app.service.example/enterprises/new/changeAccount";
		RequestParams params = new RequestParams();
		params.put("flag", flag);
		params.put("key", key);
		params.put("account", account);
		// The old account comes from the stored login, and the code is read again from the input
		// field.
		params.put("oldaccount", loginVO.getAccount());
		params.put("code", validCodeEdit.getText().toString());
		httpClient.post(url, params, new ChangeAccountResponseHandler(this, "utf-8"));
	}

	
	/**
	 * Built at field initialization and given this activity.
	 */
	Handler handler = new ChangePhoneHandler(this);
	

	
	/**
	 * Builds a new popup from popup_dialog on each call, dims the activity window to alpha 0.7 and
	 * shows the popup centred over rootLayout.
	 */
	final void showPopup() {
		View contentView = getLayoutInflater().inflate(R.layout.popup_dialog, null, false);
		
		if (popupWindow != null) {
			popupWindow = null;
		}
		popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);// 外部的点击能隐藏popupwindow
		popupWindow.setFocusable(true);
		/*
		 * 这两句代码在popupWindow设置view之后，才能令点击外面或者back键能隐藏popupWindow
		 * 这两句代码要在 popupWindow.showAtLocation()之前
		 */
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		// The dismiss listener is handed this activity, so it can act on the window this method
		// dimmed.
		popupWindow.setOnDismissListener(new ChangePhonePopupDismissListener(this));// popWindow消失监听方法
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		// Skips showing when the activity is finishing, since its window may already be going
		// away.
		if (!ChangePhoneActivity.this.isFinishing()) {
			popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * 类名称：ValidateCodeTimer<br>
	 * 功能说明：倒计时定时器
	 */
	class ValidateCodeTimer extends CountDownTimer {
		
		/**
		 * Called from initData with a 60000 ms total and 1000 ms step, giving one tick per second.
		 */
		public ValidateCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		@Override
		public void onFinish() {// 正常结束
			// Puts the button back in its clickable state so another code can be requested.
			validCodeButton.setEnabled(true);
			validCodeButton.setText(ChangePhoneActivity.this.getResources().getString(
					R.string.register_gain_code));
			validCodeButton.setBackgroundResource(R.drawable.bg_gradient_register_validcode);
		}
		
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程
			// Replaces "##" in the template with whole seconds left; for example 45300 ms gives
			// 45.
			String text = ChangePhoneActivity.this.getResources().getString(R.string.register_gain_recode)
					.replace("##", "" + millisUntilFinished / 1000);
			validCodeButton.setText(text);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (httpClient != null) {
			// Closes the underlying Apache client's connections; nulling the field means any later
			// use would create a new client.
			httpClient.getHttpClient().getConnectionManager().shutdown();
			httpClient = null;
		}
		
		if (prefs != null) {
			prefs = null;
		}
		// Stops pending ticks so the timer does not update the button after the activity is
		// destroyed.
		countDownTimer.cancel();
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 11 forwards the returned Intent as RESULT_OK when there is one, and finishes
		// this screen in either case.
		switch (requestCode) {
			case 11:// 密码设置界面返回
				if (data != null) {
					setResult(Activity.RESULT_OK, data);
				}
				finish();
				break;
			default:
				break;
		}
	}
}
