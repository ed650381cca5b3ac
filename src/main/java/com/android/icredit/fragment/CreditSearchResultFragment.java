/*
 * Shows the results of a credit search for a name in one province. When the view is created, it
 * opens a loading dialog, clears the shared job id and starts a query task. handleResponse decodes
 * each JSON response by its status: it shows partial rows, finishes the search, shows a server
 * message, asks for a validation code, or polls again through pollJobStatus. The static jobId
 * links the first query to later polls. SearchCountDownTimer bounds the search; when it finishes,
 * it cancels both tasks and shows whatever rows were gathered. Finished searches with rows are
 * written to history through HistoryDao.
 */
package com.android.icredit.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.icredit.R;
import com.android.icredit.SearchResultActivity;
import com.android.icredit.adapter.SearchResultAdapter;
import com.android.icredit.db.HistoryDao;
import com.android.icredit.entity.NewCityVO;
import com.android.icredit.entity.ScanHistoryVO;
import com.android.icredit.entity.SearchResultVO;
import com.android.icredit.util.CityParser;
import com.android.icredit.util.NetworkUtils;
import com.android.icredit.util.ScreenUtils;
import com.android.icredit.view.ICreditMsgDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 征信查询结果
 * 
 */
public class CreditSearchResultFragment extends Fragment {

	/**
	 * 异步查询的唯一标识
	 */
	static String jobId = "";

	/**
	 * Reset to 0 each time showLoadingDialog rebuilds the dialog.
	 */
	long starttime;
	/**
	 * Every path that ends a search cancels this timer and nulls it, so no later tick or finish
	 * runs against a finished search.
	 */
	CreditSearchResultFragment.SearchCountDownTimer countdowntimer;
	/**
	 * QUERY_TASK runs the first query and RESULT_TASK polls by job id. Each is cancelled before it
	 * is replaced, and both are cancelled in onDestroy and when the timer finishes.
	 */
	AsyncTask<Void, Void, String> QUERY_TASK;
	AsyncTask<Void, Void, String> RESULT_TASK;

	/**
	 * 加载中提示框
	 */
	Dialog loadingDialog;

	SearchResultVO lastResult;
	/**
	 * 验证码弹出框
	 */
	ICreditMsgDialog validCodeDialog;
	/**
	 * 验证码图片
	 */
	ImageView validCodeImage;
	private ImageView validCodeRefreshImage;
	/**
	 * 输入的验证码
	 */
	EditText validCodeInput;

	Animation animation;
	/**
	 * 页面名称
	 */
	private final String pageName = "SearchResult";

	/**
	 * 城市列表
	 */
	List<NewCityVO> cities = new ArrayList<NewCityVO>();
	/**
	 * 所在城市
	 */
	private TextView cityText;
	/**
	 * 相关姓名
	 */
	EditText nameInput;
	/**
	 * 查询按钮
	 */
	private ImageView searchButton;
	/**
	 * 结果列表
	 */
	private ListView resultList;
	private LinearLayout noResultLayout;
	private TextView messageText;
	/**
	 * 查询数据紧密提示文字
	 */
	LinearLayout resultTipLayout;
	private TextView footerText;
	/**
	 * 不够紧密
	 */
	TextView matchText;

	/**
	 * Cleared and refilled in place and never reassigned, so the list object given to the adapter
	 * stays the one that changes.
	 */
	private List<SearchResultVO> results = new ArrayList<SearchResultVO>();

	private SearchResultAdapter resultAdapter = null;

	String searchName = null;

	NewCityVO city;

	boolean isLoading = false;

	boolean hasResult = false;

	Context context;

	private HistoryDao historyDao = null;

	/**
	 * -1 means no intermediate result has been counted. It then holds that partial count until the
	 * search ends: the final result or the timer's finish resets it.
	 */
	int totalCount = -1;

	/**
	 * The time part uses hyphens, not colons. This text becomes the history entry's creation date.
	 */
	SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");

	/**
	 * Used when the system recreates the fragment; onCreate then restores searchName and city from
	 * the bundle.
	 */
	public CreditSearchResultFragment() {
	}

	/**
	 * bindViews dereferences city and searchName, so this constructor must get non-null values;
	 * a fragment recreated through the no-arg constructor gets both back from its saved state.
	 */
	public CreditSearchResultFragment(Context context, String searchName,
			NewCityVO city) {
		this.searchName = searchName;
		this.city = city;
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces any context passed to the constructor with the host activity, which later code
		// casts to Activity and SearchResultActivity.
		context = getActivity();
		if (savedInstanceState != null) {
			searchName = savedInstanceState.getString("searchName");
			city = (NewCityVO) savedInstanceState.getSerializable("city");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Without these two entries a recreated fragment would reach bindViews with null city and
		// searchName.
		outState.putString("searchName", searchName);
		outState.putSerializable("city", city);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling here keeps late task results from reaching views of a destroyed fragment.
		if (QUERY_TASK != null) {
			QUERY_TASK.cancel(true);
		}
		if (RESULT_TASK != null) {
			RESULT_TASK.cancel(true);
		}
		if (countdowntimer != null) {
			countdowntimer.cancel();
			countdowntimer = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		/**
		 * 设置此fragment的生命周期
		 */
		MobclickAgent.onPageEnd(pageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		/**
		 * 设置此fragment的生命周期
		 */
		MobclickAgent.onPageStart(pageName);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = ((Activity) context).getLayoutInflater().inflate(
				R.layout.activity_search_result, null);

		historyDao = new HistoryDao(context);

		((SearchResultActivity) context).setTitle(getResources().getString(
				R.string.search_result_title));
		// Views must be bound before the query starts, and jobId must be cleared first so a poll
		// cannot reuse the previous search's id.
		bindViews(root);
		showLoadingDialog();
		jobId = "";
		startQuery();
		bindListeners();

		return root;
	}

	/**
	 * 初始化页面组件
	 */
	private void bindViews(View root) {
		cityText = (TextView) root.findViewById(R.id.tv_search_city);
		cityText.setText(city.getProvinceName());
		nameInput = (EditText) root.findViewById(R.id.tv_search_name);
		nameInput.setText(searchName);
		// Places the cursor after the prefilled name; searchName must not be null here.
		nameInput.setSelection(searchName.length());

		searchButton = (ImageView) root.findViewById(R.id.btn_search_query);

		resultList = (ListView) root.findViewById(R.id.lv_result_list);
		resultTipLayout = (LinearLayout) root.findViewById(R.id.ll_result_tip);
		footerText = (TextView) root.findViewById(R.id.tv_have_loging);
		noResultLayout = (LinearLayout) root
				.findViewById(R.id.ll_search_noresult);
		messageText = (TextView) root.findViewById(R.id.tv_result_message);
		matchText = (TextView) root.findViewById(R.id.tv_result_tomach);
		matchText.setVisibility(View.GONE);
	}

	/**
	 * 加载省份列表
	 */
	final void loadCities() {
		String data = NetworkUtils.readText(context, "citylist.txt");
		cities = CityParser.parseCities(data);
	}

	/**
	 * 绑定页面监听
	 */
	private void bindListeners() {
		searchButton.setOnClickListener(searchClickListener);
		cityText.setOnClickListener(cityClickListener);
		resultList.setOnItemClickListener(itemClickListener);
	}

	/**
	 * 开始初始异步查询
	 */
	public void startQuery() {
		// Only one initial query is kept running; a restart drops the earlier one.
		if (QUERY_TASK != null && !QUERY_TASK.isCancelled()) {
			QUERY_TASK.cancel(true);
			QUERY_TASK = null;
		}
		QUERY_TASK = new SearchQueryTask(this)
				.execute(new Void[] { null, null, null });

	}

	/**
	 * 按任务标识查询结果
	 */
	public void pollJobStatus() {
		if (RESULT_TASK != null && !RESULT_TASK.isCancelled()) {
			RESULT_TASK.cancel(true);
			RESULT_TASK = null;
		}
		// The task is created even when jobId is empty and it is never executed.
		RESULT_TASK = (new SearchResultTask(this));

		// jobId is static, so every instance shares it; each new search clears it, and it keeps the
		// last job id a response of that search carried. An empty id ends polling with the error
		// message instead of querying.
		if (TextUtils.isEmpty(jobId)) {
			resultList.setVisibility(View.GONE);
			noResultLayout.setVisibility(View.VISIBLE);
			messageText.setText(this.context.getResources().getString(
					R.string.search_noresult_txterror));
			matchText.setVisibility(View.GONE);
			if (countdowntimer != null) {
				countdowntimer.cancel();
				countdowntimer = null;
			}
			resultTipLayout.setVisibility(View.GONE);
		} else {
			RESULT_TASK.execute(new Void[] { null, null, null });

		}
	}

	/**
	 * 处理result数据转化json vo
	 * 
	 * @param json
	 *            json 字符串
	 * */
	public void handleResponse(String json) {

		// The default status 10 falls into the switch default, which polls again. A null, empty or
		// malformed response, or one without "status", leads to another poll, or to the error
		// message when jobId is empty.
		String message = null;
		int status = 10;
		if (json != null && !"".equals(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.has("status")) {
					status = jsonObject.getInt("status");
				}
				if (jsonObject.has("message")) {

					message = jsonObject
							.getString("message");
				}
				if (jsonObject.has("jobid")) {
					jobId = jsonObject.getString("jobid");
				}

				if (jsonObject.has("data")) {
					String rString = jsonObject.getString("data");
					// A JSON null read with getString comes back as the text "null", so it counts
					// as no data.
					if (rString != null && !"null".equals(rString)
							&& (!"".equals(rString))) {
						// A non-zero status with data is treated as a partial result. The partial
						// rows are shown with the tip layout, and totalCount remembers how many
						// there were. The whole response is parsed, not only the data string.
						if (status != 0) {
							try {
								results.clear();
								List<SearchResultVO> result = CityParser
										.parseSearchResults(json);
								results.addAll(result);
								totalCount = results.size();
							} catch (Exception e) {
								e.printStackTrace();
							}
							noResultLayout.setVisibility(View.GONE);
							resultList.setVisibility(View.VISIBLE);
							resultTipLayout.setVisibility(View.VISIBLE);
							resultAdapter = new SearchResultAdapter(results,
									context);
							resultList.setAdapter(resultAdapter);
							hasResult = true;
							if (loadingDialog != null
									&& loadingDialog.isShowing()) {
								loadingDialog.dismiss();

							}

						}

					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		switch (status) {
			case -2:
				if (isAdded()) {
					Toast.makeText(context,
							getResources().getString(R.string.onNo_error),
							Toast.LENGTH_SHORT).show();
				}
				break;
		// 查询完成
			case 0:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				List<SearchResultVO> result = null;
				try {
					result = CityParser.parseSearchResults(json);

					// 最大条数没有设置或者查询结果大于已有结果加入查询结果
					if (totalCount != -1 && totalCount <= result.size()) {
						results.clear();
						results.addAll(result);

					} else {
						if (totalCount == -1) {
							results.clear();

							results.addAll(result);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				if (results.size() > 0) {
					ScanHistoryVO history = new ScanHistoryVO();
					history.setFirstLetter(city.getCode());
					history.setProvinceName(city.getProvinceName());
					history.setSearchKey(nameInput.getText().toString());
					history.setCreDate(dateformat.format(new Date()));
					// Deleting a match first, then inserting, leaves one entry for the search,
					// carrying the newest date.
					if (historyDao.exists(history)) {
						historyDao.delete(history);
					}

					historyDao.insert(history);
					noResultLayout.setVisibility(View.GONE);
					resultList.setVisibility(View.VISIBLE);
				} else {
					noResultLayout.setVisibility(View.VISIBLE);
					messageText.setText(this.context.getResources().getString(
							R.string.search_noresult_txttip));
					resultList.setVisibility(View.GONE);
				}

				resultTipLayout.setVisibility(View.GONE);
				if (resultAdapter != null) {
					resultAdapter.notifyDataSetChanged();
				} else {
					resultAdapter = new SearchResultAdapter(results, context);
					resultList.setAdapter(resultAdapter);

				}
				if (countdowntimer != null) {
					countdowntimer.cancel();
					countdowntimer = null;
				}
				totalCount = -1;
				// Five or more rows shows the not-close-enough hint.
				if (results.size() >= 5) {
					matchText.setVisibility(View.VISIBLE);
				} else {
					matchText.setVisibility(View.GONE);
				}

				((SearchResultActivity) context).refreshRightMenu();
				break;
			// 未查询到data
			case 3:

			case 6:

				// Status 3 falls through into 6. Both show the server's message, which is null
				// when the response had no "message".
				resultList.setVisibility(View.GONE);
				noResultLayout.setVisibility(View.VISIBLE);
				messageText.setText(message);
				matchText.setVisibility(View.GONE);
				if (countdowntimer != null) {
					countdowntimer.cancel();
					countdowntimer = null;
				}
				resultTipLayout.setVisibility(View.GONE);

				break;

			// 获取验证信息
			case 7:
				// Status 7 asks for a code. Status 8 shows the same dialog after a failure toast.
				// Both expect loadingDialog to be non-null.
				loadingDialog.dismiss();
				showValidCodeDialog(true);
				break;

			// 验证信息错误
			case 8:
				loadingDialog.dismiss();
				showValidCodeDialog(false);
				break;

			// Any other status, including the default 10, polls again.
			default:
				pollJobStatus();
				break;
		}
	}

	/**
	 * 显示网络请求验证码框
	 */
	private void showValidCodeDialog(boolean isSuccess) {
		// getResources needs the fragment to be attached, hence the isAdded check.
		if (!isSuccess && (isAdded())) {
			Toast.makeText(context,
					getResources().getString(R.string.valid_code_fail),
					Toast.LENGTH_SHORT).show();
		}
		// The old code dialog is dismissed before a new one is built, so only one is open.
		if (validCodeDialog != null) {
			validCodeDialog.dismiss();
			validCodeDialog = null;

		}
		View dialogView = ((Activity) context).getLayoutInflater()
				.inflate(R.layout.dialog_view_content, null);
		validCodeImage = (ImageView) dialogView
				.findViewById(R.id.iv_valid_code);
		validCodeRefreshImage = (ImageView) dialogView
				.findViewById(R.id.iv_refresh_valid);
		validCodeInput = (EditText) dialogView
				.findViewById(R.id.edt_valid_content);
		validCodeRefreshImage.setOnClickListener(new ValidCodeRefreshClickListener(this));

		ICreditMsgDialog.Builder builder = new ICreditMsgDialog.Builder(
				context);
		// The positive slot carries the cancel listener and the negative slot carries the confirm
		// listener.
		builder.setCustomView(dialogView)
				.setPositiveButton(getResources().getString(R.string.send_mail_cancel),
						new ValidCodeCancelClickListener(this))
				.setNegativeButton(
						getResources().getString(R.string.send_mail_confrim_dialog),
						new ValidCodeConfirmClickListener(this));
		validCodeDialog = builder.create();
		validCodeDialog.setCanceledOnTouchOutside(false);
		// The dialog takes 4/5 of the screen width; on a 1080 px screen that is 864 px.
		int width = ScreenUtils.getScreenWidth(context);
		validCodeDialog.getWindow().setLayout(width * 4 / 5,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		validCodeDialog.setOnDismissListener(new ValidCodeDismissListener(this));
		validCodeDialog.show();
		// 刷新验证码图片
		new ValidCodeImageTask(this).execute(new Void[] { null, null,
				null });

	}

	/**
	 * These listeners are created with the fragment and bound in bindListeners.
	 */
	private View.OnClickListener searchClickListener = new SearchClickListener(this);

	private View.OnClickListener cityClickListener = new CityClickListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new ResultItemClickListener(this);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 2 returns a picked province in the "province" extra; request 30 clears the name
		// and refreshes the activity's menu. Nothing happens when data is null.
		if (data != null) {
			switch (requestCode) {
				case 2:
					city = (NewCityVO) data
							.getSerializableExtra("province");
					cityText.setText(city.getProvinceName());
					break;
				case 30:
					nameInput.setText("");
					((SearchResultActivity) context).refreshRightMenu();
					break;
				default:
					break;
			}

		}
	}

	Bitmap bitmap = null;

	float progressValue = 0f;

	Timer timer = null;

	TimerTask timeTask = null;

	ImageView progressImage;
	ImageView progressHandImage;
	TextView timeText;
	private LinearLayout closeDialogLayout;
	Message message = null;
	Handler handler = null;

	/**
	 * 显示加载中提示框
	 */
	public void showLoadingDialog() {
		// Builds a fresh dialog and handler each time, but does not call show() here.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		View dialogView = LayoutInflater.from(this.context).inflate(
				R.layout.dialog_view_time, null);
		progressImage = (ImageView) dialogView
				.findViewById(R.id.duocimin_progress);
		progressHandImage = (ImageView) dialogView
				.findViewById(R.id.duocimin_progress_hand);
		timeText = (TextView) dialogView.findViewById(R.id.duocitvTime);
		closeDialogLayout = (LinearLayout) dialogView
				.findViewById(R.id.ll_close_dialog);
		closeDialogLayout.setOnClickListener(new CloseDialogClickListener(this));

		starttime = 0;
		handler = new LoadingDialogHandler(this);

		loadingDialog = new Dialog(this.context,
				R.style.Dialog_Normal_Msg);
		loadingDialog.setContentView(dialogView);
		// -2 is WRAP_CONTENT for both width and height.
		loadingDialog.getWindow().setLayout(-2, -2);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setOnDismissListener(new LoadingDialogDismissListener(this));
		loadingDialog.setOnShowListener(new LoadingDialogShowListener(this));

	}

	/**
	 * Changes the existing city object in place instead of replacing it. The views must already be
	 * bound. A new dialog is built only when none exists, and jobId is cleared before the query
	 * restarts.
	 */
	public void resetSearch(String code, String text, String name) {
		this.city.setCode(code);
		this.city.setProvinceName(text);
		this.searchName = name;
		nameInput.setText(name);
		cityText.setText(text);
		if (this.loadingDialog == null) {
			showLoadingDialog();
		}
		jobId = "";
		this.startQuery();
	}

	class SearchCountDownTimer extends CountDownTimer {

		@Override
		public void onFinish() {
			// Timeout path: it stops both tasks, keeps any partial rows, and shows the no-result
			// tip when there are none.
			if (QUERY_TASK != null && !QUERY_TASK.isCancelled()) {
				QUERY_TASK.cancel(true);
				QUERY_TASK = null;
			}
			if (RESULT_TASK != null && !RESULT_TASK.isCancelled()) {
				RESULT_TASK.cancel(true);
				RESULT_TASK = null;
			}
			if (results.size() == 0) {
				noResultLayout.setVisibility(View.VISIBLE);
				messageText.setText(context.getResources().getString(
						R.string.search_noresult_txttip));
				resultList.setVisibility(View.GONE);
			} else {
				noResultLayout.setVisibility(View.GONE);
				resultList.setVisibility(View.VISIBLE);
			}
			// Here the hint shows only at exactly five rows.
			if (results.size() == 5) {
				matchText.setVisibility(View.VISIBLE);
			} else {
				matchText.setVisibility(View.GONE);
			}
			resultTipLayout.setVisibility(View.GONE);
			if (countdowntimer != null) {
				countdowntimer.cancel();
				countdowntimer = null;
			}
			totalCount = -1;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds left, e.g. 29500 ms shows "29".
			timeText.setText(millisUntilFinished / 1000 + "");
			// replace swaps every '0' character in the footer text with the seconds left, e.g. 15.
			footerText.setText(context.getResources().getString(
					R.string.search_query_footer)
					.replace("0", millisUntilFinished / 1000 + ""));
		}

		public SearchCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

	}

}
