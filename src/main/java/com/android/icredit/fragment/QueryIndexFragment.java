/*
 * Shows the home query page: a WebView with the portal's mobile page and a query bar that swaps
 * the main content for EnterpriseQueryFragment. onCreate reads the last known page version from
 * the O_ICREDIT preferences. onCreateView binds the views, configures the WebView, starts an
 * asynchronous version check and loads the page. When the server reports a home_version above
 * pageVersion, the WebView settings are redone with the cache bypassed and pageVersion is raised.
 * initViews must run before bindListeners and configureWebView, because both use the webView field
 * it sets.
 */
package com.android.icredit.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.android.icredit.MainSlidingMenuActivity;
import com.android.icredit.R;
import com.android.icredit.util.AppConfig;
import com.android.icredit.util.NetworkUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryIndexFragment extends Fragment {

	private static final String TAG = "QueryIndexFragment";
	private LinearLayout queryLayout;
	Context context;
	private AsyncHttpClient httpClient;
	WebView webView;
	SharedPreferences prefs = null;
	/**
	 * Highest home page version known so far; it starts from the stored page_version, which is 0
	 * when the key is absent, and is compared with the server's home_version.
	 */
	int pageVersion = 0;

	public QueryIndexFragment() {
		super();
	}

	public QueryIndexFragment(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		prefs = context.getSharedPreferences("O_ICREDIT",
				Context.MODE_PRIVATE);
		pageVersion = prefs.getInt("page_version", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_query_index, container,
				false);
		initViews(view);
		bindListeners();
		// Started before loadUrl, but its response arrives later; a newer version changes only the
		// cache mode for later loads and does not reload the page shown now.
		requestHomeVersion();
		webView.loadUrl("http://credit-portal.example/mob/");
		return view;
	}

	/**
	 * Creates the client on first use and reuses it afterwards; the 5000 ms timeout applies to
	 * every request made through it.
	 */
	private void requestHomeVersion() {
		if (httpClient == null) {
			httpClient = new AsyncHttpClient();
			httpClient.setTimeout(5000);
		}
		httpClient.get("http://app.credit-portal.example/enterprises/new/homeVersion",
				new AsyncHttpResponseHandler() {
					// A failed request changes nothing, so the cache mode chosen in initViews
					// stays in effect.
					@Override
					public void onFailure(Throwable error, String content) {
					}

					@Override
					public void onSuccess(String content) {
						// Only a non-empty body with status 0 and data.home_version above
						// pageVersion changes anything. For example, a stored value of 3 and a
						// server value of 4 switch to LOAD_NO_CACHE and set pageVersion to 4,
						// while a server value of 3 changes nothing. Malformed JSON or a missing
						// data object is caught and logged.
						if (!TextUtils.isEmpty(content)) {
							try {
								JSONObject json = new JSONObject(content);
								if (json.getInt("status") == 0) {
									JSONObject object = json.getJSONObject("data");
									if (object.has("home_version")
											&& object.getInt("home_version") > pageVersion) {
										configureWebView(true);
										pageVersion = object.getInt("home_version");
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 初始化控件
	 */
	private void initViews(View view) {
		queryLayout = (LinearLayout) view.findViewById(R.id.ll_index_query);
		webView = (WebView) view.findViewById(R.id.wv_time_data);
		// Called with refresh false, so the cache mode follows the current connectivity.
		configureWebView(false);
	}

	/**
	 * 绑定控件事件
	 */
	private void bindListeners() {
		queryLayout.setOnClickListener(queryClickListener);
		// Returning false keeps every link navigation inside this WebView instead of handing the
		// URL to another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				// Confirms each JavaScript alert at once without showing a dialog; returning true
				// tells the WebView the alert was handled, so the page script continues.
				result.confirm();
				return true;
			}
		});
	}

	/**
	 * With refresh true the cache is always skipped. Otherwise it uses LOAD_DEFAULT when a network
	 * is available and LOAD_CACHE_ELSE_NETWORK when not, so the last cached copy can still show
	 * offline. Every other setting is applied on each call, so a second call only changes the
	 * cache mode.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebView(boolean refresh) {
		webView.requestFocus();
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		if (refresh) {
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else {
			if (NetworkUtils.isNetworkAvailable(context)) {
				webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			} else {
				webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}
		}
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// App cache files are stored under the storage path NetworkUtils derives from
		// AppConfig.WEBVIEW_CACHE_DIR.
		webSettings.setAppCachePath(NetworkUtils.getStoragePath(AppConfig.WEBVIEW_CACHE_DIR));
		webSettings.setAppCacheEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
	}

	/**
	 * Casts the context to MainSlidingMenuActivity, so this fragment must be hosted by that
	 * activity or a tap throws ClassCastException.
	 */
	private OnClickListener queryClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			((MainSlidingMenuActivity) context).replaceContent(new EnterpriseQueryFragment(context));
		}
	};

}
