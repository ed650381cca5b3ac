/*
 * Handles taps on the new left menu's items. Each item becomes a message on callbackHandler, with
 * the page number as what and the title as obj: query 0, community 2, notifications 3, about 4,
 * and login 20. Share opens the system chooser instead and closes the menu. The avatar opens the
 * profile screen when someone is logged in and the login page otherwise.
 */
package com.android.icredit.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.icredit.MainSlidingMenuActivity;
import com.android.icredit.R;
import com.android.icredit.UserDataActivity;

/**
 * 左侧菜单项: 查询 0、分享 1、社区 2、通知 3、关于 4; 头像进入个人资料或登录(20)
 */
public class MenuClickListener implements View.OnClickListener {
	private final LeftMenuNewFragment fragment;

	public MenuClickListener(LeftMenuNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Context context = fragment.context;
		switch (v.getId()) {
		case R.id.tv_leftmenu_query:
			select(0, context.getString(R.string.query_index_title));
			break;
		case R.id.tv_leftmenu_share:
			// Share sends no page message, so the menu is closed here directly.
			share(context);
			((MainSlidingMenuActivity) context).getSlidingMenu().showContent();
			break;
		case R.id.tv_leftmenu_commont:
			select(2, context.getString(R.string.leftmenu_usercommounity));
			break;
		case R.id.rl_leftmenu_notifi:
			// Notifications send a null title.
			select(3, null);
			break;
		case R.id.tv_leftmenu_center:
			select(4, context.getString(R.string.leftmenu_userpersonal));
			break;
		case R.id.user_profile_icon:
			// A logged-in user's profile is started from the activity, not the fragment, so its
			// result with request code 1 goes to the activity's onActivityResult.
			if (fragment.loginUser != null) {
				((Activity) context).startActivityForResult(new Intent(context, UserDataActivity.class), 1);
				((MainSlidingMenuActivity) context).getSlidingMenu().showContent();
			} else {
				select(20, context.getString(R.string.login_top_title));
			}
			break;
		default:
			break;
		}
	}

	private void select(int position, String title) {
		// The handler gets the page number as what and the title as obj.
		fragment.callbackHandler.obtainMessage(position, title).sendToTarget();
	}

	/** 分享本应用 */
	static void share(Context context) {
		// A plain-text ACTION_SEND shown through a chooser, so the user picks the app to share
		// with; MenuItemClickListener uses this too.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text));
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.leftmenu_share)));
	}
}
