/*
 * Shows one discussion thread and its replies. onCreate reads the saved login record, takes
 * category, position and threadId from the intent, and builds the list with a header view. It then
 * starts the first load, builds the login dialog and attaches the click handlers. The task,
 * handler and listener classes all receive this activity; bindDetail copies the shared detail
 * field into the header and reply list and sets a result for the caller. Each task field cancels
 * its previous task before storing a new one, and onDestroy cancels both task fields.
 */
package com.android.icredit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.icredit.adapter.ReplyAdapter;
import com.android.icredit.db.FavourDao;
import com.android.icredit.entity.CommounitVO;
import com.android.icredit.entity.LoginVO;
import com.android.icredit.entity.ReplyVO;
import com.android.icredit.util.ImageOptions;
import com.android.icredit.util.JsonUtils;
import com.android.icredit.util.ScreenUtils;
import com.android.icredit.view.CirculeImageView;
import com.android.icredit.view.ICreditMsgDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;
import zrc.widget.ZrcListView.OnStartListener;

/**
 * @ClassName: DetialExchangeActivity
 * @Description: 信息交流（案例反馈、功能更新）的答疑解惑页面
 * 
 */
public class DetialExchangeActivity extends Activity {

	/**
	 * Used as the key for both the analytics page start in onResume and the page end in onPause,
	 * so the two calls pair up.
	 */
	private static final String PAGE_NAME = "DetialExchange";
	/**
	 * Raw JSON stored under "login_data". When it is empty, loginUser keeps its previous value,
	 * which is null on the first call.
	 */
	private String loginData;
	LoginVO loginUser;
	AsyncTask<Void, Void, String> detailTask;
	private ImageLoader imageLoader;

	private LinearLayout backLayout;
	private TextView titleView;
	private Button submitButton;

	private View headerView;
	private CirculeImageView photoView;
	private TextView nameView;
	private TextView dateView;
	private TextView contentView;

	private LinearLayout favourLayout;
	ImageView favourIcon;
	TextView favourCountView;

	private TextView attentionView;
	private TextView commentCountView;

	ImageView progressImage;
	ImageView progressHandImage;
	TextView timeText;
	private LinearLayout closeLayout;
	long elapsedTime;
	Dialog waitDialog;
	Animation topAnimation;

	CommounitVO detail;
	private List<ReplyVO> replies = new ArrayList<ReplyVO>();
	private ReplyAdapter adapter;

	String sourceTag;
	String category;
	String threadId;
	/**
	 * Row position passed in by the caller; bindDetail sends it back in the result so the caller
	 * knows which row the counts belong to.
	 */
	int position;
	private SimpleHeader header;

	private SharedPreferences prefs = null;

	FavourDao favourDao = null;
	/**
	 * Set in initViews: false when a favour record exists for this thread and the logged-in user,
	 * true otherwise.
	 */
	boolean favoured = true;

	ZrcListView listView;
	View bottomDivider;
	EditText commentEdit;
	ICreditMsgDialog loginDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initViews, which reads loginUser to choose the favour icon.
		loadLoginData();
		setContentView(R.layout.activity_info_exchange_detial);
		Intent intent = getIntent();
		category = intent.getStringExtra("category");
		position = intent.getIntExtra("position", 0);
		threadId = intent.getStringExtra("threadId");

		imageLoader = ImageLoader.getInstance();
		// Created before initViews because initViews queries it for the current thread.
		favourDao = new FavourDao(DetialExchangeActivity.this);

		initViews();
		loadDetail(true);

		initLoginDialog();
		bindListeners();
	}
	
	private void loadLoginData(){
		// 处理登录信息
		prefs = getSharedPreferences("O_ICREDIT", Context.MODE_PRIVATE);
		loginData = prefs.getString("login_data", "");
		if (!TextUtils.isEmpty(loginData)) {
			loginUser = JsonUtils.fromJson(loginData, LoginVO.class);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(PAGE_NAME);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(PAGE_NAME);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (detailTask != null && !detailTask.isCancelled()) {
			detailTask.cancel(true);
			detailTask = null;
		}
		
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
			loadTask = null;
		}
		// Dismissing the wait dialog also stops its timers.
		if (waitDialog != null) {
			waitDialog.dismiss();
			waitDialog = null;
		}
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.ll_exchange_back);
		titleView = (TextView) findViewById(R.id.tv_exchange_title);
		// Category codes "A", "B" and "C" each pick a title string; any other value keeps the
		// title from the layout.
		if ("A".equals(category)) {
			titleView.setText(getResources().getString(
					R.string.commounity_menu_exchange));
		} else if ("B".equals(category)) {
			titleView.setText(getResources().getString(
					R.string.commounity_menu_errorfeed));
		} else if ("C".equals(category)) {
			titleView.setText(getResources().getString(
					R.string.commounity_menu_funcimpro));
		}

		listView = (ZrcListView) findViewById(R.id.lv_detial_exchange);
		commentEdit = (EditText) findViewById(R.id.edt_exchange_detial);
		submitButton = (Button) findViewById(R.id.btn_submit_exchange);

		bottomDivider = (View) findViewById(R.id.list_bottom_divider);
		

		headerView = LayoutInflater.from(DetialExchangeActivity.this).inflate(
				R.layout.header_listview_exchange_detial, null);
		photoView = (CirculeImageView) headerView
				.findViewById(R.id.iv_user_photourl);
		nameView = (TextView) headerView.findViewById(R.id.tv_exchange_username);
		dateView = (TextView) headerView.findViewById(R.id.tv_exchange_date);
		contentView = (TextView) headerView
				.findViewById(R.id.tv_exchange_content);
		favourLayout = (LinearLayout) headerView
				.findViewById(R.id.ll_exchange_favour);
		favourIcon = (ImageView) headerView
				.findViewById(R.id.iv_commdetial_favourcount);
		// The && chain short-circuits, so the DAO is queried only when a user with a non-empty id
		// is logged in.
		if (loginUser != null && !TextUtils.isEmpty(loginUser.getId())
				&& favourDao.existsByThreadAndUser(threadId, loginUser.getId())) {
			favoured = false;
			favourIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.infodetial_liked));
		} else {
			favoured = true;
			favourIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.other_01));
		}
		favourCountView = (TextView) headerView
				.findViewById(R.id.tv_exchange_favourount);
		attentionView = (TextView) headerView
				.findViewById(R.id.tv_exchange_attention);
		commentCountView = (TextView) headerView
				.findViewById(R.id.tv_exchange_comment);


		header = new SimpleHeader(this);
		header.setTextColor(getResources().getColor(R.color.common_bg_blue));
		header.setCircleColor(getResources().getColor(R.color.common_bg_blue));

		listView.setHeadable(header);
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		// A pull on the list calls fetchDetail, which replaces any refresh task that is still
		// running.
		listView.setOnRefreshStartListener(new OnStartListener() {
			@Override
			public void onStart() {
				fetchDetail();
			}
		});
		// Passing false keeps the header row from being selectable as a list item.
		listView.addHeaderView(headerView, null, false);
	}

	AsyncTask<Void, Void, String> loadTask;

	final void loadDetail(boolean needDialog) {
		// Any earlier load is cancelled with interruption allowed before the new task replaces it
		// in the field.
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
			loadTask = null;
		}
		// THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting in
		// the serial queue.
		loadTask = new ExchangeDetailLoadTask(this, needDialog)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	final void bindDetail() {
		if (detail != null) {
			if (!TextUtils.isEmpty(detail.getPhotoUrl())) {
				imageLoader.displayImage(detail.getPhotoUrl(), photoView, ImageOptions.getDefaultOptions());
			}
			nameView.setText(detail.getName());
			// Shows only the first ten characters of the creation date, so the string must have at
			// least ten characters.
			dateView.setText(detail.getCreatedDate().substring(0, 10));
			contentView.setText(detail.getToptic());

			// replace swaps every "0" character in the resource text for the count, so that text
			// works as a template for all three counters.
			favourCountView.setText(getResources().getString(
					R.string.exchange_content_account)
					.replace("0", "" + detail.getFavoutCount()));

			// Result code 80 carries the category, position and current counts. It is set again on
			// every bind, so the caller receives the latest values when the activity finishes.
			Intent intent = new Intent();
			intent.putExtra("category", category);
			intent.putExtra("position", position);
			intent.putExtra("favourcount", detail.getFavoutCount());
			intent.putExtra("viewcount", detail.getViewCount());
			intent.putExtra("replycount", detail.getReplys().size());
			setResult(80, intent);

			attentionView.setText(getResources().getString(
					R.string.exchange_content_account).replace("0",
					"" + detail.getViewCount()));
			commentCountView.setText(getResources().getString(
					R.string.exchange_content_account).replace("0",
					"" + detail.getReplys().size()));

			// Copies the replies in reverse order. With three replies, i = 0, 1, 2 takes indexes
			// 2, 1, 0, so the last reply in detail shows first.
			replies.clear();
			List<ReplyVO> reversedReplies = detail.getReplys();
			int count = reversedReplies.size();
			for (int i = 0; i < count; i++) {
				replies.add(reversedReplies.get(count - i - 1));
			}
			// The divider under the list is hidden when there are no replies.
			if (replies.size() <= 0) {
				bottomDivider.setVisibility(View.INVISIBLE);
			} else {
				bottomDivider.setVisibility(View.VISIBLE);
			}
			// A new adapter is built on every bind, which also resets the list to the fresh
			// replies.
			adapter = new ReplyAdapter(DetialExchangeActivity.this, replies);
			listView.setAdapter(adapter);
		}
	}

	private void bindListeners() {
		backLayout.setOnClickListener(backClickListener);
		submitButton.setOnClickListener(submitClickListener);
		favourLayout.setOnClickListener(favourClickListener);
	}

	final void fetchDetail() {
		if (detailTask != null && !detailTask.isCancelled()) {
			detailTask.cancel(true);
			detailTask = null;
		}
		detailTask = new ExchangeDetailRefreshTask(this)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	/**
	 * Shares detailTask with fetchDetail, so a reload cancels a pull refresh in progress. Unlike
	 * fetchDetail, it runs on the default serial executor.
	 */
	protected void refreshData() {
		if (detailTask != null && !detailTask.isCancelled()) {
			detailTask.cancel(true);
			detailTask = null;
		}
		detailTask = new ExchangeDetailReloadTask(this).execute(null, null, null);

	}

	// 2s后刷新界面
	final void delayedRefresh() {
		// delayHandler is created on the main thread with the activity, so bindDetail runs on the
		// UI thread after 2000 ms.
		delayHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				bindDetail();
			}
		}, 2000);
	}

	// 提交回复
	private View.OnClickListener submitClickListener = new ExchangeSubmitClickListener(this);

	// 关注
	private View.OnClickListener favourClickListener = new ExchangeFavourClickListener(this);

	/**
	 * Built during construction on the main thread, so messages sent to it from background tasks
	 * are handled on the UI thread.
	 */
	Handler uiHandler = new ExchangeDetailHandler(this);

	private Handler delayHandler = new Handler();

	// 返回
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private void initLoginDialog() {
		loginDialog = new ICreditMsgDialog.Builder(DetialExchangeActivity.this)
				.setTitle(getResources().getString(R.string.login_top_title))
				.setMessage(
						getResources().getString(
								R.string.login_username_nologin))
				.setPositiveButton(
						getResources().getString(
								R.string.login_username_cancel),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								loginDialog.dismiss();
							}
						})
				.setNegativeButton(
						getResources().getString(R.string.dialog_login),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								loginDialog.dismiss();

								Intent intent = new Intent(
										DetialExchangeActivity.this,
										LoginActivity.class);
								// Request code 60. onActivityResult checks only the result code,
								// and 11 triggers a reload of the login data.
								startActivityForResult(intent, 60);
							}
						}).create();

		loginDialog.setCanceledOnTouchOutside(false);
		// The dialog is four fifths of the screen width, for example 864 px on a 1080 px screen.
		int windowWidth = ScreenUtils.getScreenWidth(DetialExchangeActivity.this);
		loginDialog.getWindow().setLayout(windowWidth * 4 / 5,
				LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 11:
			// 处理登录信息
			loadLoginData();
			break;
		}
	}

	/**
	 * Current angle of the clock hand in degrees; each 50 ms tick lowers it by 15.
	 */
	float rotation = 0.0F;
	/**
	 * A single Timer thread runs both the hand animation task and the one-second counter task.
	 */
	Timer countdownTimer = null;
	TimerTask countdownTask = null;
	/**
	 * Last message sent to timerHandler. A non-null value tells the dismiss listener that queued
	 * messages may need removing.
	 */
	Message pendingMessage = null;
	Handler timerHandler = null;

	public void showWaitDialog() {

		// Dismissing an earlier dialog fires its dismiss listener, which stops its timers before
		// the new dialog and handler are built.
		if (waitDialog != null) {
			waitDialog.dismiss();
			waitDialog = null;
		}

		LayoutInflater inflater = LayoutInflater.from(this);
		View dialogview = inflater.inflate(R.layout.dialog_view_time, null);

		progressImage = (ImageView) dialogview
				.findViewById(R.id.duocimin_progress);
		progressHandImage = (ImageView) dialogview
				.findViewById(R.id.duocimin_progress_hand);
		timeText = (TextView) dialogview.findViewById(R.id.duocitvTime);
		closeLayout = (LinearLayout) dialogview
				.findViewById(R.id.ll_close_dialog);
		closeLayout.setVisibility(View.GONE);
		elapsedTime = 0;
		timerHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// elapsedTime counts seconds, so the dialog closes itself once 3600 seconds (60
				// minutes) have passed.
				if (elapsedTime / 60 >= 60) {
					waitDialog.dismiss();
					waitDialog = null;
				} else {
					// The close control appears on the fifth tick, five seconds after the dialog
					// is shown.
					if (elapsedTime == 5) {
						closeLayout.setVisibility(View.VISIBLE);
					}
					// Formats the time as minutes, tens of seconds and unit seconds: 75 gives
					// "1:15" and 7 gives "0:07".
					timeText.setText((elapsedTime / 60) + ":"
							+ (elapsedTime % 60 / 10) + (elapsedTime % 60 % 10));
				}
			}
		};

		waitDialog = new Dialog(this, R.style.Dialog_Normal_Msg);
		waitDialog.setContentView(dialogview);
		waitDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		waitDialog.setCanceledOnTouchOutside(false);
		waitDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Resets the angle and counter so that the next dialog starts from zero.
				rotation = 0.0f;
				elapsedTime = 0;
				if (countdownTask != null) {
					countdownTask.cancel();
					countdownTask = null;
				}
				if (countdownTimer != null) {
					countdownTimer.cancel();
					countdownTimer = null;
				}
				if (pendingMessage != null) {
					// Message.obtain leaves what at 0, so removeMessages(0) drops every tick still
					// queued for this handler.
					timerHandler.removeMessages(0);
					pendingMessage = null;
				}
				timeText.setText("0:00");
			}
		});
		waitDialog.setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				countdownTask = new TimerTask() {
					@Override
					public void run() {
						// While rotation stays at or below 360, the start and end angles are both
						// rotation - 15. Together with setFillAfter, this turns the hand 15
						// degrees against the clock on each tick, so one full turn takes 24 ticks,
						// or 1.2 seconds.
						RotateAnimation rotate = new RotateAnimation(
								rotation - 15,
								rotation > 360.0f ? rotation - 360.0f : rotation
										- 15,
								RotateAnimation.RELATIVE_TO_SELF, 0.5f,
								RotateAnimation.RELATIVE_TO_SELF, 0.5f);
						rotate.setDuration(50);
						rotate.setFillAfter(true);
						// The task runs on the Timer thread, so the animation is started through
						// runOnUiThread.
						runOnUiThread(new Runnable() { public void run() { progressHandImage.startAnimation(rotate); } });
						rotation -= 15;
					}
				};
				countdownTimer = new Timer();
				// The hand task starts at once and repeats every 50 ms.
				countdownTimer.schedule(countdownTask, 0, 50);

				TimerTask timerTask = new TimerTask() {
					@Override
					public void run() {
						// The counter is increased on the Timer thread, and the handler reads it
						// on the UI thread when the message arrives.
						elapsedTime++;
						pendingMessage = Message.obtain();
						timerHandler.sendMessage(pendingMessage);
					}
				};

				// The counter task uses the same Timer and fires at once and then every 1000 ms.
				// Cancelling countdownTimer on dismiss therefore stops both tasks.
				countdownTimer.schedule(timerTask, 0, 1000);
			}
		});
	}

}
