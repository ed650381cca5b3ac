/*
 * Runs a real-time enterprise search for a keyword and province and lists the matches. A search
 * click resets the shared state, builds a timed loading dialog and calls startQuery. Each reply
 * goes through handleResponse, which finishes the search (status 0 or -2), shows a server message
 * (3 or 6), asks for a captcha (7 or 8), or polls the same job again through pollResult. Only one
 * AsyncTask is live at a time, because each start cancels queryTask, and a 60-second
 * ResultCountDownTimer settles the view if no final status arrives. A finished search with rows is
 * saved to HistoryDao, and status 0 also sends message 1 to callbackHandler.
 */
package com.android.icredit.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.icredit.EnterpriseInfoDetialActivity;
import com.android.icredit.R;
import com.android.icredit.adapter.ItemAdapter;
import com.android.icredit.db.HistoryDao;
import com.android.icredit.entity.NewCityVO;
import com.android.icredit.entity.ScanHistoryVO;
import com.android.icredit.entity.TimeResultVO;
import com.android.icredit.util.JsonUtils;
import com.android.icredit.util.ScreenUtils;
import com.android.icredit.view.ICreditMsgDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryRealResultFragment extends Fragment {

	private final String tag = "QueryRealResultFragment";
	private LinearLayout noResultLayout;
	private TextView noResultText;
	EditText searchInput;
	private ImageView searchButton;
	ListView resultList;
	TextView moreText;
	Context context;
	/**
	 * The current background request; startQuery, pollResult, the countdown's onFinish and
	 * onDestroy each cancel it before replacing or dropping it.
	 */
	AsyncTask<Void, Void, String> queryTask;
	LinearLayout loadingLayout;
	/**
	 * The adapter is built on this very list object, so it is only changed in place through clear
	 * and addAll and is never reassigned.
	 */
	List<TimeResultVO> results = new ArrayList<TimeResultVO>();
	/**
	 * This field is static, so every instance shares it. Each search clears it, and the first response
	 * of that search that carries a jobid sets it.
	 */
	static String jobId = "";
	String searchKey;
	/**
	 * Set only by message 6; startQuery, handleResponse and row clicks all call city.getCode(), so
	 * a search needs that message first.
	 */
	NewCityVO city;
	/**
	 * Server text for a rejected captcha; status 8 stores it and showValidCodeDialog(false) shows
	 * it as a toast.
	 */
	String message2 = null;
	private ItemAdapter<TimeResultVO> resultAdapter;
	Dialog loadingDialog;
	ProgressBar codeLoading;
	EditText validContent;
	ImageView validCodeImage;
	private ImageView refreshValidButton;
	ICreditMsgDialog validDialog;
	private AsyncHttpClient httpClient;

	/**
	 * Format of the creation time saved with each history entry; the time fields are joined with
	 * hyphens, not colons.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
	private HistoryDao historyDao = null;
	Animation animation;
	boolean hasResult = false;
	private RelativeLayout bottomLayout;
	private TextView loggingText;
	/**
	 * hasData turns true once any rows are shown; until then a tap on the search box finishes the
	 * hosting activity.
	 */
	boolean searchDone = false, hasData = false;
	ImageLoader imageLoader;
	/**
	 * Callers post to this handler; message 6, with the keyword in obj and a NewCityVO under
	 * "province", starts a search.
	 */
	public Handler getHandler() {
		return messageHandler;
	}

	public void setHandler(Handler messageHandler) {
		this.messageHandler = messageHandler;
	}

	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: // 请求到结果响应失败,或网络状况不好
				Toast.makeText(context, getResources().getString(
						R.string.search_connection_failure), Toast.LENGTH_SHORT).show();
				noResultText.setText(getResources().getString(R.string.search_connection_failure));
				noResultLayout.setVisibility(View.VISIBLE);
				resultList.setVisibility(View.GONE);
				break;
			case 2: // 解析Json出现异常
				Toast.makeText(context, getResources().getString(R.string.response_error),
						Toast.LENGTH_SHORT).show();
				noResultLayout.setVisibility(View.VISIBLE);
				resultList.setVisibility(View.GONE);
				break;
			case 3: // 请求响应错误
				Toast.makeText(context, getResources().getString(R.string.response_error),
						Toast.LENGTH_SHORT).show();
				noResultLayout.setVisibility(View.VISIBLE);
				resultList.setVisibility(View.GONE);
				break;
			case 4: // 请求到校验码图片请求失败
				Toast.makeText(context,
						getResources().getString(R.string.validcode_request_fail),
						Toast.LENGTH_SHORT).show();
				codeLoading.setVisibility(View.GONE);
				break;
			case 5: // 显示校验码图片
				imageLoader.displayImage((String) msg.obj, validCodeImage);
				break;
			case 6: // 上个界面的关键词与省份
				// city is set before the click is triggered, because the search path reads
				// city.getCode().
				city = (NewCityVO) msg.getData().getSerializable("province");
				searchInput.setText((String) msg.obj);
				// Reuses the search button's listener, so a search started from outside goes
				// through the same trimming, reset and dialog steps.
				searchClickListener.onClick(searchButton);
				break;
			}
			// Every code except 5 also hides the loading footer, so showing a captcha image leaves
			// that footer as it is.
			if (msg.what != 5) {
				loadingLayout.setVisibility(View.GONE);
			}
		}
	};
	Timer timer;
	TimerTask timerTask;
	Message message;
	Handler resetHandler;
	Handler callbackHandler;

	public QueryRealResultFragment() {
		super();
	}

	/**
	 * callbackHandler is set only by this constructor; status 0 with rows sends it message 1,
	 * which needs it to be set.
	 */
	public QueryRealResultFragment(Handler handler) {
		super();
		this.callbackHandler = handler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		historyDao = new HistoryDao(context);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_realquery_result,
				container, false);
		initViews(view);
		bindListeners();
		return view;
	}

	private void initViews(View view) {
		noResultLayout = (LinearLayout) view
				.findViewById(R.id.ll_search_noresult);
		noResultText = (TextView) view.findViewById(R.id.tv_result_message);
		searchInput = (EditText) view.findViewById(R.id.edt_result_searchkey);
		searchButton = (ImageView) view.findViewById(R.id.iv_result_search);
		resultList = (ListView) view.findViewById(R.id.lv_realresult_list);
		moreText = (TextView) view.findViewById(R.id.tv_result_tomach);
		loadingLayout = (LinearLayout) view
				.findViewById(R.id.ll_keep_loading);
		loggingText = (TextView) view.findViewById(R.id.tv_have_loging);
		bottomLayout = (RelativeLayout) view
				.findViewById(R.id.rl_result_bottom);
	}

	private void bindListeners() {
		searchInput.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!hasData) {
					((Activity) context).finish();
				}
			}
		});
		searchButton.setOnClickListener(searchClickListener);
		resultList.setOnItemClickListener(itemClickListener);
	}

	private OnClickListener searchClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Trimmed first, so a keyword made only of spaces counts as empty and no search
			// starts.
			String key = searchInput.getText().toString().trim();
			if (TextUtils.isEmpty(key)) {
				Toast.makeText(context, R.string.search_key_empty, Toast.LENGTH_SHORT).show();
				return;
			}
			searchKey = key;
			// jobId is cleared so the first reply of this search can record the new job id;
			// results is cleared so rows from the previous search are not merged in.
			jobId = "";
			results.clear();
			hideResults();
			// The dialog is built before the query and shown after it starts; the dialog's show
			// listener starts the tick timer and, if none is running, the 60-second countdown.
			showLoadingDialog();
			startQuery(jobId, "");
			loadingDialog.show();
		}
	};

	private OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Indexes results directly, which matches the displayed rows because the adapter wraps
			// that same list.
			TimeResultVO result = results.get(position);
			startActivityForResult(new Intent(context, EnterpriseInfoDetialActivity.class).putExtra("unique", result.getUnique())
					.putExtra("province", city.getCode()).putExtra("companyId", result.getUnique()).putExtra("pageFlag", 0), 30);
		}
	};

	/**
	 * Sends the keyword, city code, job id and captcha code through SearchQueryTask on a
	 * background thread. A new search passes an empty jobId and code; the captcha dialog passes
	 * the current jobId and the typed code. A null reply or any exception becomes message 1.
	 */
	private void startQuery(final String jobId, final String validCode) {
		// Cancelling with interruption keeps the old task's onPostExecute from running, so a stale
		// reply cannot reach handleResponse after this request starts.
		if (queryTask != null && !queryTask.isCancelled()) {
			queryTask.cancel(true);
			queryTask = null;
		}
		queryTask = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String response = null;
				try {
					response = SearchQueryTask.get("searchQuery", "key", searchKey, "province", city.getCode(), "jobId", jobId, "validCode", validCode);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
				return response;
			}

			@Override
			protected void onPostExecute(String result) {
				if (result != null) {
					handleResponse(result);
				} else {
					messageHandler.sendEmptyMessage(1);
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * Asks for the current state of the given job. handleResponse calls this again for every
	 * non-final status with no delay in between, so polling continues until a final status
	 * arrives, a request fails, or the countdown's onFinish cancels the task.
	 */
	private void pollResult(String jobId) {
		if (queryTask != null && !queryTask.isCancelled()) {
			queryTask.cancel(true);
			queryTask = null;
		}
		queryTask = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					String response = SearchQueryTask.get("searchResult", "jobId", jobId);
					return response;
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(String result) {
				if (result != null) {
					handleResponse(result);
				} else {
					messageHandler.sendEmptyMessage(1);
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * A body that is empty or lacks the text "status" becomes message 3; any JSONException while
	 * reading it becomes message 2.
	 */
	private void handleResponse(String result) {
		if (!TextUtils.isEmpty(result) && result.contains("status")) {
			try {
				JSONObject json = new JSONObject(result);
				// Any non-zero status with non-empty data and a non-empty city code appends those
				// rows before the status switch. For example, two in-progress replies with 2 rows
				// each leave 4 rows shown while polling continues.
				if (json.getInt("status") != 0
						&& json.has("data")
						&& !TextUtils.isEmpty(json.getString("data"))
						&& !TextUtils.isEmpty(city.getCode())) {
					List<TimeResultVO> datas = JsonUtils.parseList(
							json.getString("data"), TimeResultVO.class);
					if (datas != null && datas.size() > 0) {
						hasResult = true;
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						results.addAll(datas);
						// The adapter is created once on results and afterwards only notified.
						if (resultAdapter == null) {
							resultAdapter = new ItemAdapter<TimeResultVO>(
									context, results,
									R.layout.item_cloudsearch_result) {
								@Override
								public void convert(View view,
										TimeResultVO result, int position) {
									((TextView) view
											.findViewById(R.id.tv_realquery_name))
											.setText(result.getName());
									((TextView) view
											.findViewById(R.id.tv_realquery_estiblish))
											.setText(result.getEstiblish());
									((TextView) view
											.findViewById(R.id.tv_finanacializs))
											.setText(getResources()
													.getStringArray(
															R.array.finanacial_Status)[result
													.getFinanacializs()]);
									((TextView) view
											.findViewById(R.id.tv_realquery_state))
											.setText(result.getState());
									((TextView) view
											.findViewById(R.id.tv_realquery_address))
											.setText(result.getAddress());
								}
							};
							resultList.setAdapter(resultAdapter);
						} else {
							resultAdapter.notifyDataSetChanged();
						}
						resultList.setVisibility(View.VISIBLE);
						// The loading footer stays visible because partial rows are shown while
						// the search is still running.
						loadingLayout.setVisibility(View.VISIBLE);
						hasData = true;
					}
				}
				switch (json.getInt("status")) {
				case 0:
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					List<TimeResultVO> list = JsonUtils.parseList(
							json.getString("data"), TimeResultVO.class);
					// The final list replaces the partial rows only when it is at least as long as
					// what is shown. For example, 3 rows shown and a final list of 2 keep the 3
					// rows.
					if (list != null && results.size() <= list.size()) {
						results.clear();
						results.addAll(list);
						if (resultAdapter == null) {
							resultAdapter = new ItemAdapter<TimeResultVO>(
									context, results,
									R.layout.item_cloudsearch_result) {
								@Override
								public void convert(View view,
										TimeResultVO result, int position) {
									((TextView) view
											.findViewById(R.id.tv_realquery_name))
											.setText(result.getName());
									((TextView) view
											.findViewById(R.id.tv_realquery_estiblish))
											.setText(result.getEstiblish());
									((TextView) view
											.findViewById(R.id.tv_finanacializs))
											.setText(getResources()
													.getStringArray(
															R.array.finanacial_Status)[result
													.getFinanacializs()]);
									((TextView) view
											.findViewById(R.id.tv_realquery_state))
											.setText(result.getState());
									((TextView) view
											.findViewById(R.id.tv_realquery_address))
											.setText(result.getAddress());
								}
							};
							resultList.setAdapter(resultAdapter);
						} else {
							resultAdapter.setData(results);
						}
					}
					// An existing matching history entry is deleted first, so the new entry with
					// the current time takes its place.
					if (results.size() > 0) {
						ScanHistoryVO scanHistoryVO = new ScanHistoryVO();
						scanHistoryVO.setFirstLetter(city.getCode());
						scanHistoryVO.setProvinceName(city.getProvinceName());
						scanHistoryVO.setSearchKey(searchKey);
						scanHistoryVO
								.setCreDate(dateFormat.format(new Date()));
						if (historyDao.exists(scanHistoryVO)) {
							historyDao.delete(scanHistoryVO);
						}
						historyDao.insert(scanHistoryVO);
						callbackHandler.sendEmptyMessage(1);
						noResultLayout.setVisibility(View.GONE);
						resultList.setVisibility(View.VISIBLE);
					} else {
						noResultLayout.setVisibility(View.VISIBLE);
						noResultText.setText(context.getResources()
								.getString(R.string.search_noresult_txttip));
						resultList.setVisibility(View.GONE);
					}
					// The "more" footer appears only when exactly 5 rows are shown; 4 or 6 rows
					// hide it.
					if (results.size() == 5) {
						bottomLayout.setVisibility(View.VISIBLE);
						moreText.setVisibility(View.VISIBLE);
					} else {
						bottomLayout.setVisibility(View.GONE);
						moreText.setVisibility(View.GONE);
					}
					loadingLayout.setVisibility(View.GONE);
					// Stopping the countdown here keeps its onFinish from later cancelling work or
					// resetting the finished result view.
					if (countDownTimer != null) {
						countDownTimer.cancel();
						countDownTimer = null;
					}
					break;
				// Any status not listed in this switch keeps the job id from the first reply that
				// carries one, then polls that job again.
				default: // 其他状态: 记录 jobid 并继续轮询
					if (TextUtils.isEmpty(jobId)) {
						jobId = json.getString("jobid");
					}
					pollResult(jobId);
					break;
				case -2:
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					// A -2 reply with missing or empty data only closes the dialog; the countdown
					// keeps running, and its onFinish later settles the view.
					if (json.has("data")
							&& !TextUtils.isEmpty(json.getString("data"))) {
						List<TimeResultVO> list1 = JsonUtils.parseList(
								json.getString("data"), TimeResultVO.class);
						// Unlike status 0, -2 replaces the rows with the received list even when
						// it is shorter, and it does not notify callbackHandler.
						results.clear();
						if (list1 != null && list1.size() > 0) {
							results.addAll(list1);
						}
						if (resultAdapter == null) {
							resultAdapter = new ItemAdapter<TimeResultVO>(
									context, results,
									R.layout.item_cloudsearch_result) {
								@Override
								public void convert(View view,
										TimeResultVO result, int position) {
									((TextView) view
											.findViewById(R.id.tv_realquery_name))
											.setText(result.getName());
									((TextView) view
											.findViewById(R.id.tv_realquery_estiblish))
											.setText(result.getEstiblish());
									((TextView) view
											.findViewById(R.id.tv_finanacializs))
											.setText(getResources()
													.getStringArray(
															R.array.finanacial_Status)[result
													.getFinanacializs()]);
									((TextView) view
											.findViewById(R.id.tv_realquery_state))
											.setText(result.getState());
									((TextView) view
											.findViewById(R.id.tv_realquery_address))
											.setText(result.getAddress());
								}
							};
							resultList.setAdapter(resultAdapter);
						} else {
							resultAdapter.setData(results);
						}

						if (results.size() > 0) {
							ScanHistoryVO scanHistoryVO = new ScanHistoryVO();
							scanHistoryVO.setFirstLetter(city.getCode());
							scanHistoryVO.setProvinceName(city
									.getProvinceName());
							scanHistoryVO.setSearchKey(searchKey);
							scanHistoryVO.setCreDate(dateFormat
									.format(new Date()));
							if (historyDao.exists(scanHistoryVO)) {
								historyDao.delete(scanHistoryVO);
							}
							historyDao.insert(scanHistoryVO);
							noResultLayout.setVisibility(View.GONE);
							resultList.setVisibility(View.VISIBLE);
						} else {
							noResultLayout.setVisibility(View.VISIBLE);
							noResultText.setText(context.getResources()
									.getString(R.string.search_noresult_txttip));
							resultList.setVisibility(View.GONE);
						}
						if (results.size() == 5) {
							bottomLayout.setVisibility(View.VISIBLE);
							moreText.setVisibility(View.VISIBLE);
						} else {
							bottomLayout.setVisibility(View.GONE);
							moreText.setVisibility(View.GONE);
						}
						loadingLayout.setVisibility(View.GONE);
						if (countDownTimer != null) {
							countDownTimer.cancel();
							countDownTimer = null;
						}
					}
					break;

				// Both statuses end the search and show the server's message text in the no-result
				// panel.
				case 3:
				case 6:
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					resultList.setVisibility(View.GONE);
					noResultLayout.setVisibility(View.VISIBLE);
					noResultText.setText(json.getString("message"));
					moreText.setVisibility(View.GONE);
					if (countDownTimer != null) {
						countDownTimer.cancel();
						countDownTimer = null;
					}
					loadingLayout.setVisibility(View.GONE);
					break;
				case 7:// 请求校验码
					// Closing the loading dialog stops the tick timer through its dismiss
					// listener, but the countdown keeps running while the user enters the code.
					loadingDialog.dismiss();
					showValidCodeDialog(true);
					break;
				case 8:// 验证码不正确 刷新验证码
					// The server message is saved first because showValidCodeDialog(false) shows
					// it as a toast.
					loadingDialog.dismiss();
					message2 = json.getString("message");
					showValidCodeDialog(false);
					break;
				}
			} catch (JSONException e) {
				messageHandler.sendEmptyMessage(2);
				e.printStackTrace();
			}

		} else {
			messageHandler.sendEmptyMessage(3);
		}
	}

	/**
	 * With init false (wrong code), the server's message is shown first. Any dialog already showing is
	 * replaced.
	 */
	private void showValidCodeDialog(boolean init) {
		if (!init) {
			Toast.makeText(context, message2, Toast.LENGTH_SHORT).show();
		}
		// Inflating a new view each time also rebinds validCodeImage, codeLoading and
		// validContent, so the image request below fills the dialog being shown.
		if (validDialog != null && validDialog.isShowing()) {
			validDialog.dismiss();
			validDialog = null;
		}
		View view = ((Activity)context).getLayoutInflater().inflate(
				R.layout.dialog_view_content, null);
		validCodeImage = (ImageView) view.findViewById(R.id.iv_valid_code);
		refreshValidButton = (ImageView) view
				.findViewById(R.id.iv_refresh_valid);
		codeLoading = (ProgressBar) view.findViewById(R.id.pb_code_loading);
		validContent = (EditText) view.findViewById(R.id.edt_valid_content);
		validContent.setText("");
		refreshValidButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showValidCodeDialog(true);
			}
		});
		// The positive button carries the cancel label and only closes the dialog; the negative
		// button submits the code.
		validDialog = new ICreditMsgDialog.Builder(context)
				.setCustomView(view)
				.setPositiveButton(
						getResources().getString(
								R.string.send_mail_cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								validDialog.dismiss();
							}
						})
				.setNegativeButton(
						getResources()
								.getString(
										R.string.send_mail_confrim_dialog),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Empty input shows a toast and asks for a code again.
								if (TextUtils.isEmpty(validContent.getText()
										.toString())) {
									Toast.makeText(context, getResources().getString(
													R.string.send_mail_content_empty),
											Toast.LENGTH_SHORT).show();
									showValidCodeDialog(true);

								} else {
									validDialog.dismiss();
									showLoadingDialog();
									// Resubmits the same job with the typed code; as in a normal
									// search, a new loading dialog is built before the request and
									// shown after it starts.
									startQuery(jobId,
											validContent.getText().toString());
									loadingDialog.show();
								}
							}
						})
				.setNegativeBackgroundRes(R.drawable.btn_dialog_rightselector)
				.setPositiveBackgroundRes(R.drawable.btn_dialog_leftselector)
				.create();
		validDialog.setCanceledOnTouchOutside(false);
		// The dialog is four fifths of the screen width; for example, 1080 px gives 864 px.
		int screenWidth = ScreenUtils.getScreenWidth(context);
		validDialog.getWindow().setLayout((screenWidth * 4) / 5,
				WindowManager.LayoutParams.WRAP_CONTENT);
		validDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		validDialog.show();
		// The client is reused across dialogs, and its 5000 ms timeout also covers the captcha
		// request for the current jobId.
		if (httpClient == null) {
			httpClient = new AsyncHttpClient();
			httpClient.setTimeout(5000);
		}
		httpClient.get(
				"http://app.credit-portal.example/enterprises/new/queryValidCode?jobId="
						+ jobId, new AsyncHttpResponseHandler() {
					// On failure the spinner is hidden and the captcha dialog closes, along with
					// message 4.
					@Override
					public void onFailure(Throwable error, String content) {
						messageHandler.sendEmptyMessage(4);
						codeLoading.setVisibility(View.GONE);
						validDialog.dismiss();
					}

					@Override
					public void onSuccess(String content) {
						// Only status 0 with a non-empty validCodeURL sends message 5 to load the
						// image; any other reply, including invalid JSON, sends message 4. An
						// empty body does nothing, so the spinner stays visible.
						if (!TextUtils.isEmpty(content)) {
							try {
								JSONObject json = new JSONObject(content);
								if (json.getInt("status") == 0) {
									JSONObject data1 = json
											.getJSONObject("data");
									String url = data1
											.getString("validCodeURL");
									if (!TextUtils.isEmpty(url)) {
										codeLoading.setVisibility(View.GONE);
										Message msg = new Message();
										msg.what = 5;
										msg.obj = url;
										messageHandler.sendMessage(msg);
									} else {
										messageHandler.sendEmptyMessage(4);
									}
								} else {
									messageHandler.sendEmptyMessage(4);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								messageHandler.sendEmptyMessage(4);
							}
						}
					}
				});
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag); // 统计页面
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
	}

    /**
     * Dismisses any previous loading dialog and builds a new one; the tick timer and countdown
     * start only when this dialog is shown, not when it is built.
     */
    public void showLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_view_time, null);
        progressImage = (ImageView) view
                .findViewById(R.id.duocimin_progress);
        progressHand = (ImageView) view
                .findViewById(R.id.duocimin_progress_hand);
        timeText = (TextView) view.findViewById(R.id.duocitvTime);
        closeLayout = (LinearLayout) view.findViewById(R.id.ll_close_dialog);
        closeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.dismiss();
            }
        });
        // Reset so each dialog counts its elapsed time from zero.
        elapsedTime = 0;
        // The Timer thread posts here every 100 ms, so the views update on the thread that created
        // this handler. Each message adds 100 ms to elapsedTime and advances the progress image
        // level by one; for example, 25 messages give 2500 ms and the label reads 2 followed by a
        // double quote. A message with what 0 resets the image and closes the dialog.
        resetHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                elapsedTime = elapsedTime + (long) (0.1 * 1000);
                if (msg.what == 0) {
                    progressImage.setImageLevel(1);
                    progressImage.setMaxWidth(99999);
                    timeText.setText("0");
                    loadingDialog.dismiss();
                } else {
                    progressImage.setImageLevel(progressImage.getDrawable().getLevel() + 1);
                    progressImage.setMaxWidth(progressHand.getWidth());
                    timeText.setText("" + elapsedTime / 1000
                            + "\"");
                }
            }

        };
        loadingDialog = new Dialog(context,
                R.style.Dialog_Normal_Msg);
        loadingDialog.setContentView(view);

        // 设置布局
        loadingDialog.getWindow().setLayout(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        loadingDialog.setCanceledOnTouchOutside(false);
        // Every dismissal path, including the close button and handleResponse, stops the tick
        // timer here; the countdown is separate and keeps running.
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        });
        loadingDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        resetHandler.sendEmptyMessage(1);
                    }
                };
                timer = new Timer();
                timer.schedule(timerTask, 100, 100);
                // A countdown is created only when none is running, so a captcha resubmission
                // continues the time left from the original 60 seconds.
                if (countDownTimer == null) {
                    countDownTimer = new ResultCountDownTimer(60000, 1000);
                    countDownTimer.start();
                }
            }
        });
    }

    /**
     * Hides the result panels before a new search so nothing from the previous search shows while
     * loading.
     */
    final void hideResults() {
		noResultLayout.setVisibility(View.GONE);
		resultList.setVisibility(View.GONE);
		moreText.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
	}

	/**
	 * Releases the task, timer, dialogs and HTTP connections. The HTTP client is created again on demand in
	 * showValidCodeDialog.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (queryTask != null && !queryTask.isCancelled()) {
			queryTask.cancel(true);
			queryTask = null;
		}
		if (historyDao != null) {
			historyDao = null;
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if (validDialog != null) {
			validDialog.dismiss();
			validDialog = null;
		}
		if (httpClient != null) {
			// Shutting down the connection manager closes the client's pooled connections, which
			// is why the field is nulled.
			httpClient.getHttpClient().getConnectionManager().shutdown();
			httpClient = null;
		}
	}

	ImageView progressImage;
	ImageView progressHand;
	private TextView timeText;
	private LinearLayout closeLayout;
	long elapsedTime;
	float progress = 0;

	/**
	 * Bounds a search to the duration given at construction, 60000 ms in showLoadingDialog, and
	 * updates the time labels once per second.
	 */
	class ResultCountDownTimer extends CountDownTimer {

		public ResultCountDownTimer(long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Stops polling and settles the view from whatever rows have arrived: no rows shows
			// the no-result tip, and any rows show the list.
			if (queryTask != null && !queryTask.isCancelled()) {
				queryTask.cancel(true);
				queryTask = null;
			}
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			if (results.size() == 0) {
				noResultLayout.setVisibility(View.VISIBLE);
				noResultText.setText(context.getResources().getString(
						R.string.search_noresult_txttip));
				resultList.setVisibility(View.GONE);
			} else {
				noResultLayout.setVisibility(View.GONE);
				resultList.setVisibility(View.VISIBLE);
			}
			if (results.size() == 5) {
				moreText.setVisibility(View.VISIBLE);
			} else {
				moreText.setVisibility(View.GONE);
			}
			loadingLayout.setVisibility(View.GONE);
			if (countDownTimer != null) {
				countDownTimer.cancel();
				countDownTimer = null;
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			timeText.setText("" + millisUntilFinished / 1000);
			// Replaces every "0" in the footer string with the seconds left; for example, with 42
			// seconds left, each "0" becomes "42".
			loggingText.setText(context.getResources().getString(R.string.search_query_footer).replace("0", "" + millisUntilFinished / 1000));
		}

	}

	/**
	 * At most one countdown is live, because it is created only when null and set back to null
	 * after every cancel.
	 */
	ResultCountDownTimer countDownTimer;
}
