/*
 * Lets the user type a search query, with a search-start page and a search-result page stacked in
 * fl_result_container. onCreate reads the "tab" extra, which picks the hint: "1" gives the company
 * hint, and anything else, including a missing extra, gives the lawsuit hint. It then shows page 1
 * and posts DelayedShowRunnable to run 500 ms later. showPage hides both fragments and then adds
 * or shows the requested one in the same transaction, so only one is visible. A back key goes
 * first to the registered BackInterceptor, then clears non-empty search text, and only then
 * reaches the default handling.
 */
package com.android.icredit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.icredit.fragment.SearchBeginFragment;
import com.android.icredit.fragment.SearchEndFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 查询结果界面
 * 包含企业查询界面
 * 诉讼查询界面
 */
 public class QueryResultActivity extends FragmentActivity {
     private final String tag = "QueryResultActivity";
     EditText searchEdit;
     private TextView cancelView;
     RelativeLayout rootLayout;
     private SearchBeginFragment beginFragment;
     SearchEndFragment endFragment;
     private BackInterceptor backInterceptor;
 	boolean isSearching = false;
     String tab;
     boolean firstTime=true;
     /**输入法管理**/
     InputMethodManager inputMethodManager=null;
     /**界面的Handler**/
     Handler handler = new QueryHandler(this);

     @Override
     public void onResume() {
         super.onResume();
         MobclickAgent.onResume(this);
     }

     @Override
     public void onPause() {
         super.onPause();
         MobclickAgent.onPause(this);
     }

     @Override
     protected void onCreate(Bundle bundle) {
         super.onCreate(bundle);
         this.tab = getIntent().getStringExtra("tab");
         setContentView(R.layout.activity_query_result);
         initViews();
         initListeners();
         showPage(1);
         this.handler.postDelayed(new DelayedShowRunnable(this), 500L);
     }

     private void initViews() {
         rootLayout = (RelativeLayout)findViewById(R.id.rl_query_root);
         searchEdit = (EditText)findViewById(R.id.edt_company_search);
         cancelView = (TextView)findViewById(R.id.tv_company_seacancel);
         searchEdit.setFocusable(true);
         searchEdit.setFocusableInTouchMode(true);
         // Focus is set up here so the search box holds input focus when the screen opens.
         searchEdit.requestFocus();
         inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
     }

     private void initListeners() {
         searchEdit.addTextChangedListener(new SearchTextWatcher(this));
         cancelView.setOnClickListener(new CancelClickListener(this));

         if ("1".equals(this.tab))
             searchEdit.setHint(R.string.hint_company_search);
         else
             searchEdit.setHint(R.string.hint_lawsuit_search);
     }

     void showPage(int page) {
         FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
         hideFragments(transaction);
         switch (page) {
         case 1:
             // Page 1 is created and added on first use; later calls only show it again and send
             // message 1 to its handler.
             if (this.beginFragment == null) {
                 this.beginFragment = new SearchBeginFragment(this.handler);
                 transaction.add(R.id.fl_result_container, this.beginFragment);
             } else {
                 transaction.show(this.beginFragment);
                 this.beginFragment.getHandler().sendEmptyMessage(1);
             }
             break;
         case 2:
             if (this.endFragment == null) {
                 this.endFragment = new SearchEndFragment(this.handler);
                 // The result fragment becomes the back interceptor when it is first created, and
                 // it stays registered even after page 1 is shown again.
                 setBackInterceptor(this.endFragment);
                 transaction.add(R.id.fl_result_container, this.endFragment);
             } else {
                 transaction.show(this.endFragment);
             }
             // Sent whether page 2 was just created or only shown again.
             this.handler.sendEmptyMessage(2);
             break;
         }
         // Values other than 1 and 2 still commit, which leaves both fragments hidden.
         transaction.commit();
     }

     private void hideFragments(FragmentTransaction transaction) {
         if (beginFragment != null) {
             transaction.hide(beginFragment);
         }
         if (endFragment != null)
             transaction.hide(endFragment);
     }

     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         super.onActivityResult(requestCode, resultCode, data);
         switch (requestCode) {
         case 13:
             // Request code 13 refreshes page 1 through message 1; beginFragment exists because
             // onCreate always shows page 1 first.
             this.beginFragment.getHandler().sendEmptyMessage(1);
         }
     }
     
     public BackInterceptor getBackInterceptor()
     {
         return this.backInterceptor;
     }

     public void setBackInterceptor(BackInterceptor backInterceptor)
     {
         this.backInterceptor = backInterceptor;
     }
     
     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event)
     {
         // The interceptor is asked first; returning false consumes the key.
         if ((keyCode == KeyEvent.KEYCODE_BACK) && 
             (this.backInterceptor != null) && (!this.backInterceptor.interceptBack())) {
             // Returning false here means the activity neither clears the text nor lets super
             // handle the key.
             return false;
         }

         if (keyCode == KeyEvent.KEYCODE_BACK) {
             // For example, with "abc" typed, the first back empties the box and the second
             // reaches super.onKeyDown.
             if (!TextUtils.isEmpty(this.searchEdit.getText().toString())) {
                 this.searchEdit.setText("");
                 return false;
             }
         }
         return super.onKeyDown(keyCode, event);
     } 
     /**
      * Implemented by a page that gets the first say over the back key; interceptBack returning
      * true lets normal handling go on.
      */
     public interface BackInterceptor
     {
         boolean interceptBack();
     }
	   

 }
