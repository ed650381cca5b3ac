/*
 * Shows one company's details. onCreate reads province, companyId, unique and pageFlag from the
 * launching Intent, builds the views and the loading dialog, then starts one of two fetch tasks:
 * CompanyLoadTask when pageFlag is 1, LoadCompanyTask otherwise. bindCompany reads the company
 * field, copies its partner, employee, branch and change-record lists into fields, and builds five
 * pager fragments from them. The collect and praise icons start from CollectDao and FavourDao
 * lookups keyed by unique. Login state comes from the "O_ICREDIT" preferences, and the remote
 * favour and user-info loads start only when a network is available.
 */
package com.android.icredit;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.icredit.adapter.DetialPagerAdapter;
import com.android.icredit.db.CollectDao;
import com.android.icredit.db.FavourDao;
import com.android.icredit.entity.BrancheVO;
import com.android.icredit.entity.ChangeRecordsCVO;
import com.android.icredit.entity.CompanyVO;
import com.android.icredit.entity.EmployeeVO;
import com.android.icredit.entity.PartnerVO;
import com.android.icredit.fragment.AffiliateGroupFragment;
import com.android.icredit.fragment.ChangeRecordFragment;
import com.android.icredit.fragment.CompanyMainMenFragment;
import com.android.icredit.fragment.RegisterInfoFragment;
import com.android.icredit.fragment.InvestorInfoFragment;
import com.android.icredit.util.AppConfig;
import com.android.icredit.util.NetworkUtils;
import com.android.icredit.util.ProgressHelper;
import com.android.icredit.util.ScreenUtils;
import com.android.icredit.view.ICreditMsgDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class EnterpriseInformationActivity extends FragmentActivity{
	//返回事件监听器
	private View.OnClickListener backClickListener;
	//分享事件监听器
	private View.OnClickListener shareClickListener;
	//选项卡点击事件监听器
	private View.OnClickListener tabClickListener;
	//页面滑动监听器
	private ViewPager.OnPageChangeListener pageChangeListener;
	//评论事件监听器
	private View.OnClickListener commentClickListener;
	//发送邮件事件监听器
	private View.OnClickListener sendMailClickListener;
	//收藏事件监听器
	private View.OnClickListener collectClickListener;
	//赞事件监听器
	private View.OnClickListener praiseClickListener;
	//返回布局
	private LinearLayout backLayout;
	//分享布局
	private LinearLayout shareLayout;
	//公司名称
	TextView companyNameView;
	//公司信息类型
	private TextView companyTypeView;
	//点击滑动标题
	TextView registerInfoTab;
	/**
	 * These tabs cover pages one to four of the pager, in the same order as the fragments added in
	 * setupPager; all five tabs share tabClickListener.
	 */
	TextView investorInfoTab;
	TextView mainMenTab;
	TextView affiliateGroupTab;
	TextView changeRecordTab;
	//滑动view布局
	ViewPager contentPager;
	/**
	 * Built in setupPager over the five fragments; it stays null until bindCompany runs.
	 */
	private DetialPagerAdapter pagerAdapter;
	//评论布局
	private LinearLayout commentLayout;
	//评论数量
	TextView evaluateCount;
	//发送邮件布局
	private LinearLayout sendMailLayout;
	//收藏布局
	private LinearLayout collectLayout;
	//点赞布局
	private LinearLayout praiseLayout;
	//收藏图标
	ImageView collectIcon;
	//点赞图标
	ImageView favourIcon;
	//点赞量
	TextView favourCount;
	//滑动页面列表
	private List<Fragment> fragments;
	//注册信息页面
	private RegisterInfoFragment registerInfoFragment;
	//股东信息页面
	private InvestorInfoFragment investorFragment;
	//主要成员页面
	private CompanyMainMenFragment mainMenFragment;
	//分支机构页面
	private AffiliateGroupFragment affiliateFragment;
	//变更记录页面
	private ChangeRecordFragment changeRecordFragment;
	//企业信息
	CompanyVO company;
	//股东列表
	private List<PartnerVO> partners = new ArrayList<PartnerVO>();
	//主要成员列表
	private List<EmployeeVO> employees = new ArrayList<EmployeeVO>();
	//分支机构列表
	private List<BrancheVO> branches = new ArrayList<BrancheVO>();
	//变更记录列表
	private List<ChangeRecordsCVO> changeRecords = new ArrayList<ChangeRecordsCVO>();
	//加载中弹出视图
	Dialog loadingDialog;
	//加载中弹出视图内容
	ImageView progressImage;
	//计时图片
	ImageView progressHandImage;
	//时间显示
	TextView timeText;
	//关闭弹出框布局
	LinearLayout closeLayout;
	/**
	 * Reset to 0 on every initLoadingDialog call.
	 */
	long startTime;
	/**
	 * Replaced by a new LoadingHandler each time initLoadingDialog runs.
	 */
	Handler handler;
	//收藏操作类
	CollectDao collectDao = null;
	/**
	 * Stays true unless bindViews finds unique already stored by collectDao.
	 */
	boolean collectable = true;
	//赞操作类
	FavourDao favourDao = null;
	/**
	 * Stays true unless bindViews finds unique already stored by favourDao.
	 */
	boolean favourable = true;
	SharedPreferences prefs = null;
	/**
	 * These three default to empty strings, and isLoggedIn counts an empty account and an empty
	 * third-party key as logged out.
	 */
	String userFlag = "";
	String userThirdKey = "";
	String userSelfAccount = "";
	/**
	 * Static, so one value is shared by every instance of this activity.
	 */
	static String sharedKey = null;
	//企业唯一标识
	String unique = null;
	//复制内容布局
	PopupWindow copyPopup;
	//加载中动画
	Animation animation;
	//发邮件视图
	ICreditMsgDialog sendMailDialog;
	//请登录视图界面
	ICreditMsgDialog loginDialog;
	//获取页面含界面标识
	private int pageFlag = 0;
	//获取页面含跳转页面省份
	String province = null;
	//获取页面信息
	String companyId = null;
	//视图滑动标记
	float pageOffset = 0.0f;
	//加载动画计时器
	Timer timer = null;
	TimerTask timerTask = null;
	Message message = null;
	/**
	 * Recreated whenever showSendMailDialog inflates a new mail view.
	 */
	EditText mailEdit; 
	String userEmail = "";
    /**
     * The pattern puts hyphens in the time part, so times format as HH-mm-ss rather than HH:mm:ss.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");  
    String lastTime = null;
    //加载中
    ProgressHelper progressHelper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The progress helper and content view come first, so that bindViews can find the layout's
		// views.
		progressHelper = new ProgressHelper(this);
		setContentView(R.layout.activity_enterprise_information);

		Intent intent = getIntent();

		//获取切换省份信息
		province = intent.getStringExtra("province");
		companyId = intent.getStringExtra("companyId");
		unique = intent.getStringExtra("unique");
		// pageFlag defaults to 0 when the extra is missing; only the value 1 selects loadCompany.
		pageFlag = intent.getIntExtra("pageFlag", 0);
		
		prefs = getSharedPreferences("O_ICREDIT", MODE_PRIVATE);
		// Both DAOs must exist before bindViews, which queries them with unique; unique is null if
		// the Intent had no such extra.
		collectDao = new CollectDao(EnterpriseInformationActivity.this);
		favourDao = new FavourDao(EnterpriseInformationActivity.this);
		//初始化界面
		bindViews();
		//初始化加载中弹出框
		initLoadingDialog();
		//加载公司详情
		if(pageFlag == 1){
			// Company fetch through CompanyLoadTask.
			loadCompany();
		}else{
			// Any other pageFlag, including the default 0, fetches through LoadCompanyTask.
			loadCompanyFallback();
		}
		//从SharePreference中获取用户信息
		userFlag = prefs.getString("userFlag", "");
		userThirdKey = prefs.getString("userThirdKey", "");
		userSelfAccount = prefs.getString("userSelfAccount", "");
		// Runs after the user fields are read from preferences, because bindListeners may start
		// the favour and user-info loads.
		bindListeners();

	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so the analytics agent can time each visit to this screen.
		MobclickAgent.onPause(EnterpriseInformationActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(EnterpriseInformationActivity.this);
	}

	/**
	 * company must be non-null here. A list is replaced only when its getter returns non-null;
	 * otherwise the empty ArrayList from the field declaration is kept, so the fragments never
	 * receive a null list. setupPager runs last because it reads these lists.
	 */
	final void bindCompany(){
		if(company.getPartners()!=null){
			partners = company.getPartners();
		}
		if(company.getEmployees()!=null){
			employees = company.getEmployees();
		}
		if(company.getBranches()!=null){
			branches = company.getBranches();
		}
		if(company.getChangeRecords()!=null){
			changeRecords = company.getChangeRecords();
		}
		companyNameView.setText(company.getName());
		String str = company.getNo();
		// A null or empty number hides the type view; the text is still set afterwards with that
		// same value.
		if(str==null||"".equals(str)){
			companyTypeView.setVisibility(View.GONE);
		}
		companyTypeView.setText(company.getNo());
		//初始化滑动标题
		setupPager();
	}
	/**
	 * 查询公司信息
	 */
	public void loadCompany(){
		// Used when pageFlag is 1; the task receives this activity.
		new CompanyLoadTask(EnterpriseInformationActivity.this)
		.execute(null, null, null);
	}
	/**
	 * 初始化加载中弹出框
	 */
	public void initLoadingDialog(){
		// An earlier dialog is dismissed first, so repeated calls never leave an old one on
		// screen.
		if(loadingDialog!=null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		
		LayoutInflater inflater = LayoutInflater.from(EnterpriseInformationActivity.this);
		View view = inflater.inflate(R.layout.dialog_view_time, null);
		progressImage = (ImageView) view.findViewById(R.id.duocimin_progress);
		progressHandImage = (ImageView) view.findViewById(R.id.duocimin_progress_hand);
		timeText = (TextView) view.findViewById(R.id.duocitvTime);
		closeLayout = (LinearLayout) view.findViewById(R.id.ll_close_dialog);
		// The close button starts hidden.
		closeLayout.setVisibility(View.GONE);
		startTime = 0;
		handler = new LoadingHandler(EnterpriseInformationActivity.this);
		
		loadingDialog = new Dialog(EnterpriseInformationActivity.this, R.style.Dialog_Normal_Msg);
		loadingDialog.setContentView(view);
		loadingDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Touching outside cannot dismiss the dialog; the dismiss and show listeners are attached
		// to this activity.
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setOnDismissListener(new LoadingDismissListener(EnterpriseInformationActivity.this));
		loadingDialog.setOnShowListener(new LoadingShowListener(EnterpriseInformationActivity.this));
	}
	public void loadCompanyFallback(){
		// Used for every pageFlag other than 1.
		new LoadCompanyTask(EnterpriseInformationActivity.this)
		.execute(null, null, null);
	}
	@Override
	public void finish() {
		// Result code 20 is set each time finish runs, just before the activity closes.
		setResult(20);
		super.finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * 组件绑定
	 */
	private void bindViews(){
		//返回组件及事件绑定
		backLayout = (LinearLayout)findViewById(R.id.ll_information_back);
		//返回单击事件监听接口
		backClickListener = new BackClickListener(this);
		//分享组件及事件绑定
		shareLayout = (LinearLayout) findViewById(R.id.bll_information_share);
		shareClickListener = new ShareClickListener(this);
		//滑动标题在内容布局的组件和事件绑定
		registerInfoTab = (TextView) findViewById(R.id.tv_register_info);
		investorInfoTab = (TextView) findViewById(R.id.tv_investor_info);
		mainMenTab = (TextView) findViewById(R.id.tv_main_men);
		affiliateGroupTab = (TextView) findViewById(R.id.tv_affiliate_group);
		changeRecordTab = (TextView) findViewById(R.id.tv_company_changerecord);
		//滑动标题在内容布局的单击事件监听接口
		tabClickListener = new TabClickListener(this);
		//弹出复制选择
		initCopyPopup();
		//内容滑动布局的组件和事件绑定
		companyNameView = (TextView) findViewById(R.id.tv_company_name);
		companyNameView.setOnLongClickListener(new CompanyNameLongClickListener(this));
		companyTypeView = (TextView) findViewById(R.id.tv_company_type);
		contentPager = (ViewPager) findViewById(R.id.vp_infomation_content);
		pageChangeListener = new PageChangeListener(this);
		//底部栏布局的组件和事件绑定
		commentLayout = (LinearLayout) findViewById(R.id.ll_information_comment);
		commentClickListener = new CommentClickListener(this);
		evaluateCount = (TextView) findViewById(R.id.tv_information_evaluate_count);
		sendMailLayout = (LinearLayout) findViewById(R.id.ll_information_send_mail);
		sendMailClickListener = new SendMailClickListener(this); 
		collectLayout = (LinearLayout) findViewById(R.id.ll_information_collect);
		collectClickListener = new CollectClickListener(this);
		collectIcon = (ImageView) findViewById(R.id.iv_information_collect);
		// If unique is already collected, the filled star is shown and collectable is cleared;
		// otherwise the layout's default icon stays.
		if(collectDao.exists(unique)){
			// View.setBackground exists only from API 16, so older devices use the deprecated
			// setBackgroundDrawable.
			if(AppConfig.sdkInt<16){
				collectIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.star_o_icon));
			}else{
				collectIcon.setBackground(getResources().getDrawable(R.drawable.star_o_icon));
			}
			collectable = false;
		}
		praiseLayout = (LinearLayout) findViewById(R.id.ll_information_praise);
		praiseClickListener = new PraiseClickListener(this);
		favourIcon = (ImageView) findViewById(R.id.iv_information_favour);
		favourCount = (TextView) findViewById(R.id.tv_information_favour);
		//判断是否点赞
		if(favourDao.existsByUnique(unique)){
			favourable = false;
			if(AppConfig.sdkInt<16){
				favourIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.praise_icon));
			}else{
				favourIcon.setBackground(getResources().getDrawable(R.drawable.praise_icon));
			}
		}
		// The login dialog is built once here and reused.
		initLoginDialog();
	}
	final void initCopyPopup(){
		LayoutInflater inflater = LayoutInflater.from(EnterpriseInformationActivity.this);
		View view = inflater.inflate(R.layout.popup_copy_item, null);
		TextView textView = (TextView) view.findViewById(R.id.tv_popup_copy);
		//赋予单击事件
		textView.setOnClickListener(new CopyClickListener(this));
		// 60 x 30 dp is converted to pixels for this screen's density.
		copyPopup = new PopupWindow(view, ScreenUtils.dipToPx(this, 60), ScreenUtils.dipToPx(this, 30), true);
		copyPopup.setOutsideTouchable(true);
		copyPopup.setFocusable(true);
		//设置PopupWindow相应外部事件抬起的背景
		copyPopup.setBackgroundDrawable(new ColorDrawable(0));
	}
	/**
	 * 控件事件绑定
	 */
	private void bindListeners(){
		backLayout.setOnClickListener(backClickListener);
		shareLayout.setOnClickListener(shareClickListener);
		registerInfoTab.setOnClickListener(tabClickListener);
		investorInfoTab.setOnClickListener(tabClickListener);
		mainMenTab.setOnClickListener(tabClickListener);
		affiliateGroupTab.setOnClickListener(tabClickListener);
		changeRecordTab.setOnClickListener(tabClickListener);
		contentPager.setOnPageChangeListener(pageChangeListener);
		commentLayout.setOnClickListener(commentClickListener);
		sendMailLayout.setOnClickListener(sendMailClickListener);
		collectLayout.setOnClickListener(collectClickListener);
		praiseLayout.setOnClickListener(praiseClickListener);
		//判断网络是否连接，再从远程加载
		if(NetworkUtils.isNetworkAvailable(EnterpriseInformationActivity.this)){
			//加载点赞状态
			loadFavourState();
			//获取用户账号信息
			loadUserInfo();
		}
		
	}
	 
	/**
	 * 初始化滑动标题
	 */
	private void setupPager() {
		// Fragment order fixes the page index: 0 register info, 1 investors, 2 main members, 3
		// branches, 4 change records.
		fragments = new ArrayList<Fragment>();
		//初始化注册信息fragment
		registerInfoFragment = new RegisterInfoFragment(company);
		investorFragment = new InvestorInfoFragment(this, partners);
		mainMenFragment = new CompanyMainMenFragment(this, employees);
		affiliateFragment = new AffiliateGroupFragment(this, branches);
		changeRecordFragment = new ChangeRecordFragment(this, changeRecords);
		fragments.add(registerInfoFragment);
		fragments.add(investorFragment);
		fragments.add(mainMenFragment);
		fragments.add(affiliateFragment);
		fragments.add(changeRecordFragment);
		pagerAdapter = new DetialPagerAdapter(getSupportFragmentManager(), fragments);
		contentPager.setAdapter(pagerAdapter);
		// The pager always opens on the register-info page.
		contentPager.setCurrentItem(0);
		//设置缓存页面
		contentPager.setOffscreenPageLimit(4);
	}
	/**
	 * 查询点赞状态
	 */
	private void loadFavourState() {
		// Also called after every activity result.
		new LoadFavourTask(this)
		.execute(null, null, null);
	}
	/**
	 * 发送邮箱事件
	 */
	final void showSendMailDialog(){
		// Any earlier mail dialog is dismissed and rebuilt, so the edit field is fresh each time.
		if(sendMailDialog != null){
			sendMailDialog.dismiss();
			sendMailDialog = null;
		}
		View view = getLayoutInflater().inflate(R.layout.edit_send_mail, null);
		mailEdit = (EditText) view.findViewById(R.id.edt_send_mail);
		mailEdit.setHint(getResources().getString(R.string.information_send_mail_hint));
		// Prefilled with the stored userEmail when it is non-empty.
		userEmail = prefs.getString("userEmail", "");
		if(userEmail!=null
        		&&!"".equals(userEmail)){
			mailEdit.setText(userEmail);
		}
		sendMailDialog = new ICreditMsgDialog.Builder(this)
		.setTitle(getResources().getString(R.string.information_send_mail))
		.setCustomView(view)
		.setNegativeButton(getResources().getString(R.string.send_mail_cancel), new SendMailCancelListener(this))
		.setPositiveButton(getResources().getString(R.string.send_mail_confrim), new SendMailConfirmListener(this)).create();
		sendMailDialog.setCanceledOnTouchOutside(false);
		int screenWidth=ScreenUtils.getScreenWidth(EnterpriseInformationActivity.this);
		// The width is four fifths of the screen, multiplied before dividing: 1079 px gives 4316/5
		// = 863, while dividing first would give 215*4 = 860.
		sendMailDialog.getWindow().setLayout(4*screenWidth/5, LayoutParams.WRAP_CONTENT);
		sendMailDialog.setOnDismissListener(new SendMailDismissListener(this));
		sendMailDialog.show();
	}
	//邮箱规则验证
	public static boolean isValidEmail(String str) {   
	    Pattern pattern = Pattern.compile("^([-_]?[a-zA-Z0-9]++)*+@([-_]?[a-zA-Z0-9]++)++[\\.][A-Za-z]{2,3}([\\.][A-Za-z]{2})?$");
	    return pattern.matcher(str).matches();
	 }  
	/**
	 * 发送邮件
	 * @param email
	 */
	final void sendEmail(String email){
		// The address is handed to SendEmailTask along with this activity.
		new SendEmailTask(EnterpriseInformationActivity.this, email)
		.execute(null, null, null);
	}
	final void loadPartners(){
		new LoadPartnersTask(this)
		.execute(null, null, null);
	}
	/**
	 * 收藏事件处理
	 */
	final void loadCollectState(){
		new LoadCollectTask(this)
		.execute(null, null, null);
	}
	/**
	 * 加载用户账号信息
	 */
	private void loadUserInfo(){
		new LoadUserInfoTask(this)
		.execute(null, null, null);
	}
	final boolean isLoggedIn(){
		// Either a non-empty self account or a non-empty third-party key counts as logged in;
		// userFlag is not consulted.
		return !"".equals(userSelfAccount) || !"".equals(userThirdKey);
	}
	/**
	 * 初始化登陆视图
	 */
	private void initLoginDialog(){
		// Built once from bindViews; the cancel and confirm handlers are bound to this activity.
		loginDialog = new ICreditMsgDialog.Builder(this)
		.setTitle(getResources().getString(R.string.login_top_title))
		.setMessage(getResources().getString(R.string.login_username_nologin))
		.setNegativeButton(getResources().getString(R.string.login_username_cancel), new LoginCancelListener(this))
		.setPositiveButton(getResources().getString(R.string.dialog_login), new LoginConfirmListener(this)).create();
		loginDialog.setCanceledOnTouchOutside(false);
		int screenWidth=ScreenUtils.getScreenWidth(EnterpriseInformationActivity.this);
		loginDialog.getWindow().setLayout(4*screenWidth/5, LayoutParams.WRAP_CONTENT);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode, not requestCode. Code 40 is passed back to this activity's
		// caller, and code 11 reloads the user fields from preferences.
		switch (resultCode) {
		case 40:
			setResult(40);
			this.finish();
			break;
		case 11:
			userFlag = prefs.getString("userFlag", "");
			userThirdKey = prefs.getString("userThirdKey", "");
			userSelfAccount = prefs.getString("userSelfAccount", "");
			break;

		default:
			break;
		}
		//加载点赞状态
		loadFavourState();
	}
}
