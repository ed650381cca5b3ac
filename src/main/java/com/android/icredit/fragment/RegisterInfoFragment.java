/*
 * Displays a company's registration record in a fixed set of text views. onCreateView inflates the
 * layout and then runs bindViews, setListeners and fillData in that order, because both the
 * address listener and fillData need the views found first. The company lives in one field: the
 * constructor sets it, onCreate may overwrite it from the saved JSON, and fillData reads it each
 * time the view is built. A value that is null, empty or the literal text "null" is shown as the
 * placeholder "一". onResume and onPause mark the page's start and end for analytics.
 */
package com.android.icredit.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.icredit.R;
import com.android.icredit.entity.CompanyVO;
import com.android.icredit.util.JsonUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows one company's registration details. The company arrives through the constructor and is
 * kept in the saved state, so an instance that the system recreates through the no-argument
 * constructor has it too; one without a company shows just the network-failure toast.
 */
public class RegisterInfoFragment extends Fragment{
	
	/**
	 * The same string goes to onPageStart and onPageEnd, so each start reported for this page has
	 * a matching end.
	 */
	private final String logTag = "RegisterInfo";

	/**
	 * Set from getActivity() in onCreate; only the toast for a missing company uses it.
	 */
	private Context context;
	private CompanyVO company;
	
	// 注册资本
	private TextView tvRegistCapi;
	// 法定代表人
	private TextView tvOperName;
	// 成立日期
	private TextView tvTermStart;
	//所属行业
	private TextView tvEconKind;
	//经营范围
	private TextView tvScope;
	//注册地址
	private TextView tvAddress;
	//营业期限
	private TextView tvStartEnd;
	//核准日期
	private TextView tvCheckDate;
	//登记机关
	private TextView tvBelongOrg;
	//状态
	private TextView tvStatus;

	
	/**
	 * Built during construction, so it exists before onCreateView; setListeners attaches it to the
	 * address view and to no other view.
	 */
	private View.OnClickListener addressClickListener = new RegisterAddressClickListener(this);

	
	public RegisterInfoFragment(){
		
	}

	/**
	 * Stores the reference it is given; a null company makes fillData show only the toast.
	 */
	public RegisterInfoFragment(CompanyVO company){
		this.company = company;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// A non-null bundle means the fragment is being recreated, and its "company" entry,
		// written by onSaveInstanceState, replaces whatever the constructor set.
		if (savedInstanceState != null) {
			company = JsonUtils.fromJson(savedInstanceState.getString("company"), CompanyVO.class);
		}
	}	

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes the current company as JSON under the key that onCreate reads back; a null
		// company is passed to JsonUtils as is.
		outState.putString("company", JsonUtils.toJson(company));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_register_info,
				container, false);
		bindViews(view);
		setListeners();
		// Runs on every view creation, so the texts are filled again from company whenever the
		// view is rebuilt.
		fillData();
		return view;
	}
	
	/**
	 * 获取页面空间实例
	 * @param view
	 */
	private void bindViews(View view){
		//注册资本
		tvRegistCapi = (TextView)view.findViewById(R.id.tv_detial_registcapi);
		//法定代表人
		tvOperName=(TextView)view.findViewById(R.id.tv_detial_opername);
		///成立日期
		tvTermStart=(TextView)view.findViewById(R.id.tv_detial_termstart);
		//所属行业
		tvEconKind=(TextView)view.findViewById(R.id.tv_icon_kind);
		//经营范围
		tvScope=(TextView)view.findViewById(R.id.tv_detial_scope);
		//注册地址
		tvAddress=(TextView)view.findViewById(R.id.tv_detial_address);
		//营业期限
		tvStartEnd=(TextView)view.findViewById(R.id.tv_detial_start_end);
		//核准日期
		tvCheckDate=(TextView)view.findViewById(R.id.tv_detial_checkdate);
		//登记机关
		tvBelongOrg=(TextView)view.findViewById(R.id.tv_detial_belongorg);
		//状态
		tvStatus=(TextView)view.findViewById(R.id.tv_detial_status);
	}
	
	private void setListeners(){
		tvAddress.setOnClickListener(addressClickListener);
	}

	/**
	 * 页面数据填充
	 */
	private void fillData(){
		String registCapi;
		String operName;
		String econKind;
		String termStart;
		String scope;
		String address;
		String teamStart;
		String teamEnd;
		String checkDate;
		String belongOrg;
		String status;
		
		// With no company none of the views are set, so they keep the text the layout gives them.
		if(company == null){
			Toast.makeText(context, "网络故障，请重试", Toast.LENGTH_LONG).show();
		}else{
			//注册资本
			registCapi = company.getRegistCapi();
			// The literal string "null" counts as missing, just like null and "". Each field below
			// uses the same three-way check.
			if(registCapi != null && !"".equals(registCapi) && !"null".equals(registCapi)){
				tvRegistCapi.setText(registCapi);
			}else{
				tvRegistCapi.setText("一");
			}
			
			//法定代表人
			operName = company.getOperName();
			if(operName != null && !"".equals(operName) && !"null".equals(operName)){
				tvOperName.setText(operName);
			}else{
				tvOperName.setText("一");
			}
			
			//所属行业
			econKind = company.getEconKind();
			if(econKind != null && !"".equals(econKind) && !"null".equals(econKind)){
				tvEconKind.setText(econKind);
			}else{
				tvEconKind.setText("一");
			}
			
			//成立日期
			termStart = company.getStartDate();
			// The founding-date view reads getStartDate. The business-term text further down reads
			// getTermStart, a different getter.
			if(termStart != null && !"".equals(termStart) && !"null".equals(termStart)){
				// Keeps the first ten characters. Any value that passes the check must have at
				// least ten, or substring throws StringIndexOutOfBoundsException; the same holds
				// for the other substring(0, 10) calls here.
				tvTermStart.setText(termStart.substring(0, 10));
			}else{
				tvTermStart.setText("一");
			}
			
			//经营范围
			scope = company.getScope();
			if(scope != null && !"".equals(scope) && !"null".equals(scope)){
				tvScope.setText(scope);
			}else{
				tvScope.setText("一");
			}
			
			//注册地址
			address = company.getAddress();
			if(address != null && !"".equals(address) && !"null".equals(address)){
				tvAddress.setText(address);
			}else{
				tvAddress.setText("一");
			}
			//营业期限
			teamStart = company.getTermStart();
			teamEnd = company.getTeamEnd();
			String startEnd = "";
			// Builds the business-term text as start, then the separator resource, then end.
			// Traced: start and end present gives start+separator+end; only start gives
			// start+separator+the company_detial_startend_null text; only end gives
			// "一"+separator+end; neither gives "一"+separator+"一".
			if(teamStart != null && !"".equals(teamStart) && !"null".equals(teamStart)){
				startEnd = teamStart.substring(0, 10)+getResources().getString(R.string.company_detial_startend);
			}else{
				startEnd = "一"+getResources().getString(R.string.company_detial_startend);
			}
			
			if(teamEnd != null && !"".equals(teamEnd) && !"null".equals(teamEnd)){
				startEnd = startEnd +teamEnd.substring(0, 10) ;
			}else if(teamStart != null && !"".equals(teamStart) && !"null".equals(teamStart)){
				// An open end after a known start gets its own resource text instead of "一".
				startEnd = startEnd +context.getResources().getString(R.string.company_detial_startend_null);
			}else{
				startEnd = startEnd +"一" ;
			}
			tvStartEnd.setText(startEnd);
			//核准日期
			checkDate = company.getCheckDate();
			if(checkDate != null && !"".equals(checkDate) && !"null".equals(checkDate)){
				tvCheckDate.setText(checkDate.substring(0,10));
			}else{
				tvCheckDate.setText("一");
			}
			
			//登记机关
			belongOrg = company.getBelongOrg();
			if(belongOrg != null && !"".equals(belongOrg) && !"null".equals(belongOrg)){
				tvBelongOrg.setText(belongOrg);
			}else{
				tvBelongOrg.setText("一");
			}
			
			//状态
			status = company.getStatus();
			if(status != null && !"".equals(status) && !"null".equals(status)){
				tvStatus.setText(status);
			}else{
				tvStatus.setText("一");
			}
		
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(logTag);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(logTag);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	
}
