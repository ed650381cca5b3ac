/*
 * Login screen offering account and password, QQ and Weixin sign-in, plus register and
 * forgot-password links. onCreateView binds the views, then attaches one listener object per
 * control, each built with this fragment. doLogin, which onActivityResult also calls, cancels any
 * running LoginTask before starting a new one and keeps it in loginTask. onDestroy cancels that
 * task and signs out of whichever platform loginPlatform names. The QQ API, social service, DAOs
 * and progress dialog are created only by the Context constructor.
 */
package com.android.icredit.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.icredit.R;
import com.android.icredit.db.CollectDao;
import com.android.icredit.db.EvaluateDao;
import com.android.icredit.util.NetworkUtils;
import com.android.icredit.view.ICreditMsgDialog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * @ClassName: LoginFragment
 *
 * @Description: 登录Fragment
 *
 */
public class LoginFragment extends Fragment {
	private final static String PAGE_NAME = "Login";
	public static final String ALL_TYPE = "all";

	Context context;
	String pendingMessage = null;
	ProgressDialog progressDialog = null;
	ICreditMsgDialog messageDialog;
	EvaluateDao evaluateDao = null;
	CollectDao collectDao = null;
	String pendingAccount;
	String openId = null;
	String accessToken = null;
	Tencent tencentApi;
	UMSocialService socialService = null;
	String nickname = null;
	String thirdPartyUid = null;
	String thirdPartyToken = null;
	/**
	 * Empty until a third-party login sets it; onDestroy acts only on "qq" and "wx".
	 */
	String loginPlatform = "";
	/**
	 * Built at field initialization with this fragment, so it exists whichever constructor is
	 * used.
	 */
	Handler loginHandler = new LoginHandler(this);
	private TextView registerText;
	private TextView forgetPasswordText;
	EditText accountInput;
	EditText passwordInput;
	private Button loginButton;
	private TextView qqLoginText;
	private TextView weixinLoginText;
	/**
	 * Holds the latest task so that doLogin and onDestroy can cancel it.
	 */
	private AsyncTask<Void, Void, String> loginTask;
	EditText inputHolder;

	public LoginFragment() {

	}

	public LoginFragment(Context context) {
		this.context = context;
		// init objects
		progressDialog = new ProgressDialog(context);
		progressDialog.setCanceledOnTouchOutside(false);
		// create data access object
		evaluateDao = new EvaluateDao(context);
		collectDao = new CollectDao(context);
		tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
		socialService = UMServiceFactory.getUMSocialService("com.umeng.login");
	}

	/**
	 * @Description fargment创建时调用
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// assign context
		this.context = getActivity();
		// prepare qq platform
		new UMQQSsoHandler(getActivity(), "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").addToSocialSDK();
		// prepare weixin platform
		UMWXHandler weiXinHandle = new UMWXHandler(getActivity(), "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		weiXinHandle.setRefreshTokenAvailable(false);
		weiXinHandle.addToSocialSDK();
	}

	/**
	 * @Description 页面统计
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGE_NAME);
	}

	/**
	 * @Description 页面统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGE_NAME);
	}

	/**
	 * @Description fragment创建view时调用
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// set the context
		this.context = getActivity();
		// build view
		View view = inflater.inflate(R.layout.fragment_login, null);
		// initial views
		bindViews(view);

		// Must follow bindViews, since it attaches listeners to the views bound there.
		setListeners();
		return view;
	}

	private void bindViews(View view) {
		accountInput = (EditText) view.findViewById(R.id.et_login_name);
		passwordInput = (EditText) view.findViewById(R.id.et_login_password);
		loginButton = (Button) view.findViewById(R.id.btn_login);
		qqLoginText = (TextView) view.findViewById(R.id.tv_qq_login);
		weixinLoginText = (TextView) view.findViewById(R.id.tv_weixin_login);
		registerText = (TextView) view.findViewById(R.id.tv_register_acount);
		forgetPasswordText = (TextView) view.findViewById(R.id.tv_forget_password);
	}

	private void setListeners() {
		// register account
		registerText.setOnClickListener(new RegisterClickListener(this));

		// forget password
		forgetPasswordText.setOnClickListener(new ForgetPasswordClickListener(this));

		// submit login data
		loginButton.setOnClickListener(new LoginButtonClickListener(this));
		
		// qq login
		qqLoginText.setOnClickListener(new QqLoginClickListener(this));
		// weixin login
		weixinLoginText.setOnClickListener(new WeixinLoginClickListener(this));
	}

	/**
	 * @Description qq用户提供的授权登录功能相应处理
	 */
	public class QqLoginListener implements IUiListener {

		protected void parseResponse(JSONObject response) {
		}

		@Override
		public void onComplete(Object response) {
			// The cast throws ClassCastException if the SDK delivers anything other than a
			// JSONObject.
			parseResponse((JSONObject) response);
		}

		@Override
		public void onError(UiError arg0) {
			Toast.makeText(context, context.getResources().getString(R.string.qqlogin_error), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(context, context.getResources().getString(R.string.qqlogin_cancel), Toast.LENGTH_SHORT).show();
		}

	}


	/**
	 * @Description fragment退出时调用
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// release the third party login
		if ("qq".equals(loginPlatform)) {
			tencentApi.logout(context);
		} else if ("wx".equals(loginPlatform)) {
			socialService.deleteOauth(context, SHARE_MEDIA.WEIXIN, new WeixinAuthListener(this));
		}
		if (collectDao != null) {
			collectDao = null;
		}
		if (evaluateDao != null) {
			evaluateDao = null;
		}
		if (socialService != null) {
			socialService = null;
		}

		// cancel(true) may interrupt the task's background thread; dropping the reference keeps a
		// later check from seeing a stale task.
		if (loginTask != null && !loginTask.isCancelled()) {
			loginTask.cancel(true);
			loginTask = null;
		}
	}

	/**
	 * @Description 请求用户登录
	 */
	public void doLogin(String loginSystem, String openId, String account, String password, String email, String name) {
		// check the loginTask state
		if (loginTask != null && !loginTask.isCancelled()) {
			// The previous request is cancelled first, so a cancelled task's onPostExecute never
			// runs and only the newest login delivers a result.
			loginTask.cancel(true);
			loginTask = null;
		}
		// request for user login
		loginTask = new LoginTask(
				LoginFragment.this,
				loginSystem,
				openId,
				account,
				password,
				email,
				name).execute(null, null, null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// get extra data
		if (data != null) {
			switch (requestCode) {
			// A result for request code 9 carries account and password extras, which are submitted
			// right away with system "0" and a blank openId, email and name.
			case 9:
				doLogin("0", "", data.getStringExtra("account"), data.getStringExtra("password"), "", "");
				break;
			}
		}
	}

	/**
	 * @param phoneNumber
	 *            电话号码
	 * @Description 验证电话号码格式
	 */
	public boolean isValidPhone(String phoneNumber) {
		Pattern p = null;
		Matcher m = null;
		boolean b = false;
		try {
			// matches requires the whole string to fit the pattern, not just a substring; a null
			// number makes matcher throw, and the catch turns that into false.
			p = Pattern.compile(NetworkUtils.PHONE_PATTERN); // 验证手机号
			m = p.matcher(phoneNumber);
			b = m.matches();
		} catch (Exception e) {
			b = false;
		}
		return b;
	}
}
