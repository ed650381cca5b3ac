/*
 * Shows the enterprise query form: a province picker and an enterprise name field. The province
 * comes from a city list that is read from local citylist.txt when the stored CACHE_CURRENT time
 * is under ten minutes old; otherwise CityQueryTask fetches it. A location client is started at
 * most when no province is cached and the stored day differs from today. Its listener matches the
 * located province to the list, selects that city, and caches the day and province in preferences.
 * A picker result arrives through onActivityResult with request code 1.
 */
package com.android.icredit.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.icredit.MainSlidingMenuActivity;
import com.android.icredit.R;
import com.android.icredit.entity.NewCityVO;
import com.android.icredit.util.CityParser;
import com.android.icredit.util.NetworkUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EnterpriseQueryFragment extends Fragment {
	/**
	 * 页面名称
	 */
	private final String pageName = "EnterpriseQuery";
	/**
	 * 城市列表
	 */
	List<NewCityVO> cities = new ArrayList<NewCityVO>();
	/**
	 * 地址模块
	 */
	RelativeLayout provinceLayout;
	/**
	 * 企业名称输入
	 */
	EditText enterpriseInput;
	/**
	 * 查询按钮
	 */
	private Button queryButton;
	/**
	 * 选择的城市
	 */
	NewCityVO selectedCity = new NewCityVO();
	/**
	 * 省份显示
	 */
	TextView provinceText;
	/**
	 * 地址进度
	 */
	ProgressBar provinceProgress;

	Context context;
	
	private AsyncTask<Void, Void, String> queryTask;

	private LocationClient locationClient;

	/**
	 * 是否正在定位
	 */
	private boolean locationPending = true;
	/**
	 * Location check time
	 */
	SharedPreferences preferences = null;

	/**
	 * Used on recreation; onCreate restores context and preferences.
	 */
	public EnterpriseQueryFragment() {
	}

	/**
	 * bindViews reads preferences; onCreate sets it again, so a fragment recreated through the
	 * no-arg constructor has it too.
	 */
	public EnterpriseQueryFragment(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences(
				"O_ICREDIT", Context.MODE_PRIVATE);
	}

	/**
	 * 初始化
	 *
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		preferences = context.getSharedPreferences("O_ICREDIT", Context.MODE_PRIVATE);
		locationClient = new LocationClient(context);
		locationClient.requestLocation();
		locationClient.registerLocationListener(locationListener);
		LocationClientOption locationOption = new LocationClientOption();
		locationOption.setCoorType("bd09ll"); // 设置定位结果类型
		// Fixes repeat every 5000 ms while the client runs; locationPending makes only the first
		// accepted one count.
		locationOption.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
		locationOption.setIsNeedAddress(true); // 返回的定位结果包含地址信息
		locationClient.setLocOption(locationOption);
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
	public void onDestroy() {
		super.onDestroy();

		// Stops the location client; it was created in onCreate, even when it was never started.
		locationClient.stop();
	}

	/**
	 * 创建view
	 *
	 * @param inflater           Inflater
	 * @param container          Container
	 * @param savedInstanceState SavedInstanceState
	 * @return View
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// 渲染view
		View root = inflater.inflate(R.layout.fragment_enterprise_query, null);
		// 初始化页面组件
		bindViews(root);
		// 监听页面事件
		bindListeners();
		return root;
	}

	/**
	 * 初始化页面组件
	 */
	private void bindViews(View root) {

		provinceLayout = (RelativeLayout) root
				.findViewById(R.id.rl_enterprise_province);
		enterpriseInput = (EditText) root.findViewById(R.id.edt_enterprise);
		queryButton = (Button) root.findViewById(R.id.btn_enterprise_query);
		provinceText = (TextView) root.findViewById(R.id.tv_province_name);
		provinceProgress = (ProgressBar) root
				.findViewById(R.id.pb_province_enable);
		long nowTime = System.currentTimeMillis();
		long lastTime = preferences.getLong(
				"CACHE_CURRENT", 0);
		// With no network, the province picker is disabled and neither the city list nor location
		// is loaded.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			Toast.makeText(context, context.getResources().getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
			provinceProgress.setVisibility(View.GONE);
			provinceLayout.setEnabled(false);
		} else {

			calendar = Calendar.getInstance();

				String cacheProvince = preferences.getString(
						"CACHE_PROVINCE", "");

				// The default day 0 never equals a real day of the year, so a first run starts
				// location as long as no province is cached. Once a province is cached, location
				// is not started again.
				if (calendar.get(Calendar.DAY_OF_YEAR) != preferences.getInt(
						"CACHELOCATION", 0)
						&& (cacheProvince == null || "".equals(cacheProvince))) {
					locationClient.start();
				}
				// For example, a list saved 9 minutes ago is read locally, while one saved 11
				// minutes ago is fetched again.
				if (lastTime != 0 && nowTime - lastTime <= 600 * 1000) {
					loadCities();
					provinceProgress.setVisibility(View.GONE);
					if (cacheProvince != null && !"".equals(cacheProvince)) {

						for (NewCityVO vo : cities) {
							// The first city whose name is contained in the cached province
							// decides the label. Status 0 shows the placeholder text instead of
							// selecting that city.
							if (cacheProvince.contains(vo.getProvinceName())) {
								if (vo.getStatus() == 0) {
									provinceText.setText(this.context
											.getResources()
											.getString(
													R.string.enterprise_address_province));
									break;
								} else {
									selectedCity = vo;
									provinceText.setText(selectedCity
											.getProvinceName());
									break;
								}
							}
						}

					}

				} else {
					startCityQuery();
				}

		}
	}

	private void loadCities() {
		String data = NetworkUtils.readText(context, "citylist.txt");
		cities = CityParser.parseCities(data);

	}

	/**
	 * 绑定页面监听
	 */
	private void bindListeners() {
		provinceLayout.setOnClickListener(provinceClickListener);
		queryButton.setOnClickListener(queryClickListener);
	}

	public View.OnClickListener provinceClickListener = new ProvinceClickListener(this);

	public View.OnClickListener queryClickListener = new EnterpriseQueryClickListener(this);

	/**
	 * 开始初始异步查询
	 */
	private void startCityQuery() {
		if (queryTask != null && !queryTask.isCancelled()) {
			queryTask.cancel(true);
			queryTask = null;
		}
		queryTask = (new CityQueryTask(
				this)).execute(new Void[] { null, null, null });
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (requestCode) {
				case 1:
					selectedCity = (NewCityVO) data
							.getSerializableExtra("province");
					provinceText.setText(selectedCity.getProvinceName());
					break;
				default:
					break;
			}
		}

		// Any request other than 1 clears the name field, even when data is null. The menu is
		// refreshed in every case, so the host must be a MainSlidingMenuActivity.
		if (requestCode != 1) {
			enterpriseInput.setText("");
		}

		((MainSlidingMenuActivity) context).refreshRightMenu();
	}

	/**
	 * 定位模块
	 */

	String locatedProvince;
	public LocationReceiver locationListener = new LocationReceiver();

	public class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				locatedProvince = location.getProvince();
				// A fix that arrives before the city list is loaded is ignored, and
				// locationPending stays true, so a later fix can still be used.
				if (locationPending	&& isAdded() && cities.size() != 0
						&& !"".equals(locatedProvince)
						&& locatedProvince != null) {
					for (NewCityVO vo : cities) {
						if (locatedProvince.contains(vo.getProvinceName())) {
							if (vo.getStatus() == 0) {
								break;
							} else {
								selectedCity = vo;
								// The label changes only while it still shows the placeholder.
								if (provinceText.getText().toString()
										.equals(getResources().getString(R.string.enterprise_address_province))) {
									provinceText
											.setText(selectedCity
													.getProvinceName());
								}
								break;
							}
						}
					}
					// calendar was set in bindViews before the client was started there.
					int day = calendar.get(Calendar.DAY_OF_YEAR);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putInt("CACHELOCATION",
							day);
					editor.putString("CACHE_PROVINCE",
							locatedProvince);
					editor.commit();
					locationPending = false;
				}
			}
		}

	}

	/**
	 * Assigned only in the network branch of bindViews.
	 */
	private Calendar calendar = null;
}
