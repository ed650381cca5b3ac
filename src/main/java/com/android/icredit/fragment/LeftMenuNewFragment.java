/*
 * Side menu variant built from fixed views rather than a list: the avatar and every menu entry
 * share one click listener, while the login button has its own. Login state comes from the JSON
 * string stored under login_data in the O_ICREDIT preferences, which refreshLoginState parses into
 * a LoginVO after onCreateView has bound the views and set the listeners. onCreate must run first,
 * since it creates the preferences and image loader that the refresh reads. A Handler built with
 * this fragment is exposed through getHandler and can be replaced with setHandler.
 */
package com.android.icredit.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.icredit.R;
import com.android.icredit.db.CollectDao;
import com.android.icredit.db.EvaluateDao;
import com.android.icredit.entity.LoginVO;
import com.android.icredit.util.JsonUtils;
import com.android.icredit.util.ProgressHelper;
import com.android.icredit.view.CirculeImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @ClassName: LeftMenuNewFragment
 *
 * @Description: 侧滑菜单Fragment
 *
 */
public class LeftMenuNewFragment extends Fragment {

	Context context;
	ProgressHelper sessionHelper;
	SharedPreferences prefs = null;
	private ImageLoader imageLoader;
	/**
	 * Set only by the Handler constructor; the no-argument constructor leaves it null.
	 */
	Handler callbackHandler;
	
	private CirculeImageView profileIcon;
	private TextView userNameText;
	private TextView queryText;
	private TextView shareText;
	private TextView commentText;
	private RelativeLayout notificationLayout;
	private TextView centerText;
	private Button loginButton;
	
	// data access object
	EvaluateDao evaluateDao = null;
	CollectDao collectDao = null;
	
	/**
	 * Null when logged out; rebuilt on each refreshLoginState call.
	 */
	LoginVO loginUser;
	private String loginData;
	
	/**
	 * Returns the fragment's own LeftMenuHandler unless setHandler has replaced it.
	 */
	public Handler getHandler() {
		return menuHandler;
	}

	public void setHandler(Handler menuHandler) {
		this.menuHandler = menuHandler;
	}
	
	/**
	 * @Description 新创建LeftMenuFragment,使用默认构造函数
	 */
	public LeftMenuNewFragment() {

	}

	/**
	 * @param callbackHandler
	 *            回调主线程控制消息
	 * @Description 构造一个新创建LeftMenuFragment
	 */
	public LeftMenuNewFragment(Handler callbackHandler) {
		this.callbackHandler = callbackHandler;
	}

	/**
	 * @Description fargment创建时调用
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// assign context
		this.context = getActivity();
		sessionHelper = new ProgressHelper(getActivity());
		imageLoader = ImageLoader.getInstance();
		prefs = getActivity().getSharedPreferences("O_ICREDIT", Context.MODE_PRIVATE);
		// create data access object
		evaluateDao = new EvaluateDao(context);
		collectDao = new CollectDao(context);
	}
	
	/**
	 * @Description fragment显示view调用
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// build view
		View view = inflater.inflate(R.layout.fragment_leftmenu, container, false);
		// initial views
		bindViews(view);
		// setup listeners
		setListeners();
		// refresh login state
		refreshLoginState();
		
		return view;
	}

	/**
	 * Must run before setListeners, which calls setOnClickListener on every view found here.
	 */
	private void bindViews(View view){
		profileIcon = (CirculeImageView) view.findViewById(R.id.user_profile_icon);
		userNameText = (TextView) view.findViewById(R.id.tv_user_name);
		queryText = (TextView) view.findViewById(R.id.tv_leftmenu_query);
		shareText = (TextView) view.findViewById(R.id.tv_leftmenu_share);
		commentText = (TextView) view.findViewById(R.id.tv_leftmenu_commont);
		notificationLayout = (RelativeLayout) view.findViewById(R.id.rl_leftmenu_notifi);
		centerText = (TextView) view.findViewById(R.id.tv_leftmenu_center);
		loginButton = (Button) view.findViewById(R.id.btn_leftmenu_login);
	}
	
	private void setListeners(){
		profileIcon.setOnClickListener(menuClickListener);
		queryText.setOnClickListener(menuClickListener);
		shareText.setOnClickListener(menuClickListener);
		commentText.setOnClickListener(menuClickListener);
		notificationLayout.setOnClickListener(menuClickListener);
		centerText.setOnClickListener(menuClickListener);
		loginButton.setOnClickListener(loginClickListener);
	}
	
	/**
	 * @Description 更新登录状态
	 */
	final void refreshLoginState() {
		// An empty string means logged out; MyCollectFragment uses the same key to decide whether
		// to load collects.
		loginData = prefs.getString("login_data", "");
		// is logged in
		if (!TextUtils.isEmpty(loginData)) {
			// convert to login user entity
			loginUser = JsonUtils.fromJson(loginData, LoginVO.class);
		} else {
			// Cleared explicitly so that after a logout the previous user's entity is dropped and
			// the views revert below.
			loginUser = null;
		}
		// populate data to views
		if (loginUser != null) {
			loginButton.setBackgroundResource(R.drawable.redborderbutton);
			loginButton.setText(context.getResources().getString(R.string.leftmenu_userQuitlogin));
			// populate photo
			if(!TextUtils.isEmpty(loginUser.getPhoto_url())){
				imageLoader.displayImage(loginUser.getPhoto_url(), profileIcon);
			}
			userNameText.setText(loginUser.getName());
		} else {
			// set default icon
			profileIcon.setImageResource(R.drawable.default_user_headimg);
			
			// Logged-out state: gray bordered button with the login label, the default head image,
			// and an empty name.
			loginButton.setBackgroundResource(R.drawable.border_leftmenu_gray);
			loginButton.setText(context.getResources().getString(R.string.leftmenu_userlogin));
			// set empty for user nick name
			userNameText.setText("");
		}
	}
	
	/**
	 * @Description 菜单项点击事件
	 */
	private View.OnClickListener menuClickListener = new MenuClickListener(this);
	
	
	/**
	 * @Description 登录按钮点击事件
	 */
	private View.OnClickListener loginClickListener = new MenuLoginClickListener(this);
	
	// control handler
	private Handler menuHandler = new LeftMenuHandler(this);
	
}
