/*
 * Robolectric tests for the left menu of MainSlidingMenuActivity. One test enters through
 * StartLoadActivity and clicks each menu row, checking the fragment placed in fl_main_content, the
 * top title and whether the menu has closed. The other test seeds the login keys in the
 * "O_ICREDIT" preferences and checks the menu's name and button, logout, and the login page. Both
 * tests read the current page through the content() helper.
 */
package com.android.icredit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.android.icredit.fragment.AboutUsFragment;
import com.android.icredit.fragment.LoginFragment;
import com.android.icredit.fragment.QueryIndexFragment;
import com.android.icredit.fragment.UserFeedBackFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LeftMenuTest {
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		TestSupport.backend();
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("O_ICREDIT", Context.MODE_PRIVATE);
	}

	@Test
	public void rowsSwitchPagesAndCloseTheMenu() throws InterruptedException {
		// With the first-start flag saved as false, the activity that StartLoadActivity launches
		// next is the one replayed into MainSlidingMenuActivity below.
		prefs.edit().putBoolean("startIsFirst-V1.1.0", false).commit();
		StartLoadActivity start = Robolectric.buildActivity(StartLoadActivity.class).setup().get();
		// Advancing the main looper by 1600 ms runs any work the start screen has delayed within
		// that span, so getNextStartedActivity already holds the launched intent.
		ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
		MainSlidingMenuActivity main = Robolectric
				.buildActivity(MainSlidingMenuActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
		TextView title = main.findViewById(R.id.tv_maintop_title);

		// The menu is opened first so that the assertFalse after the click shows the row itself
		// closed it.
		main.getSlidingMenu().toggle();
		main.findViewById(R.id.tv_leftmenu_center).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(content(main) instanceof AboutUsFragment);
		assertEquals("关于我们", title.getText().toString());
		assertFalse(main.getSlidingMenu().isMenuShowing());
		assertEquals("V1.1.0", ((TextView) main.findViewById(R.id.tv_aboutus_verson)).getText().toString());
		TextView copyright = main.findViewById(R.id.tv_copyright);
		TestSupport.waitUntil("copyright", () -> copyright.getText().toString().startsWith("版权所有"));

		// The notification row is expected to leave the About page in place.
		main.findViewById(R.id.rl_leftmenu_notifi).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue("notifications have no page", content(main) instanceof AboutUsFragment);

		main.findViewById(R.id.tv_leftmenu_share).performClick();
		// Share starts a chooser, and the real ACTION_SEND intent is wrapped inside it under
		// EXTRA_INTENT.
		Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(main.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));

		main.findViewById(R.id.tv_leftmenu_commont).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(content(main) instanceof UserFeedBackFragment);
		assertEquals("用户社区", title.getText().toString());

		main.findViewById(R.id.tv_leftmenu_query).performClick();
		// the community page's first answer queues behind the tap: the pending switch removes the page
		Thread.sleep(1500);
		ShadowLooper.idleMainLooper();
		assertTrue(content(main) instanceof QueryIndexFragment);
		assertEquals("企业信用查询", title.getText().toString());
	}

	@Test
	public void showsLoginStateAndLogoutClearsBothForms() {
		// Fills every login key the menu reads (user JSON, userFlag, nickName, userId) before the
		// activity is built, so the menu starts in the logged-in state.
		prefs.edit().putString("login_data", "{\"id\":\"7\",\"account\":\"13900000001\",\"name\":\"老王\"}")
				.putString("userFlag", "0").putString("nickName", "老王").putString("userId", "7").commit();
		MainSlidingMenuActivity main = Robolectric.buildActivity(MainSlidingMenuActivity.class).setup().get();
		// The left menu is a fragment hosted in rl_left_menu, so its views are looked up on that
		// fragment's root.
		View menu = main.getSupportFragmentManager().findFragmentById(R.id.rl_left_menu).getView();
		TextView name = menu.findViewById(R.id.tv_user_name);
		TextView button = menu.findViewById(R.id.btn_leftmenu_login);
		assertEquals("老王", name.getText().toString());
		assertEquals("退出登录", button.getText().toString());

		menu.findViewById(R.id.user_profile_icon).performClick();
		Intent data = shadowOf(main).getNextStartedActivity();
		assertEquals(UserDataActivity.class.getName(), data.getComponent().getClassName());
		// a result from the user page refreshes the menu
		prefs.edit().putString("login_data", "{\"id\":\"7\",\"account\":\"13900000001\",\"name\":\"小王\"}").commit();
		// The preference is rewritten before the result is delivered, so the new name can only
		// appear if the result handler reloads the menu from preferences.
		shadowOf(main).receiveResult(data, Activity.RESULT_OK, null);
		ShadowLooper.idleMainLooper();
		assertEquals("小王", name.getText().toString());

		button.performClick();
		// Logout must remove the saved user JSON and the flag and nickname keys, and reset both
		// the name and the button text.
		assertFalse(prefs.contains("login_data"));
		assertFalse(prefs.contains("userFlag"));
		assertFalse(prefs.contains("nickName"));
		assertEquals("", name.getText().toString());
		assertEquals("登录", button.getText().toString());

		// Once logged out, the profile icon opens LoginFragment inside the main activity instead
		// of starting UserDataActivity.
		menu.findViewById(R.id.user_profile_icon).performClick();
		ShadowLooper.idleMainLooper();
		Fragment login = content(main);
		assertTrue(login instanceof LoginFragment);
		assertEquals("登录", ((TextView) main.findViewById(R.id.tv_maintop_title)).getText().toString());
		button.performClick();
		ShadowLooper.idleMainLooper();
		// Pressing the login button while the login page is shown still replaces it, so a
		// different LoginFragment instance is expected.
		assertTrue(content(main) instanceof LoginFragment && content(main) != login);
	}

	/**
	 * Returns whatever fragment currently fills the main content area, or null if none is there.
	 */
	private static Fragment content(MainSlidingMenuActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.fl_main_content);
	}
}
