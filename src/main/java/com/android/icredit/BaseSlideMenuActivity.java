/*
 * Abstract base for sliding-menu screens built on SlidingFragmentActivity. onCreate fixes the
 * order: initBeforeContent, then the shared title-bar layout and its views, then initTitle,
 * initViews and initListeners, so subclasses can use the title-bar helpers from initTitle onward.
 * The helpers show the left button, set icons and listeners, hide the title bar and cast found
 * views to the caller's type. onResume and onPause report the session to MobclickAgent.
 */
package com.android.icredit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * <p>Title: BaseSlideMenuActivity.java</p>
 * <p>Description: 基础Activity-包含左右滑动菜单</p>
 */
public abstract class  BaseSlideMenuActivity extends SlidingFragmentActivity
{
    // 制定布局的一些控件
    private RelativeLayout titleLayout;
    private LinearLayout leftLayout;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private TextView titleText;

    /**
     * Called from onCreate after initTitle, once the shared layout is set, so subclasses can look
     * up their own views here.
     */
    public abstract void initViews();

    public abstract void initListeners();

    /**
     * First of the three post-layout hooks, so titleText and the left and right icons are already
     * bound.
     */
    public abstract void initTitle();

    /**
     * <p>Title: initBeforeContent</p>
     * <p>Description: 写在setContentView之前的一些操作 </p>
     */
    public abstract void initBeforeContent();

    /**
     * Before onCreate binds titleText, the call is ignored, so setTitle from initBeforeContent has
     * no effect.
     */
    @Override
    public void setTitle(CharSequence title)
    {
        if (titleText != null)
        {
            titleText.setText(title);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在设置布局之前的一些操作
        initBeforeContent();
        // Every subclass gets this same base layout; getLayoutId is declared but not read in this
        // class.
        setContentView(R.layout.activity_slidemenu_base);

        titleLayout = (RelativeLayout) findViewById(R.id.rl_slidingmenu_title);
        leftLayout = (LinearLayout) findViewById(R.id.ll_slidingmenu_left);
        leftIcon = (ImageView) findViewById(R.id.iv_slidingmenu_left);
        rightIcon = (ImageView) findViewById(R.id.iv_slidingmenu_right);
        titleText = (TextView) findViewById(R.id.tv_maintop_title);

        // 初始化标题栏
        initTitle();
        // 初始化
        initViews();
        // 初始化一些点击事件设置
        initListeners();

    }

    /**
     * 查找view
     * @param id id
     * @param <T> {@link View}
     * @return view
     */
    public <T extends View> T findView(int id) {
        // Unchecked cast: T comes from the caller's target type, so a wrong type throws
        // ClassCastException at the caller's assignment.
        return (T) findViewById(id);
    }

    public <T extends View> T findViewIn(View v, int id) {
        // Same as findView, but searches only within v's subtree.
        return (T) v.findViewById(id);
    }

    /**
     * <p>Title: setTitleBarVisibility</p>
     * <p>Description: 设置标题栏是否可见 </p>
     * @param visibility 是否可见
     */
    public void setTitleBarVisibility(int visibility) {
        // Takes View.VISIBLE, INVISIBLE or GONE, and needs onCreate to have bound titleLayout.
        titleLayout.setVisibility(visibility);
    }

    /**
     * <p>Title: setLeftButton</p>
     * <p>Description: 设置左边按钮 </p>
     * @param resId 图标id
     * @param click 点击监听或者显示菜单
     */
    public void setLeftButton(int resId, View.OnClickListener click)
    {
        leftLayout.setVisibility(View.VISIBLE);
        // 0 keeps the current icon, which setLeftClickListener relies on.
        if (resId != 0)
        {
            leftIcon.setImageDrawable(getResources().getDrawable(resId));
        }

        leftLayout.setOnClickListener(click);
    }

    /**
     * <p>Title: setRightButton</p>
     * <p>Description: 设置右边按钮</p>
     * @param resId 图片资源ID
     * @param click 点击监听
     */
    public void setRightButton(int resId, View.OnClickListener click)
    {
        // resId must name a drawable; unlike setLeftButton, there is no 0 case here.
        rightIcon.setImageDrawable(getResources().getDrawable(resId));
        rightIcon.setOnClickListener(click);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // 设置左边监听，不改变图标
    public void setLeftClickListener(View.OnClickListener clickListener)
    {
        // Passing 0 makes the left area visible and sets its listener without changing the icon.
        setLeftButton(0, clickListener);
    }

    public abstract int getLayoutId();

    // 右边按钮点击监听
    public void bindRightButton()
    {
        // Replaces any listener set earlier by setRightButton.
        rightIcon.setOnClickListener(new RightButtonListener(this));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
