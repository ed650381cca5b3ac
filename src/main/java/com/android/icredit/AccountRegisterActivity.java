/*
 * Registration screen. onCreate builds a 60-second countdown timer and a progress dialog, binds
 * the phone, code, password and nickname fields, and attaches three listener objects that each
 * receive this activity. The package-private fields (phoneEdit, codeEdit, codeButton,
 * countDownTimer, cachedPhone, progressDialog) are the state that those listeners read and change.
 * CodeCountDownTimer rewrites the code button each second and restores it on finish, and
 * isValidPhone checks a number against a shared pattern.
 */
package com.android.icredit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.android.icredit.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * function: 注册Activity
 */
public class AccountRegisterActivity extends Activity {

	private LinearLayout backLayout;
	EditText phoneEdit;
	EditText codeEdit;
	Button codeButton;
	EditText passwordEdit;
	EditText nicknameEdit;
	private Button loginButton;
	private TextView loginLink;
	
	// 页面名称
	private static final String pageName = "AccountRegister";
	
	// 获取验证码计时器
	CodeCountDownTimer countDownTimer;
	
	String cachedPhone;
	
	// ProgressDialog
	ProgressDialog progressDialog;
	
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
		// Cancelling stops later onTick and onFinish calls from touching the button after the
		// activity is gone.
		countDownTimer.cancel();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_account_register);
		// 60 * 1000 ms in total with 1000 ms ticks, so the button counts down for about 60
		// seconds.
		countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
		progressDialog = new ProgressDialog(this);
		// Touches outside the dialog do not dismiss it, so it stays up until code closes it.
		progressDialog.setCanceledOnTouchOutside(false);
		bindViews();
		setListeners();
	}
	
	/**
	 * <p>Title: bindViews</p>
	 * <p>Description: 绑定控件</p>
	 */
	private void bindViews(){
		backLayout = (LinearLayout) findViewById(R.id.ll_register_back);
		phoneEdit = (EditText) findViewById(R.id.et_register_phone);
		codeEdit = (EditText) findViewById(R.id.et_identify_code);
		codeButton = (Button) findViewById(R.id.btn_gain_code);
		passwordEdit = (EditText) findViewById(R.id.et_register_password);
		nicknameEdit = (EditText) findViewById(R.id.et_register_nickname);
		loginButton = (Button) findViewById(R.id.btn_register_login);
		loginLink = (TextView) findViewById(R.id.tv_register_login);
	}
	
	/**
	 * <p>Title: setListeners</p>
	 * <p>Description: 设置监听</p>
	 */
	private void setListeners(){
		// navBackListener, gainCodeListener and registerListener are field initialisers, so they
		// already exist when onCreate calls this. The back bar and the login link share
		// navBackListener.
		backLayout.setOnClickListener(navBackListener);
		codeButton.setOnClickListener(gainCodeListener);
		loginButton.setOnClickListener(registerListener);
		loginLink.setOnClickListener(navBackListener);
	}
	
	/**
	 * 倒计时提示控件
	 */
	class CodeCountDownTimer extends CountDownTimer {
		@Override
		public void onFinish() {
			// When the countdown ends, the button becomes clickable again and gets back its
			// original label and green background.
			codeButton.setEnabled(true);
			codeButton
					.setText(getResources().getString(R.string.register_gain_code));
			codeButton.setBackgroundResource(R.drawable.greenbuttongradient);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division gives whole seconds, which replace the "##" placeholder; 42500 ms
			// left becomes "42".
			String aftertext = getResources().getString(R.string.register_gain_recode)
					.replace("##", millisUntilFinished / 1000 + "");
			codeButton.setText(aftertext);
		}

		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
	}
	/**
	 * 导航栏/返回文字 监听
	 */
	private View.OnClickListener navBackListener = new NavBackListener(this);
	
	/**
	 * 获取验证码 监听
	 */
	private View.OnClickListener gainCodeListener = new GainCodeListener(this);
	
	/**
	 * 注册监听
	 */
	private View.OnClickListener registerListener = new RegisterListener(this);
	
	/**
	 * <p>Title: isValidPhone</p>
	 * <p>Description: 验证手机号</p>
	 * @param phone
	 * @return
	 */
	public boolean isValidPhone(String phone) {
		boolean flag = false;
		try {
			String regEx = NetworkUtils.PHONE_PATTERN;
			// The pattern is compiled again on every call, and matches() requires the whole string
			// to fit, not just part of it.
			Pattern pattern = Pattern.compile(regEx);
			Matcher matcher = pattern.matcher(phone);
			flag = matcher.matches();
		} catch (Exception e) {
			// Any exception, such as the NullPointerException that matcher throws for a null
			// phone, returns false instead of propagating.
			flag = false;
		}
		return flag;
	}
	
}
