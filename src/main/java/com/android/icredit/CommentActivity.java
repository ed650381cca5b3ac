/*
 * Shows the comments for one company, named by the companyUnique and companyName extras, and lets
 * the user submit a new comment. initData reads the stored login to set commentType before the
 * views are built, and message 1 is posted to the handler once setup is done. Loading and
 * submitting both run as AsyncTasks held in the single loadTask field, and each cancels any
 * running task before starting. showLoadingDialog builds a custom progress dialog whose timer and
 * view fields are shared with helper listener and handler classes. The back key sets result code
 * 14 when resultOnBack is set.
 */
package com.android.icredit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.icredit.adapter.CommentAdapter;
import com.android.icredit.db.EvaluateDao;
import com.android.icredit.entity.EvaluteVO;
import com.android.icredit.entity.LoginVO;
import com.android.icredit.util.JsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CommentActivity extends Activity {
	private final String TAG = "CompanyComment";
	
	/** 返回按钮 */
	private LinearLayout backLayout;
	/** titleView */
	private TextView titleView;
	/** 评论列表 */
	ListView listView;
	
	/** 评论输入框 */
	EditText commentEdit;
	/** 加载提示 */
	LinearLayout tipLayout;
	
	/** 评论适配器 */
	CommentAdapter adapter;
	/** 评论数据 */
	List<EvaluteVO> comments = new ArrayList<EvaluteVO>();
	/** 调用接口类型 */
	String commentType;
	/** 加载评论数据的AsyncTask */
	AsyncTask<Void, Void, String> loadTask;
	

	
	
	/** 当前登录人的登录信息 */
	LoginVO loginVO;
	/** 登录信息字符串 */
	private String loginData;
	/** SharedPreferences对象 */
	private SharedPreferences prefs = null;
	/** 数据库存取类 */
	EvaluateDao evaluateDao = null;
	
	/** 按返回键时是否设置结果码 */
	boolean resultOnBack = false;
	
	/** 公司标识 */
	String companyUnique;
	/** 公司名称 */
	String companyName;
	
	/**
	 * Created at field initialization, before onCreate runs, and given this activity.
	 */
	Handler handler = new CommentHandler(this);
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始化数据
		initData();
		// initData runs first because bindListeners later sets the title from companyName.
		setContentView(R.layout.activity_comment);
		
		//获取控件
		initViews();
		
		//监听器
		bindListeners();
		
		//主动加载数据
		handler.sendEmptyMessage(1);
	}	
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		Intent intent = getIntent(); // 获得intent对象
		companyUnique = intent.getStringExtra("companyUnique");
		companyName = intent.getStringExtra("companyName");
		
		prefs = getSharedPreferences("O_ICREDIT", Context.MODE_PRIVATE);
		// With the "" default, a missing login leaves loginVO and commentType null.
		loginData = prefs.getString("login_data", "");
		if(!TextUtils.isEmpty(loginData)){
			loginVO = JsonUtils.fromJson(loginData, LoginVO.class);
			// commentType is "0" when the stored account is non-empty and "1" otherwise.
			if (!TextUtils.isEmpty(loginVO.getAccount())) {
				commentType = "0";
			} else {
				commentType = "1";
			}
		}
		
		evaluateDao = new EvaluateDao(this);
	}
	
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
	

	
	/**
	 * 初始化Views
	 */
	private void initViews(){
		backLayout = (LinearLayout)findViewById(R.id.ll_comment_back);
		titleView = (TextView) findViewById(R.id.tv_comment_title);
		listView = (ListView) findViewById(R.id.lv_comment);
		tipLayout = (LinearLayout) findViewById(R.id.ll_comment_tip);
		commentEdit = (EditText) findViewById(R.id.edt_comment);
		submitButton = (Button) findViewById(R.id.btn_submit_comment);
	}

	
	/**
	 * 绑定监听器
	 */
	private void bindListeners(){
		// 返回
		backLayout.setOnClickListener(new CommentBackClickListener(this));
		
		// 标题
		titleView.setText(companyName);
		
		// 评价按钮
		submitButton.setOnClickListener(new CommentSubmitClickListener(this));
	}
	
	/**
	 * 评论列表
	 * @param isRefresh 是否刷新
	 */
	public void loadComments(final boolean isRefresh){
		// Cancels the running load or submit task with interruption, so only the newest task stays
		// active.
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
			loadTask = null;
		}
		// isRefresh is passed to the task, which decides how to treat the loaded data.
		loadTask = new CommentLoadTask(this, isRefresh);
		loadTask.execute(null, null, null);
    }
	
	/** 提交评论按钮 */
	private Button submitButton;
	/** 即将提交的评论 */
	String pendingComment;
	
	/**
	 * 提交评论
	 */
	final void submitComment(){
		// Shares loadTask with loadComments, so submitting cancels a load in progress and a later
		// load cancels a submit.
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new CommentSubmitTask(this);
		loadTask.execute(null, null, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the running task so it does not go on for a destroyed activity.
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
			loadTask = null;
		}
		
		if (prefs != null) {
			prefs = null;
		}
		
		if (evaluateDao != null) {
			evaluateDao = null;
		}
	}
	
	float commentRating = 0.0f;
	

	Dialog progressDialog; // 进度提示对话框

	/**
	 * Builds the dialog but does not show it; the caller must call show(), which triggers the show
	 * listener.
	 */
	public void showLoadingDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		
		LayoutInflater factory = LayoutInflater.from(this);
		// 获得自定义布局
		View loadingDialogView = factory.inflate(R.layout.dialog_view_time, null);
		progressImage = (ImageView) loadingDialogView.findViewById(R.id.duocimin_progress);
		progressHand = (ImageView) loadingDialogView.findViewById(R.id.duocimin_progress_hand);
		timeText = (TextView) loadingDialogView.findViewById(R.id.duocitvTime);
		// 关闭按钮
		closeLayout = (LinearLayout) loadingDialogView.findViewById(R.id.ll_close_dialog);
		// The close button is hidden, so the dialog cannot be closed from its own layout.
		closeLayout.setVisibility(View.GONE);
		
		// Resets the elapsed counter so each new dialog starts from zero.
		elapsedTime = 0;
		
		dialogHandler = new CommentDialogHandler(this);
		progressDialog = new Dialog(this, R.style.Dialog_Normal_Msg);
		// 设置布局
		progressDialog.setContentView(loadingDialogView);
		Window window = progressDialog.getWindow();
		// 宽高自适应内容
		window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A touch outside does not cancel the dialog.
		progressDialog.setCanceledOnTouchOutside(false);
		// 设置关闭事件
		progressDialog.setOnDismissListener(new CommentDialogDismissListener(this));
		// 设置显示事件
		progressDialog.setOnShowListener(new CommentDialogShowListener(this));
	}

	ImageView progressImage;
	ImageView progressHand;
	TextView timeText;
	long elapsedTime;
	Animation loadingAnimation;
	private LinearLayout closeLayout;
	Timer timer;
	TimerTask timerTask;
	Message message;
	Handler dialogHandler;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//按物理返回键时设置结果码
		if (keyCode == KeyEvent.KEYCODE_BACK && resultOnBack) {
			// Result code 14 is set only for the hardware back key while resultOnBack is true; the
			// title-bar back button goes through CommentBackClickListener.
			setResult(14);
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
