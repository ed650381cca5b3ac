/*
 * Robolectric tests that drive the app's shell screens against the local backend: the splash
 * routing (the introduction pager on first run, the main screen afterwards), the main screen's
 * title, home page, title buttons and double-back exit, the home query fragment surviving
 * recreation, the about screen's rows, and turning a located province into a province code. Each
 * test builds its activities on the main looper and then idles it, by time or through
 * TestSupport.waitUntil, so posted and background work lands before the asserts run.
 */
package com.android.icredit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.icredit.fragment.EnterpriseQueryFragment;
import com.android.icredit.fragment.QueryIndexFragment;
import com.android.icredit.util.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

	@Before
	public void setUp() {
		// Runs before every test and goes through BackendServer.startOnce, so network calls made
		// by the screens get answers.
		TestSupport.backend();
	}

	@Test
	public void splashHandsOverToMainScreen() throws Exception {
		// With the introduction flag stored as false, the splash treats this as a later run and
		// routes to the main screen instead of the pager.
		RuntimeEnvironment.getApplication().getSharedPreferences("O_ICREDIT", Context.MODE_PRIVATE).edit()
				.putBoolean("startIsFirst-V1.1.0", false).commit();
		StartLoadActivity start = Robolectric.buildActivity(StartLoadActivity.class).setup().get();
		// This path starts the main screen only after a delay, so the looper clock is moved 1600
		// ms ahead before the started intent is read. The first-run path in the next test needs no
		// such wait.
		ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
		Intent next = Shadows.shadowOf(start).getNextStartedActivity();
		assertEquals(MainSlidingMenuActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(start.isFinishing());
		// Every activity in the package's manifest must be locked to portrait, and the activity
		// name is the failure message, so a failure names the screen that broke the rule.
		for (ActivityInfo screen : start.getPackageManager().getPackageInfo(start.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
			assertEquals(screen.name, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.screenOrientation);
		}
		// The main screen is built from the exact intent the splash sent, so any extras it carries
		// reach the screen.
		MainSlidingMenuActivity main = Robolectric.buildActivity(MainSlidingMenuActivity.class, next).setup().get();
		TextView title = main.findViewById(R.id.tv_maintop_title);
		assertNotNull(title);
		WebView web = main.findViewById(R.id.wv_time_data);
		// Only prints the title, the content fragment's class and the loaded URL for inspection.
		// Beyond the title view existing, nothing here is asserted.
		System.out.println("Main screen: title " + title.getText() + ", content "
				+ main.getSupportFragmentManager().findFragmentById(R.id.fl_main_content).getClass().getSimpleName()
				+ ", home page " + shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void firstRunShowsIntroductionWhoseStartButtonOpensMainScreen() {
		// No preference is stored first here, so the splash sees a first run and opens the
		// introduction at once.
		StartLoadActivity start = Robolectric.buildActivity(StartLoadActivity.class).setup().get();
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(IntroductoryPagerActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(start.isFinishing());
		IntroductoryPagerActivity intro = Robolectric.buildActivity(IntroductoryPagerActivity.class, next).setup().get();
		ViewPager pager = intro.findViewById(R.id.vp_introduct_pager);
		assertEquals(4, pager.getAdapter().getCount());
		// Jumps straight to the last of the four pages (index 3) without animation. The idle lets
		// the page settle before its start button is clicked.
		pager.setCurrentItem(3, false);
		ShadowLooper.idleMainLooper();
		intro.findViewById(R.id.iv_start_main).performClick();
		assertEquals(MainSlidingMenuActivity.class.getName(),
				shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		assertTrue(intro.isFinishing());
		// the second start skips the introduction
		start = Robolectric.buildActivity(StartLoadActivity.class).setup().get();
		// Without idling the looper, the delayed main-screen hand-over has not fired yet, so a
		// null intent only shows that the introduction was not opened again.
		assertEquals(null, shadowOf(start).getNextStartedActivity());
	}

	@Test
	public void mainScreenShowsHomePageAndItsTitleButtonsAndDoubleBackExit() {
		MainSlidingMenuActivity main = Robolectric.buildActivity(MainSlidingMenuActivity.class).setup().get();
		assertEquals("企业信用查询", ((TextView) main.findViewById(R.id.tv_maintop_title)).getText().toString());
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_main_content) instanceof QueryIndexFragment);
		WebView web = main.findViewById(R.id.wv_time_data);
		assertEquals("http://credit-portal.example/mob/", shadowOf(web).getLastLoadedUrl());
		// the server's home_version (3) is newer than the stored 0: the page is loaded without cache
		TestSupport.waitUntil("homeVersion", () -> web.getSettings().getCacheMode() == WebSettings.LOAD_NO_CACHE);

		// The left title button toggles the sliding menu, so two clicks open it and then close it.
		main.findViewById(R.id.ll_slidingmenu_left).performClick();
		assertTrue(main.getSlidingMenu().isMenuShowing());
		main.findViewById(R.id.ll_slidingmenu_left).performClick();
		assertFalse(main.getSlidingMenu().isMenuShowing());

		main.findViewById(R.id.iv_slidingmenu_right).performClick();
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(QueryResultActivity.class.getName(), search.getComponent().getClassName());
		// The extra is the string "1", not an int.
		assertEquals("1", search.getStringExtra("tab"));

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows the exit warning toast.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// Moving 2100 ms ahead lets the two-second window lapse, so the next press starts a new
		// warning and does not exit.
		ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		ShadowLooper.idleMainLooper();
		assertFalse("a second press after 2 s only warns again", main.isFinishing());
		// This press comes right after the previous one, inside the window, so it schedules the
		// exit.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		ShadowLooper.idleMainLooper();
		assertFalse("the exit waits half a second", main.isFinishing());
		// The exit is posted with a 500 ms delay, so the screen finishes only after this advance.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(main.isFinishing());
	}

	@Test
	public void homeQueryAreaShowsEnterpriseQuery() {
		// The controller is kept so the same activity can be recreated later.
		ActivityController<MainSlidingMenuActivity> c = Robolectric.buildActivity(MainSlidingMenuActivity.class).setup();
		MainSlidingMenuActivity main = c.get();
		// The fragment swap is committed asynchronously, so the looper is idled before the content
		// is checked.
		main.findViewById(R.id.ll_index_query).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_main_content) instanceof EnterpriseQueryFragment);
		// the system recreates the screen: the restored page builds its view, then the home page shows
		c.recreate();
		ShadowLooper.idleMainLooper();
		// After recreate, c.get() returns the new activity instance, not the one held in main.
		assertTrue(c.get().getSupportFragmentManager().findFragmentById(R.id.fl_main_content) instanceof QueryIndexFragment);
	}

	@Test
	public void aboutShowsVersionCopyrightAndContactRows() {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals("V1.1.0", ((TextView) about.findViewById(R.id.tv_aboutus_verson)).getText().toString());
		TextView copyright = about.findViewById(R.id.tv_copyright);
		TestSupport.waitUntil("copyright", () -> copyright.getText().toString().startsWith("版权所有"));

		about.findViewById(R.id.rl_aboutus_email).performClick();
		Intent mail = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:service@credit-portal.example", mail.getDataString());
		// The QQ row opens nothing: it copies the number to the clipboard and confirms with a
		// toast.
		about.findViewById(R.id.rl_aboutus_qq).performClick();
		ClipboardManager clip = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("800012345", clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("QQ号已复制", ShadowToast.getTextOfLatestToast());
		about.findViewById(R.id.rl_aboutus_web).performClick();
		Intent web = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://credit-portal.example/", web.getDataString());
		about.findViewById(R.id.ll_aboutus_back).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void locatedProvinceBecomesProvinceCode() {
		// The static province is reset so a value left by an earlier test cannot satisfy the
		// checks below.
		AppConfig.province = null;
		// a screen closed before any province came stops asking
		Robolectric.buildActivity(MainSlidingMenuActivity.class).setup().pause().stop().destroy();
		// The property is set only after the first screen is gone, so any request still pending
		// would find a province if one were still being asked for.
		System.setProperty("icredit.location.province", "广东省");
		try {
			// Three seconds of looper time give the destroyed screen's pending work a chance to
			// run. A province that stays null shows nothing was recorded.
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
			assertEquals(null, AppConfig.province);
			Robolectric.buildActivity(MainSlidingMenuActivity.class).setup();
			// A live screen maps the located province name to its code, which arrives through
			// background work, hence the polling.
			TestSupport.waitUntil("province", () -> "GD".equals(AppConfig.province));
		} finally {
			// Cleared in finally so a failed assert cannot leak the location into later tests.
			System.clearProperty("icredit.location.province");
		}
	}
}
