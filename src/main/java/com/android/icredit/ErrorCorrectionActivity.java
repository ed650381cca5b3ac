/*
 * Lets a user report wrong data about a company. The Intent supplies comName and comUnique, and
 * eight category rows act as toggles whose state is a Boolean stored in each view's tag. phoneEdit
 * is prefilled from the stored login JSON. submitError posts the form through an AsyncHttpClient,
 * created on first use with a 5-second timeout, and hands the reply to SubmitResponseHandler;
 * onDestroy shuts its connections down. showPopup dims the window and centres a confirmation
 * popup.
 */
package com.android.icredit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.android.icredit.entity.LoginVO;
import com.android.icredit.util.JsonUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class ErrorCorrectionActivity extends Activity {
	//根布局
	LinearLayout rootLayout;
	//退出布局
	private LinearLayout backLayout;
	//更新布局
	private LinearLayout updateLayout;
	//地址更改
	LinearLayout addressLayout;
	//注册资本修改
	LinearLayout moneyLayout;
	//企业性质修改
	LinearLayout registerLayout;
	//集团归属修改
	LinearLayout groupLayout;
	//商标更改
	LinearLayout trademarkLayout;
	//员工信息
	LinearLayout employLayout;
	//登记信息
	LinearLayout changeLayout;
	//其他修改
	LinearLayout otherLayout;
	//修改内容描述
	EditText contentEdit;
	//联系方式
	EditText phoneEdit;
	//输入法管理
	InputMethodManager inputMethodManager = null;
	private SharedPreferences prefs = null; 
	//请求客户端
    AsyncHttpClient httpClient = null;
    //公司唯一标识
    String comUnique;
    //公司名称
    String comName;
    //提交成功浮图
    PopupWindow popupWindow;
    //获取登陆数据
    private String loginData = "";
    private LoginVO loginVO;
    //异步处理
    Handler handler = new CorrectionHandler(this);
    //更新单击事件
    private View.OnClickListener updateClickListener = new UpdateClickListener(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_error_correction);
		//获取公司信息
		Intent intent = getIntent();
		comName = intent.getStringExtra("comName");
		comUnique = intent.getStringExtra("comUnique");
		
		inputMethodManager = (InputMethodManager) ErrorCorrectionActivity.this.getSystemService(INPUT_METHOD_SERVICE);
		//初始化控件
		bindViews();
		//控件绑定事件
		bindListeners();
		//加载用户信息
		loadLoginAccount();
	}
	/**
	 * 加载用户信息
	 */
	private void loadLoginAccount(){
        prefs =  getSharedPreferences(
                "O_ICREDIT", Context.MODE_PRIVATE);
        loginData = prefs.getString("login_data", "");
        // An empty login_data string skips parsing; a parsed result that is null or has an empty
        // account leaves the phone field blank.
        if(!TextUtils.isEmpty(loginData)){
            loginVO = JsonUtils.fromJson(loginData, LoginVO.class);
            if(loginVO != null
            		&&!TextUtils.isEmpty(loginVO.getAccount())){
            	phoneEdit.setText(loginVO.getAccount());
            	// Puts the cursor after the last character, so an 11-character account gives
            	// selection 11.
            	phoneEdit.setSelection(loginVO.getAccount().length());
            }
        }
	}
	//控件绑定
	private void bindViews(){
		rootLayout = (LinearLayout) findViewById(R.id.ll_error_root);
		//退出布局
		backLayout = (LinearLayout) findViewById(R.id.ll_correction_back);
		//更新组件
		updateLayout = (LinearLayout) findViewById(R.id.bll_error_update);
		//地址更改
		addressLayout = (LinearLayout) findViewById(R.id.ll_errcorrect_address);
		// onItemSelected casts the tag to Boolean, so each toggle row needs a Boolean tag set
		// here; false means unselected.
		addressLayout.setTag(false);
		//注册资本修改
		moneyLayout = (LinearLayout) findViewById(R.id.ll_errcorrect_money);
		moneyLayout.setTag(false);
		//企业性质修改
		registerLayout = (LinearLayout) findViewById(R.id.ll_errcorrect_register);
		registerLayout.setTag(false);
		//集团归属修改
		groupLayout = (LinearLayout) findViewById(R.id.ll_errcorrect_group);
		groupLayout.setTag(false);
		//商标更改
		trademarkLayout = (LinearLayout) findViewById(R.id.ll_errcorrect_trademark);
		trademarkLayout.setTag(false);
		//员工信息
		employLayout = (LinearLayout) findViewById(R.id.ll_errcorrect_employ);
		employLayout.setTag(false);
		//登记信息
		changeLayout = (LinearLayout) findViewById(R.id.ll_errcorrect_change);
		changeLayout.setTag(false);
		//其他修改
		otherLayout = (LinearLayout) findViewById(R.id.ll_errcorrect_other);
		otherLayout.setTag(false);
		
		contentEdit = (EditText) findViewById(R.id.edt_errcorrect_content);
		contentEdit.setTag(false);
		phoneEdit = (EditText) findViewById(R.id.edt_errcorrect_phone);
		phoneEdit.setTag(false);
	}
	private void bindListeners(){
		backLayout.setOnClickListener(new CorrectionBackListener(this));
		updateLayout.setOnClickListener(updateClickListener);
	}
	/**
	 * 选中狀態
	 * @param layout
	 */
	public void onItemSelected(View layout){
		LinearLayout linearLayout = (LinearLayout) layout;
		// The view's first child must be an ImageView. A tag of false switches it to the selected
		// icon and stores true; a second tap restores both.
		boolean isChecked = (Boolean) layout.getTag();
		ImageView imageView = (ImageView) linearLayout.getChildAt(0);
		if(isChecked){
			imageView.setImageResource(R.drawable.error_correct_unselected);
		}else{
			imageView.setImageResource(R.drawable.error_correct_selected);
		}
		linearLayout.setTag(!isChecked);
	}
	/**
	 * 提交纠错内容
	 */
	final void submitError(String category, String untrue, String phone,String name,String unique){
		// Created once and reused for later submits; the timeout is 5000 ms.
		if (httpClient == null) {
			httpClient = new AsyncHttpClient();
			httpClient.setTimeout(5000);
		}
		RequestParams _p = new RequestParams();
		_p.put("category", category);
		_p.put("content", untrue);
		_p.put("phone", phone);
		_p.put("unique", unique);
		_p.put("name", name);
		// The response handler receives this activity and the "utf-8" charset.
		httpClient.post("http://service.example/enterprises/new/addErrors",_p ,new SubmitResponseHandler(ErrorCorrectionActivity.this,"utf-8")
		);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (httpClient != null) {
			// Closes the client's pooled connections when the activity goes away, and clears the
			// field.
			httpClient.getHttpClient().getConnectionManager()
					.shutdown();
			httpClient = null;
		}
	}
	final void showPopup(){
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.popup_dialog,null,false);
		if(popupWindow!=null){
			popupWindow = null;
		}
		popupWindow = new PopupWindow(view,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// 设置背景颜色
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOnDismissListener(new ErrorPopupDismissListener(this));
		//设置镜像层
		WindowManager.LayoutParams layout = getWindow().getAttributes(); 
		// Alpha 0.7 makes the whole activity window partly transparent while the popup shows.
		layout.alpha = 0.7f;
		getWindow().setAttributes(layout);
		
		//界面未关闭时才显示
		if(!isFinishing()){
			popupWindow.showAtLocation(rootLayout, Gravity.CENTER,0,0);
		}
	}
}
