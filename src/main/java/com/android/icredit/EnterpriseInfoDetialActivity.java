/*
 * Shows one company's detail screen. It reads the company key, province and id from the launching
 * intent. It fetches the detail either through a background task (pageFlag 1) or a direct HTTP
 * GET, and turns the parsed CompanyVO into a seven-tab ViewPager of fragments. Alongside, it
 * fetches the like and comment counts and posts a view hit, while saved login JSON and two local
 * DAOs decide the starting collect and like icons. Collect, like, count and email-report requests
 * share one lazily created AsyncHttpClient, and each successful toggle is mirrored into its DAO
 * and view tag. Back presses are first offered to the lawsuit and trademark fragments.
 */
package com.android.icredit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.icredit.adapter.InfoDetialTabsAdapter;
import com.android.icredit.db.CollectDao;
import com.android.icredit.db.FavourDao;
import com.android.icredit.entity.BrancheVO;
import com.android.icredit.entity.ChangeRecordsCVO;
import com.android.icredit.entity.CollectVO;
import com.android.icredit.entity.CompanyVO;
import com.android.icredit.entity.EmployeeVO;
import com.android.icredit.entity.FavourVO;
import com.android.icredit.entity.LoginVO;
import com.android.icredit.entity.PartnerVO;
import com.android.icredit.fragment.AffiliateGroupFragment;
import com.android.icredit.fragment.ChangeRecordFragment;
import com.android.icredit.fragment.CompanyMainMenFragment;
import com.android.icredit.fragment.InvestorInfoFragment;
import com.android.icredit.fragment.LawSuitFragment;
import com.android.icredit.fragment.RegisterInfoFragment;
import com.android.icredit.fragment.TradeMarkPlayFragment;
import com.android.icredit.util.AppConfig;
import com.android.icredit.util.DateUtils;
import com.android.icredit.util.JsonUtils;
import com.android.icredit.util.NetworkUtils;
import com.android.icredit.util.ProgressHelper;
import com.android.icredit.util.ScreenUtils;
import com.android.icredit.view.ICreditMsgDialog;
import com.android.icredit.view.PagerSlidingTabStrip;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class EnterpriseInfoDetialActivity extends FragmentActivity{
	
	/**
	 * Lets a child fragment claim the back key. intercept returns true when the fragment handled
	 * the press itself, and onKeyDown then stops there; fillData registers the lawsuit fragment
	 * here.
	 */
	public interface BackInterceptor
	{
		boolean intercept();
	}
	
	/**
	 * Second back-key hook, checked only after BackInterceptor declines; fillData registers the
	 * trademark fragment here.
	 */
	public interface TabBackInterceptor
	{
		boolean intercept();
	}

	private LinearLayout backLayout;
	private LinearLayout menuLayout;
	private TextView nameText;
	private TextView typeText;
	/**
	 * Shows the last update time and, while enabled, starts a refresh through
	 * refreshClickListener; fillData disables it when the data was updated today.
	 */
	TextView refreshText;
	private RelativeLayout refreshLayout;
	ImageView refreshIcon;
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private LinearLayout commentLayout;
	private LinearLayout shareLayout;
	/**
	 * The collect and like layouts carry a Boolean tag holding the current state. The click
	 * handler casts that tag, so loadLoginInfo or a successful toggle must have set it before the
	 * first tap reaches the cast.
	 */
	LinearLayout collectLayout;
	LinearLayout praiseLayout;
	ImageView collectIcon;
	ImageView praiseIcon;
	TextView evaluateCountText;
	TextView praiseCountText;
	private InfoDetialTabsAdapter tabsAdapter;
	List<Fragment> fragments;
	private LawSuitFragment lawSuitFragment;
	private TradeMarkPlayFragment tradeMarkFragment;
	/**
	 * Intent extra. unique is the company key sent with every request here except sendReport, and
	 * it is also the DAO key; companyId is used only by the emailed report.
	 */
	String province;
	String companyId;
	/**
	 * Set from the detail response's updateTime; fillData parses it to fill the refresh row.
	 */
	String updateDate;
	String unique;
	/**
	 * A value of 1 routes the first load through EnterpriseDetailTask; any other value, including
	 * the default 0 when the extra is absent, uses requestDetail.
	 */
	private int pageFlag;
	PopupWindow rightMenuPopup;
	private TextView shareText;
	private TextView errorText;
	private TextView sendText;
	PopupWindow sendPopup;
	EditText emailEdit;
	private Button sendEmailButton;
	private View sendView;
	private View sendFlowView;
	BackInterceptor backInterceptor;
	TabBackInterceptor tabBackInterceptor;
	CompanyVO company;
	String statusText;
	String statusCode;
	/**
	 * Created lazily by whichever request runs first and then shared. The timeout is fixed at
	 * creation, so it is 10000 ms if requestDetail ran first and 5000 ms otherwise.
	 */
	private AsyncHttpClient httpClient;
	ProgressHelper progressHelper;
	private String loginJson;
	LoginVO login;
	ICreditMsgDialog msgDialog;
	/**
	 * Set to "0" when the saved login has a non-empty account and "1" otherwise; stays null when
	 * no login JSON is saved. Sent as the flag parameter to both collect endpoints and stored as
	 * remarks2 in the local row.
	 */
	private String accountFlag;
	Dialog loadingDialog;
	ImageView progressImage;
	ImageView progressHandImage;
	TextView timeText;
	private LinearLayout closeLayout;
	long startTime;
	Animation animation;
	private View rightMenuView;
	
	LinearLayout rootLayout;
	private final String tag = EnterpriseInfoDetialActivity.class.getSimpleName();
	/**
	 * Seven titles in the same order as the fragments fillData adds. The adapter pairs titles and
	 * fragments by index, so both lists must change together.
	 */
	private String[] tabTitles = new String[]{"登记信息","投资人","主要人员","诉讼","分支机构","变更记录","商标展示"};
	/**
	 * These lists start empty so fragments get an empty list, never null, when the response lacks
	 * a section; fillData replaces them only with non-null lists.
	 */
	private List<PartnerVO> partners = new ArrayList<PartnerVO>();
	private List<EmployeeVO> employees = new ArrayList<EmployeeVO>();
	private List<BrancheVO> branches = new ArrayList<BrancheVO>();
	private List<ChangeRecordsCVO> changeRecords = new ArrayList<ChangeRecordsCVO>();
	/**
	 * Shared by the initial load and the refresh, so starting either one cancels whichever is
	 * still running.
	 */
	AsyncTask<Void,Void,String> loadTask = null;
	String lastTask = null;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
	private SharedPreferences prefs = null;
	CollectDao collectDao = null;
	FavourDao favourDao = null;
	float density = 0;
	Timer timer = null;
	TimerTask timerTask = null;
	Message message = null;
	Handler timeHandler = null;
	InputMethodManager inputMethodManager = null;
	
	/**
	 * Built during construction on the main thread, so its messages run on the UI thread.
	 * showSendPopup posts message 2 so the keyboard toggle runs only after the popup has been
	 * shown.
	 */
	Handler uiHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					
					break;
					
				//弹出键盘
				case 2:
					// toggleSoftInput flips the current keyboard state rather than forcing it
					// open, so if the keyboard is already visible this call can hide it.
					inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					break;
	
				default:
					break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run first: it creates prefs and the DAOs that loadLoginInfo reads, and it reads
		// unique, which every request below needs.
		initIntentData();
		setContentView(R.layout.activity_enterprise_infodetial);
		// Views are bound before any request starts because the response callbacks write into
		// them.
		bindViews();
		bindListeners();
		
		// Without a connection no load, count or view request is made and only a toast appears;
		// the local collect and like state is still restored below.
		if(NetworkUtils.isNetworkAvailable(EnterpriseInfoDetialActivity.this)){
			if(pageFlag == 1){
				loadEnterpriseAsync();
			}else{
				requestDetail();
			}
			loadFavourCount();
			loadEvaluateCount();
			addViewCount();
		}else{
			Toast.makeText(EnterpriseInfoDetialActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
		}
		// Runs after the requests are queued. Their callbacks arrive later on the main thread, so
		// the like label set here is overwritten once loadFavourCount succeeds.
		loadLoginInfo();
	}

	/**
	 * Restores the login and local state from the JSON saved under login_data. It runs at startup
	 * and again when LoginActivity returns result 11.
	 */
	private void loadLoginInfo() {
		loginJson = prefs.getString("login_data", ""); 
		if(!TextUtils.isEmpty(loginJson)){
			login = JsonUtils.fromJson(loginJson, LoginVO.class);
			if(!TextUtils.isEmpty(login.getAccount())){
				accountFlag = "0";
			}else{
				accountFlag = "1";
			}
		}
		// Collect state is read only when a login exists, since collecting requires one; like
		// state below is read regardless.
		if(login != null){
			boolean isExists = collectDao.exists(unique);
			if(isExists){
				collectLayout.setTag(true);
				collectIcon.setImageResource(R.drawable.infodetial_collected);
			}else{
				collectLayout.setTag(false);
				collectIcon.setImageResource(R.drawable.infodetial_collect);
			}
		}
		
		// Like state lives in a local table keyed by unique. A liked company shows (1) in place of
		// (0) in the praise label until the server count arrives.
		boolean existsByUnique = favourDao.existsByUnique(unique);
		if(existsByUnique){
			praiseLayout.setTag(true);
			praiseIcon.setImageResource(R.drawable.infodetial_liked);
			praiseCountText.setText(getResources().getString(R.string.information_praise).replace("(0)", "(1)"));
		}else{
			praiseLayout.setTag(false);
			praiseIcon.setImageResource(R.drawable.infodetial_like);
		}
	}

	/**
	 * Missing extras leave province, companyId and unique null, and pageFlag falls back to 0.
	 */
	private void initIntentData() {
		Intent intent = this.getIntent();
		this.province = intent.getStringExtra("province");
		this.companyId = intent.getStringExtra("companyId");
		this.unique = intent.getStringExtra("unique");
		this.prefs = getSharedPreferences("O_ICREDIT",Context.MODE_PRIVATE);
		this.collectDao = new CollectDao(EnterpriseInfoDetialActivity.this);
		this.favourDao = new FavourDao(EnterpriseInfoDetialActivity.this);
		this.pageFlag = intent.getIntExtra("pageFlag", 0);
		this.progressHelper = new ProgressHelper(this);
		this.inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	private void bindViews() {
		rootLayout = (LinearLayout)findViewById(R.id.ll_infodetial_root);
		backLayout = (LinearLayout)findViewById(R.id.ll_information_back);
		menuLayout = (LinearLayout)findViewById(R.id.ll_information_menu);
		nameText = (TextView)findViewById(R.id.tv_infodetial_name);
		typeText = (TextView)findViewById(R.id.tv_infodetial_type);
		refreshText = (TextView)findViewById(R.id.tv_infodetial_refresh);
		refreshLayout = (RelativeLayout)findViewById(R.id.rl_infodetial_refresh);
		refreshIcon = (ImageView)findViewById(R.id.iv_rotate_update);
		tabStrip = (PagerSlidingTabStrip)findViewById(R.id.psts_infodetial_pages);
		viewPager = (ViewPager)findViewById(R.id.vp_infodetial_pages);
		commentLayout = (LinearLayout)findViewById(R.id.ll_infordetial_comment);
		shareLayout = (LinearLayout)findViewById(R.id.ll_infordetial_share);
		collectLayout = (LinearLayout)findViewById(R.id.ll_infordetial_collect);
		praiseLayout = (LinearLayout)findViewById(R.id.ll_infordetial_praise);
		collectIcon = (ImageView)findViewById(R.id.iv_information_collect);
		praiseIcon = (ImageView)findViewById(R.id.iv_information_favour);
		evaluateCountText = (TextView)findViewById(R.id.tv_information_evaluate_count);
		praiseCountText = (TextView)findViewById(R.id.tv_information_favour);
	}
	
	private void bindListeners() {
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Comment, share, collect and like all go to commentClickListener, which dispatches on the
		// view id.
		menuLayout.setOnClickListener(menuClickListener);
		commentLayout.setOnClickListener(commentClickListener);
		shareLayout.setOnClickListener(commentClickListener);
		collectLayout.setOnClickListener(commentClickListener);
		praiseLayout.setOnClickListener(commentClickListener);
		refreshText.setOnClickListener(refreshClickListener);
	}

	/**
	 * Builds the tabs from company once the detail has been parsed. With a null company it only
	 * shows a toast and leaves any existing tabs untouched. Each call creates a fresh fragment
	 * list and adapter.
	 */
	final void fillData(){
		if(company != null){
			if(company.getPartners() != null){
				partners = company.getPartners();
			}
			if(company.getEmployees() != null){
				employees = company.getEmployees();
			}
			if(company.getBranches() != null){
				branches = company.getBranches();
			}
			if(company.getChangeRecords() != null){
				changeRecords = company.getChangeRecords();
			}
			
			if(!TextUtils.isEmpty(company.getName())){
				nameText.setText(company.getName());
			}
			// Without a registration number the type line is hidden entirely rather than left
			// blank.
			if(!TextUtils.isEmpty(company.getNo())){
				typeText.setText(company.getNo());
			}else{
				typeText.setVisibility(View.GONE);
			}
			
			// Parsed with AppConfig.dateFormat. If the text does not match, the ParseException is
			// caught and the refresh row keeps its layout state. If the date is today, the refresh
			// link is disabled and its icon hidden, so data updated earlier today cannot be
			// refreshed from this screen.
			if(!TextUtils.isEmpty(updateDate)){
				try{
					Date date = AppConfig.dateFormat.parse(updateDate);
					refreshText.setText("更新："+DateUtils.formatDate(date));
					refreshLayout.setVisibility(View.VISIBLE);
					boolean today = DateUtils.isToday(date);
					if(today){
						refreshText.setEnabled(false);
						refreshIcon.setVisibility(View.GONE);
					}
				}catch(ParseException e){
					e.printStackTrace();
				}
			}
			fragments = new ArrayList<Fragment>();
			fragments.add(new RegisterInfoFragment(company));
			fragments.add(new InvestorInfoFragment(EnterpriseInfoDetialActivity.this, partners));
			fragments.add(new CompanyMainMenFragment(EnterpriseInfoDetialActivity.this, employees));
			// The lawsuit fragment (index 3) and the trademark fragment (index 6) are kept in
			// fields because each also serves as a back interceptor and as a tab click listener.
			// They are passed to setTab4ClickListener and setTab7ClickListener, which match the
			// fourth and seventh titles.
			lawSuitFragment = new LawSuitFragment(unique, company.getName());
			setBackInterceptor(lawSuitFragment);
			fragments.add(lawSuitFragment);
			fragments.add(new AffiliateGroupFragment(EnterpriseInfoDetialActivity.this, branches));
			fragments.add(new ChangeRecordFragment(EnterpriseInfoDetialActivity.this, changeRecords));
			tradeMarkFragment = new TradeMarkPlayFragment(company.getName());
			setTabBackInterceptor(tradeMarkFragment);
			fragments.add(tradeMarkFragment);
			tabsAdapter = new InfoDetialTabsAdapter(getSupportFragmentManager(), tabTitles, fragments);
			viewPager.setAdapter(tabsAdapter);
			viewPager.setCurrentItem(0);
			viewPager.setOffscreenPageLimit(0);
			tabStrip.setViewPager(viewPager);
			tabStrip.setTabChangeListener(tabChangeListener);
			tabStrip.setSelectedPosition(0);
			tabStrip.setTab7ClickListener(tradeMarkFragment);
			tabStrip.setTab4ClickListener(lawSuitFragment);
		}else{
			Toast.makeText(this, "暂未有更新", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Comment and like need a login whose accountStatus is not -1, while collect only checks that
	 * a login exists. Status 3 blocks all three with a toast. Without a login, the login prompt
	 * opens.
	 */
	private View.OnClickListener commentClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			
				//点击了评论
				case R.id.ll_infordetial_comment:
					if(login != null && -1 != login.getAccountStatus()){
						if(login.getAccountStatus() == 3){
							Toast.makeText(EnterpriseInfoDetialActivity.this, "您的账号已被管理员封禁", Toast.LENGTH_SHORT).show();
						}else{
							// Request code 2: when CommentActivity returns 14, onActivityResult
							// reloads the comment count.
							Intent intent = new Intent(this.getClass().getName());
							intent.setClass(EnterpriseInfoDetialActivity.this, CommentActivity.class);
							intent.putExtra("companyUnique", unique);
							intent.putExtra("companyName", nameText.getText().toString());
							EnterpriseInfoDetialActivity.this.startActivityForResult(intent, 2);
						}
					}else{
						showLoginDialog();
					}
					break;
				
				case R.id.ll_infordetial_share:
					// Sends a fixed text through the system chooser with a plain-text ACTION_SEND,
					// the same as the right menu's share entry.
					Intent sendIntent = new Intent();  
					String shareText = "我是文本信息";  
					sendIntent.setAction(Intent.ACTION_SEND);  
					sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);  
					sendIntent.setType("text/plain");  
					startActivity(Intent.createChooser(sendIntent, "请选择一个应用进行分享"));
					break;
				
				//点击了收藏
				case R.id.ll_infordetial_collect:
					if(login != null){
						if(login.getAccountStatus() == 3){
							Toast.makeText(EnterpriseInfoDetialActivity.this, "您的账号已被管理员封禁", Toast.LENGTH_SHORT).show();
						}else{
							// The tag holds the current state. true means already collected, so
							// toggleCollect(true) cancels, while false adds.
							boolean isCollect = (Boolean) v.getTag();
							if(isCollect){
								toggleCollect(true);
							}else{
								//（已封禁的用户无法收藏）
								if(login.getAccountStatus() != 3){
									toggleCollect(false);
								}
							
							}
						}
					}else{
						showLoginDialog();
					}
					break;
					
				//点击了点赞
				case R.id.ll_infordetial_praise:
					if(login != null && -1 != login.getAccountStatus()){
						if(login.getAccountStatus() == 3){
							Toast.makeText(EnterpriseInfoDetialActivity.this, "您的账号已被管理员封禁", Toast.LENGTH_SHORT).show();
						}else{
							// Same convention as collect: a true tag means already liked, so the
							// call cancels the like.
							boolean isFavor = (Boolean) v.getTag();
							if(isFavor){
								toggleFavour(true);
							}else{
								toggleFavour(false);
							}
						}
					}else{
						showLoginDialog();
					}
					break;
					
				default:break;
			}
		}
	};
	
	private View.OnClickListener refreshClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Prepares the timer dialog and then starts EnterpriseRefreshTask, which cancels any
			// load still running.
			showLoadingDialog();
			refreshEnterpriseAsync();
		}
	};
	
	public void loadEnterpriseAsync(){
		// Cancels a running task before replacing it. THREAD_POOL_EXECUTOR runs the task in
		// parallel with other AsyncTasks instead of on the default serial executor.
		if(loadTask != null && !loadTask.isCancelled()){
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new EnterpriseDetailTask(this);
		loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	
	/**
	 * Same cancel-and-replace pattern as loadEnterpriseAsync, using the refresh task.
	 */
	final void refreshEnterpriseAsync(){
		if(loadTask != null && !loadTask.isCancelled()){
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new EnterpriseRefreshTask(this);
		loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * GET with unique and province in the query. A non-empty body is parsed as CompanyVO, and its
	 * updateTime is saved for fillData's refresh row before the tabs are built. An empty body or a
	 * failure only shows a toast.
	 */
	public void requestDetail(){
		if(null == httpClient){
			httpClient = new AsyncHttpClient();
			httpClient.setTimeout(10000);
		}
		
		final String requestUrl = "http://app.example/enterprises/new/getEnterpriseDetail?unique="+unique+"&provice="+province;

		httpClient.get(requestUrl, new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				//请求网络
				uiHandler.sendEmptyMessage(1);
			}
			
			@Override
			public void onSuccess(String response) {
				if(!TextUtils.isEmpty(response)){
					company = JsonUtils.fromJson(response, CompanyVO.class);
					updateDate = company.getUpdateTime();
					fillData();
				}else{
					Toast.makeText(EnterpriseInfoDetialActivity.this, "没有获取到数据", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(Throwable error) {
				Toast.makeText(EnterpriseInfoDetialActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
			
		});
	}
	
	public void showLoadingDialog() {
		// Rebuilds the timer dialog from scratch, dismissing any previous one, and resets
		// startTime.
		if(loadingDialog != null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		View loadingView = LayoutInflater.from(EnterpriseInfoDetialActivity.this).inflate(R.layout.dialog_view_time, null);
		loadingDialog = new Dialog(EnterpriseInfoDetialActivity.this,R.style.Dialog_Normal_Msg);
		progressImage = (ImageView)loadingView.findViewById(R.id.duocimin_progress);
		progressHandImage = (ImageView)loadingView.findViewById(R.id.duocimin_progress_hand);
		timeText = (TextView)loadingView.findViewById(R.id.duocitvTime);
		closeLayout = (LinearLayout)loadingView.findViewById(R.id.ll_close_dialog);
		closeLayout.setVisibility(View.GONE);
		startTime = 0;
		// Messages with what 21 carry elapsed seconds in arg1; for example, arg1 5 shows 5秒. At
		// exactly 20 the close row appears and the label switches to the duoci_close string. Any
		// other message is ignored.
		timeHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 21){
					timeText.setText(msg.arg1+"秒");
					if(msg.arg1 == 20){
						closeLayout.setVisibility(View.VISIBLE);
						timeText.setText(getResources().getString(R.string.duoci_close));
					}
				}
			}
		};
		loadingDialog.setContentView(loadingView);
		loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// An outside touch cannot close the dialog. Dismissing it clears AppConfig.duocizhuzhong,
		// and showing it starts the rotate animation on the hand image.
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				AppConfig.duocizhuzhong = false;
			}
		});
		loadingDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				animation = AnimationUtils.loadAnimation(EnterpriseInfoDetialActivity.this, R.anim.rotate);
				progressHandImage.setAnimation(animation);
				animation.start();
			}
		});
	}
	
	/**
	 * isCollected is the current state. false posts addCollectData with the company's name,
	 * province, status and start date; true posts cancelCollectData with only the identity fields.
	 * Nothing is sent while company is still null.
	 */
	final void toggleCollect(final boolean isCollected){
		if(company == null){
			Toast.makeText(EnterpriseInfoDetialActivity.this, "没有获取到数据", Toast.LENGTH_SHORT).show();
			return;
		}
		if(null == httpClient){
			httpClient = new AsyncHttpClient();
			httpClient.setTimeout(5000);
		}
		
		RequestParams params = new RequestParams();
		String url = null;
		if(!isCollected){
			url = "https://app.example/enterprises/new/addCollectData";
			params.put("flag",accountFlag);
			params.put("key",login.getKey());
			params.put("account", login.getAccount());
			params.put("unique", unique);
			params.put("name",company.getName());
			params.put("provice",province);
			params.put("status",company.getStatus());
			params.put("startdate",company.getStartDate());
		}else{
			url = "https://app.example/enterprises/new/cancelCollectData";
			params.put("flag",accountFlag);
			params.put("key",login.getKey());
			params.put("account", login.getAccount());
			params.put("unique", unique);
		}
		httpClient.post(url, params, new AsyncHttpResponseHandler(){
			
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String response) {
				// Only a body of "0" or "1" counts as success, after which the icon, tag and local
				// CollectDao row follow the new state. Any other body changes nothing and shows no
				// message.
				if("0".equals(response) || "1".equals(response)){
					// The local row stores the login key and flag as remarks and today's date as
					// the creation date. On cancel the row is still built, but only unique is used
					// for the delete.
					CollectVO collect = new CollectVO();
					collect.setCustomerId(login.getAccount());
					collect.setRemarks1(login.getKey());
					collect.setRemarks2(accountFlag);
					collect.setName(company.getName());
					collect.setUnique(unique);
					collect.setProvice(province);
					collect.setStatus(company.getStatus());
					collect.setStartDate(company.getStartDate());
					collect.setCreDate(DateUtils.formatDate(new Date()));
					if(!isCollected){
						collectLayout.setTag(true);
						collectIcon.setImageResource(R.drawable.infodetial_collected);
						collectDao.insert(collect);
					}else{
						collectLayout.setTag(false);
						collectIcon.setImageResource(R.drawable.infodetial_collect);
						collectDao.deleteByUnique(unique);
					}
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
			
			@Override
			public void onFailure(Throwable error) {
				if(!isCollected){
					Toast.makeText(EnterpriseInfoDetialActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(EnterpriseInfoDetialActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Same add-or-cancel pattern as toggleCollect, except that only unique is posted and no loaded
	 * company data is required.
	 */
	final void toggleFavour(final boolean isFavor){
		if(null == httpClient){
			httpClient = new AsyncHttpClient();
			httpClient.setTimeout(5000);
		}
		
		RequestParams params = new RequestParams();
		params.put("unique", unique);
		String url = null;
		if(!isFavor){
			url = "http://app.example/enterprises/new/addFavour";
		}else{
			url = "http://app.example/enterprises/new/cancelFavour";
		}
		httpClient.post(url, params, new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String response) {
				if("0".equals(response) || "1".equals(response)){
					FavourVO collect = new FavourVO();
					collect.setUnique(unique);
					if(!isFavor){
						praiseLayout.setTag(true);
						praiseIcon.setImageResource(R.drawable.infodetial_liked);
						favourDao.insertByUnique(collect.getUnique());
					}else{
						praiseLayout.setTag(false);
						praiseIcon.setImageResource(R.drawable.infodetial_like);
						favourDao.deleteByUnique(unique);
					}
					// The count is reloaded only after a "0" or "1" response, so the label shows
					// the server's number and stays at the old count when the request fails.
					loadFavourCount();
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
			
			@Override
			public void onFailure(Throwable error) {
				if(!isFavor){
					Toast.makeText(EnterpriseInfoDetialActivity.this, "点赞失败", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(EnterpriseInfoDetialActivity.this, "取消点赞失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	
	}


	private PagerSlidingTabStrip.OnTabChangeListener tabChangeListener = new PagerSlidingTabStrip.OnTabChangeListener() {
		
		@Override
		public void tabChange(int selectPosition) {
			switch(selectPosition){
				case 0:break;
				case 1:break;
				case 2:break;
				case 3:break;
				case 4:break;
				case 5:break;
				case 6:break;
			}
		}
		
		@Override
		public void flowLeft() {
			
		}
		
		@Override
		public void flowRight() {
			
		}
	};
	
	private View.OnClickListener menuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showRightMenu();
		}
	};
	
	/**
	 * 加载点赞数量
	 */
	private void loadFavourCount() {
    	// Fetches the like count. The raw body replaces every "0" in the information_praise
    	// string, so a body of 12 turns (0) into (12). Failures leave the label as it is.
    	if(null == httpClient){
			httpClient = new AsyncHttpClient();
			httpClient.setTimeout(5000);
		}
    	
		final String requestUrl = "http://app.example/enterprises/new/getFavourCount?unique=#unique#";
    	
    	httpClient.get(requestUrl.replace("#unique#", unique), new AsyncHttpResponseHandler(){
    		@Override
    		public void onStart() {
            	super.onStart();
    		}
        	@Override
        	public void onSuccess(String response) {
				praiseCountText.setText(getResources().getString(R.string.information_praise).replace("0", response));
        	}
        	@Override
        	public void onFinish() {
        		super.onFinish();
        	}
        	@Override
        	public void onFailure(Throwable error) {  
        	}
        });
    }
    
	private void loadEvaluateCount() {
    	// Same replacement as loadFavourCount, applied to the information_evaluate string. It
    	// reruns when CommentActivity returns 14.
    	if(null == httpClient){
			httpClient = new AsyncHttpClient();
			httpClient.setTimeout(5000);
		}
    	
		final String requestUrl = "http://app.example/enterprises/new/getEvaluateCount?unique=#unique#";
    	
    	httpClient.get(requestUrl.replace("#unique#", unique), new AsyncHttpResponseHandler(){
    		@Override
    		public void onStart() {
            	super.onStart();
    		}
        	@Override
        	public void onSuccess(String response) {
				evaluateCountText.setText(getResources().getString(R.string.information_evaluate).replace("0", response));
        	}
        	@Override
        	public void onFinish() {
        		super.onFinish();
        	}
        	@Override
        	public void onFailure(Throwable error) {  
        	}
        });
	}
	
	private void addViewCount() {
    	// Posts unique once per creation of the screen while online; the plain response handler
    	// ignores the result.
    	if(null == httpClient){
			httpClient = new AsyncHttpClient();
			httpClient.setTimeout(5000);
		}
    	
		final String requestUrl = "http://app.example/enterprises/new/addView";
    	
    	RequestParams params = new RequestParams();
    	params.put("unique", unique);
    	httpClient.post(requestUrl, params, new AsyncHttpResponseHandler());
	}
	
	private View.OnClickListener rightMenuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each entry dismisses the menu and nulls rightMenuPopup, so showRightMenu always
			// builds a new one.
			switch(v.getId()){
					//点击了分享
					case R.id.tv_rightmenu_share:
						rightMenuPopup.dismiss();
						rightMenuPopup = null;
						Intent sendIntent = new Intent();  
						String shareText = "我是文本信息";  
						sendIntent.setAction(Intent.ACTION_SEND);  
						sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);  
						sendIntent.setType("text/plain");  
						startActivity(Intent.createChooser(sendIntent, "请选择一个应用进行分享"));
						break;
						
					//点击了报错
					case R.id.tv_rightmenu_error:
						rightMenuPopup.dismiss();
						rightMenuPopup = null;
						// Request code 3 opens ErrorCorrectionActivity with the shown name and
						// unique; onActivityResult takes no action for that code.
						startActivityForResult(new Intent(EnterpriseInfoDetialActivity.this,ErrorCorrectionActivity.class).putExtra("comName", nameText.getText().toString()).putExtra("comUnique", unique), 3);
						break;
						
					//点击了发送邮箱
					case R.id.tv_rightmenu_send:
						showSendPopup();
						rightMenuPopup.dismiss();
						rightMenuPopup = null;
						break;
						
					default:break;
			}
		}
	};
	
	final void showRightMenu(){
		// Builds a new menu popup on every tap. It is 130 dp wide, converted with
		// ScreenUtils.dipToPx, and anchored below the menu button, raised 8 dp. The transparent
		// background together with outside-touchable lets a tap outside close it.
		rightMenuView = (View)getLayoutInflater().inflate(R.layout.popup_detial_rightmenu, null,false);
		shareText = (TextView)rightMenuView.findViewById(R.id.tv_rightmenu_share);
		errorText = (TextView)rightMenuView.findViewById(R.id.tv_rightmenu_error);
		sendText = (TextView)rightMenuView.findViewById(R.id.tv_rightmenu_send);
		shareText.setOnClickListener(rightMenuClickListener);
		errorText.setOnClickListener(rightMenuClickListener);
		sendText.setOnClickListener(rightMenuClickListener);
		rightMenuPopup = new PopupWindow(rightMenuView, ScreenUtils.dipToPx(this, 130), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		rightMenuPopup.setOutsideTouchable(true);
		rightMenuPopup.setFocusable(true);
		rightMenuPopup.setBackgroundDrawable(new ColorDrawable(0));
		rightMenuPopup.showAsDropDown(menuLayout, 0, -ScreenUtils.dipToPx(this, 8));
	}
	
	final void showSendPopup(){
		// Opens a full-screen popup prefilled with the login's email, with the cursor placed after
		// the last character. The send button and the v_sendmail_flow view share
		// sendClickListener.
		sendView = (View)getLayoutInflater().inflate(R.layout.popup_rightmenu_send, null,false);
		emailEdit = (EditText)sendView.findViewById(R.id.edt_detialsend_email);
		sendEmailButton = (Button)sendView.findViewById(R.id.btn_detialsend_email);
		sendFlowView = sendView.findViewById(R.id.v_sendmail_flow);
		if(login != null){
			if(!TextUtils.isEmpty(login.getEmail())){
				emailEdit.setText(login.getEmail());
				emailEdit.setSelection(login.getEmail().length());
			}
		}
		sendEmailButton.setOnClickListener(sendClickListener);
		sendFlowView.setOnClickListener(sendClickListener);
		sendPopup = new PopupWindow(sendView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		sendPopup.setOutsideTouchable(true);
		sendPopup.setFocusable(true);
		sendPopup.setBackgroundDrawable(new ColorDrawable(0));
		sendPopup.showAsDropDown(menuLayout, 0, 0);
		sendPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		uiHandler.sendEmptyMessage(2);
	}
	
	private View.OnClickListener sendClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Checks an empty field first, then the format with AppConfig.checkEmail. Only a
			// passing address hides the keyboard, closes the popup and calls sendReport with
			// companyId. Tapping v_sendmail_flow only closes the popup.
			switch(v.getId()){
					//确认发送邮箱
					case R.id.btn_detialsend_email:
						String email = emailEdit.getText().toString().trim();
						if(TextUtils.isEmpty(email)){
							Toast.makeText(EnterpriseInfoDetialActivity.this, "输入邮箱地址", Toast.LENGTH_SHORT).show();
						}else if(!AppConfig.checkEmail(email)){
							Toast.makeText(EnterpriseInfoDetialActivity.this, "请输入正确的邮箱格式", Toast.LENGTH_SHORT).show();
						}else{
							AppConfig.keyboardHiddenToLost(EnterpriseInfoDetialActivity.this);
							sendPopup.dismiss();
							sendPopup = null;
							sendReport(email, companyId);
						}
						break;
						
					//点击了邮箱布局区
					case R.id.v_sendmail_flow:
						sendPopup.dismiss();
						sendPopup = null;
						break;
						
					default:break;
			}
		}
	};
	
	private void sendReport(String email, String companyId) {
		// GET with companyId and the email substituted into the query. A body of exactly "0" means
		// sent; any other body, or a failure, shows the failure toast.
		if(null == httpClient){
			httpClient = new AsyncHttpClient();
			httpClient.setTimeout(5000);
		}
		
		final String requestUrl = "http://app.example/enterprises/new/sendReport?companyId=#companyId#&email=#email#&reportType=level1";
		
		httpClient.get(requestUrl.replace("#companyId#", companyId).replace("#email#", email), new AsyncHttpResponseHandler(){
			
			@Override
			public void onSuccess(String response) {
				if("0".equals(response)){
					Toast.makeText(EnterpriseInfoDetialActivity.this, "已成功发送邮箱", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(EnterpriseInfoDetialActivity.this, "邮箱发送失败", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
			
			@Override
			public void onFailure(Throwable error) {
				Toast.makeText(EnterpriseInfoDetialActivity.this, "邮箱发送失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics session tracking is paired: pause here, resume in onResume.
		MobclickAgent.onPause(this); 
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onDestroy() {
		// Shuts down the wrapped HTTP client's connection manager so pooled connections close, and
		// drops the shared client. It also cancels the running load task and releases
		// progressHelper; the other fields are only nulled.
		super.onDestroy();
		if(loadingDialog != null){
			loadingDialog = null;
		}
		if(httpClient != null){
			httpClient.getHttpClient().getConnectionManager().shutdown();
			httpClient = null;
		}
		if(loadTask != null && !loadTask.isCancelled()){
			loadTask.cancel(true);
			loadTask = null;
		}
		if(null != collectDao){
			collectDao = null;
		}
		if(null != favourDao){
			favourDao = null;
		}
		if(null != timeHandler){
			timeHandler = null;
		}
		if(null != prefs){
			prefs = null;
		}
		if(null != progressHelper){
			progressHelper.release();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is LoginActivity, where result 11 reloads the login state. Code 2 is
		// CommentActivity, where result 14 reloads the comment count. Code 3 is
		// ErrorCorrectionActivity and needs nothing.
		switch(requestCode){
			case 1:
				if(resultCode == 11){
					loadLoginInfo();
				}
				break;
				
			case 2:
				if(resultCode == 14){
					loadEvaluateCount();
				}
				break;
				
			case 3:break;
		}
	}
	
	public BackInterceptor getBackInterceptor() {
		return backInterceptor;
	}

	public void setBackInterceptor(BackInterceptor backInterceptor) {
		this.backInterceptor = backInterceptor;
	}
	
	public TabBackInterceptor getTabBackInterceptor() {
		return tabBackInterceptor;
	}

	public void setTabBackInterceptor(TabBackInterceptor tabBackInterceptor) {
		this.tabBackInterceptor = tabBackInterceptor;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the lawsuit fragment first, then to the trademark fragment. If either
		// returns true, the method returns false without calling super, so the default back
		// handling does not run and the activity stays open. Other keys go straight to super.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if((backInterceptor != null && backInterceptor.intercept())){
				return false;
			}
			if((tabBackInterceptor != null && tabBackInterceptor.intercept())){
				return false;
			}
			return super.onKeyDown(keyCode, event);
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	final void showLoginDialog(){
		// The positive button only dismisses the dialog; the negative one dismisses it and opens
		// LoginActivity with request code 1. An outside tap also closes it.
		msgDialog = new ICreditMsgDialog.Builder(EnterpriseInfoDetialActivity.this)
	    .setTitle(getResources().getString(R.string.login_top_title))
	    .setMessage(getResources().getString(R.string.login_username_nologin))
	    .setPositiveButton(getResources().getString(R.string.login_username_cancel), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	           msgDialog.dismiss();
	           msgDialog = null;
	        }
	     }).setNegativeButton(getResources().getString(R.string.dialog_login), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	msgDialog.dismiss();
	        	msgDialog = null;
	           startActivityForResult(new Intent(EnterpriseInfoDetialActivity.this,LoginActivity.class), 1);
	        }
	    }).create();
	    msgDialog.setCanceledOnTouchOutside(true);
	    int systemWidth = ScreenUtils.getScreenWidth(this);
	    // Four fifths of the screen width, for example 864 px on a 1080 px screen.
	    msgDialog.getWindow().setLayout(systemWidth*4/5, ViewGroup.LayoutParams.WRAP_CONTENT);
	    msgDialog.show();
	}
	
}
