/*
 * Robolectric tests for the right sliding menu of SearchResultActivity: its three tabs in a
 * ViewPager (history, collects, replies), the login dialog, and the rows it loads from HistoryDao,
 * CollectDao, EvaluateDao or the backend. Each test seeds data first, then calls openMenu(), which
 * builds a Beijing company search with an empty key and opens the menu. list(), click() and
 * longPressAndDelete() act on the menu's lists, swipeLeft() sends a real drag through the window,
 * and post() calls the backend directly to set up and check remote collects. collectLocally() is
 * static because SearchTest reuses the same collected company.
 */
package com.android.icredit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.icredit.db.CollectDao;
import com.android.icredit.db.EvaluateDao;
import com.android.icredit.db.HistoryDao;
import com.android.icredit.entity.CollectVO;
import com.android.icredit.entity.EvaluteVO;
import com.android.icredit.entity.NewCityVO;
import com.android.icredit.entity.ScanHistoryVO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RightMenuTest {

	/**
	 * Application context shared by the DAOs and preferences in every test.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestSupport.backend();
	}

	/** A company search in Beijing (no key yet), as the search screens start it, with its right menu opened. */
	private SearchResultActivity openMenu() {
		NewCityVO city = new NewCityVO();
		city.setCode("BJ");
		city.setProvinceName("北京");
		Intent i = new Intent(app, SearchResultActivity.class).putExtra("contentkey", "").putExtra("province", city)
				.putExtra("comCategory", SearchResultActivity.COMPANY_TYPE);
		SearchResultActivity a = Robolectric.buildActivity(SearchResultActivity.class, i).setup().get();
		// The right icon in the title bar opens the menu, and the assertion guards every test that
		// starts here.
		a.findViewById(R.id.iv_slidingmenu_right).performClick();
		assertTrue(a.slidingMenu.isMenuShowing());
		return a;
	}

	/**
	 * Returns the ListView with the given id after checking it is visible. The menu hides an empty
	 * list (see the GONE check after a delete), so this also proves rows were loaded.
	 */
	private static ListView list(Activity a, int id) {
		ListView l = a.findViewById(id);
		assertEquals(View.VISIBLE, l.getVisibility());
		return l;
	}

	/**
	 * Idles the main looper first so pending adapter updates are applied. It then clicks with a
	 * row view built directly by the adapter, so the click does not depend on which rows the
	 * ListView has laid out.
	 */
	private static void click(ListView l, int row) {
		ShadowLooper.idleMainLooper();
		l.performItemClick(l.getAdapter().getView(row, null, l), row, row);
	}

	@Test
	public void tabsSwitchPagesAndMarkTheTab() {
		SearchResultActivity a = openMenu();
		ViewPager pager = a.findViewById(R.id.vp_rightmenu_content);
		TextView history = a.findViewById(R.id.tv_rightmenu_history), collect = a.findViewById(R.id.tv_rightmenu_mycollect);
		// A drag across the pager should turn it to page 1 while the sliding menu stays open, so
		// the drag must reach the pager rather than close the menu.
		swipeLeft(a, pager);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(a.slidingMenu.isMenuShowing());
		assertTrue(collect.isSelected());
		assertFalse(history.isSelected());
		// The reply tab moves to page 2 and shows its empty tip together with a dialog. That
		// dialog's positive button returns the pager to the history tab once the looper idles.
		a.findViewById(R.id.tv_rightmenu_myreply).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(a.findViewById(R.id.tv_rightmenu_myreply).isSelected());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_evaluate_tip).getVisibility());
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick(); // cancel
		ShadowLooper.idleMainLooper();
		assertEquals(0, pager.getCurrentItem());
		assertTrue(history.isSelected());
	}

	/** A finger swipe from right to left across the view, dispatched through the window as a touch is. */
	private static void swipeLeft(Activity a, View v) {
		// Reads the view's position in window coordinates, so the events line up when they are
		// sent to the decor view.
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float y = at[1] + v.getHeight() / 2f;
		View window = a.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		// The drag starts at 90% of the view's width and moves 10% left every 20 ms for eight
		// steps. With a width of 1000 the x values go 900, 800 … 100, and the up event lands at
		// 100 after 180 ms. Dispatching from the decor view lets parent views such as the sliding
		// menu see and possibly intercept the gesture, as with a real finger.
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + v.getWidth() * 0.9f, y, 0));
		for (int i = 1; i <= 8; i++) {
			window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, at[0] + v.getWidth() * (0.9f - i * 0.1f), y, 0));
		}
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 180, MotionEvent.ACTION_UP, at[0] + v.getWidth() * 0.1f, y, 0));
	}

	@Test
	public void loginDialogConfirmOpensLogin() {
		SearchResultActivity a = openMenu();
		// With no login_data saved, the collect tab asks for login, and the dialog's negative
		// button is the one that starts LoginActivity.
		a.findViewById(R.id.tv_rightmenu_mycollect).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.findViewById(R.id.negativeButton).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void historyRowSearchesItsKeyAgainInItsProvince() {
		// History rows keep the search key, the province name and the province code. The row must
		// show the province name, and clicking it must repeat the search for that key in that
		// province.
		ScanHistoryVO h = new ScanHistoryVO("星河", "上海", "SH");
		h.setCreDate("2026-12-01 10-00-00");
		new HistoryDao(app).insert(h);
		SearchResultActivity a = openMenu();
		ListView rows = list(a, R.id.lv_history_list);
		assertEquals("上海", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_history_province)).getText());
		click(rows, 0);
		// The search is rerun inside this activity: the menu closes, no new activity is started,
		// and the result list fills with one company.
		assertFalse(a.slidingMenu.isMenuShowing());
		assertNull(shadowOf(a).getNextStartedActivity());
		ListView results = a.findViewById(R.id.lv_realresult_list);
		TestSupport.waitUntil("search result", () -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
		assertEquals(1, results.getAdapter().getCount());
		assertEquals("上海星河物流有限公司", ((TextView) results.getAdapter().getView(0, null, results).findViewById(R.id.tv_realquery_name)).getText());
	}

	/**
	 * Stores one collected Beijing company in CollectDao, with unique "bj7c3e02" and province code
	 * "BJ". SearchTest also uses it.
	 */
	static void collectLocally() {
		CollectVO c = new CollectVO();
		c.setName("北京华瑞建筑工程有限公司");
		c.setUnique("bj7c3e02");
		c.setProvice("BJ");
		c.setCreDate("2026-12-01 10:00:00");
		new CollectDao(RuntimeEnvironment.getApplication()).insert(c);
	}

	@Test
	public void collectRowOpensCompanyAndLongPressDeletesIt() {
		collectLocally();
		SearchResultActivity a = openMenu();
		ListView rows = list(a, R.id.lv_collect_list);
		click(rows, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(EnterpriseInfoDetialActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("bj7c3e02", open.getStringExtra("unique"));
		// After the only collect row is deleted, the list is hidden, the empty tip shows, and the
		// local table is empty.
		longPressAndDelete(rows);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_collect_tip).getVisibility());
		assertTrue(new CollectDao(app).getAll().isEmpty());
	}

	private void longPressAndDelete(ListView rows) {
		View row = rows.getAdapter().getView(0, null, rows);
		// Calls the long-click listener directly and then clicks the popup's content view, which
		// here is the delete control itself. The list must be GONE afterwards, so this helper
		// expects the list to hold exactly one row.
		rows.getOnItemLongClickListener().onItemLongClick(rows, row, 0, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
		assertEquals(View.GONE, rows.getVisibility());
	}

	@Test
	public void commentRowOpensItsCompany() {
		EvaluteVO e = new EvaluteVO();
		e.setEnterpriseName("上海浦江电子科技有限公司");
		e.setEnterpriseUnique("sh5a9d01");
		e.setContent("服务不错");
		e.setDate("2026-12-02 09:00:00");
		// One locally stored comment; its row shows the comment text and opens the company it was
		// written about.
		new EvaluateDao(app).insert(e);
		SearchResultActivity a = openMenu();
		ListView rows = list(a, R.id.lv_evaluate_list);
		assertEquals("服务不错", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_evaluate_content)).getText());
		click(rows, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(EnterpriseInfoDetialActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("sh5a9d01", open.getStringExtra("unique"));
		// The detail screen opened from the comment row is built and a mail is sent from it
		// through EnterpriseTest.mail; the test then waits for the success toast.
		EnterpriseTest.mail(Robolectric.buildActivity(EnterpriseInfoDetialActivity.class, open).setup().get(), "someone@example.com");
		TestSupport.waitUntil("mail", () -> "已成功发送邮箱".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void loggedInUsersCollectsComeFromTheBackendAndDeleteThere() throws Exception {
		// Logs in through the backend with an openId made unique by nanoTime, so each run gets a
		// new user with no earlier collects.
		JSONObject user = new JSONObject(post("login", "loginSystem=1&name=rm&openId=qq-rm-" + System.nanoTime())).getJSONObject("data");
		// Form fields that identify this user in the collect calls; they are reused for the later
		// check with getCollectData.
		String who = "flag=1&account=&key=" + user.getString("key");
		// The backend answers "0" on a successful add, so the user has exactly one remote collect
		// before the menu opens.
		assertEquals("0", post("addCollectData", who + "&unique=sh5a9d02&name=%E4%B8%8A%E6%B5%B7%E6%98%9F%E6%B2%B3%E7%89%A9%E6%B5%81%E6%9C%89%E9%99%90%E5%85%AC%E5%8F%B8&provice=SH&status=&startdate="));
		// The user JSON from the login answer becomes login_data, which makes the menu fetch
		// collects from the backend instead of CollectDao.
		app.getSharedPreferences("O_ICREDIT", Context.MODE_PRIVATE).edit().putString("login_data", user.toString()).commit();
		SearchResultActivity a = openMenu();
		TestSupport.waitUntil("backend collects", () -> a.<ListView>findViewById(R.id.lv_collect_list).getCount() == 1);
		ListView rows = list(a, R.id.lv_collect_list);
		assertEquals("上海星河物流有限公司", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_collect_name)).getText());
		longPressAndDelete(rows);
		// The delete is checked remotely, by polling the backend until the user's collect data
		// comes back as an empty array.
		TestSupport.waitUntil("cancel on the backend", () -> post("getCollectData", who).contains("\"data\":[]"));
	}

	@Test
	public void userUnknownToTheBackendKeepsTheLocalCollects() throws Exception {
		ExecutorService tasks = Executors.newSingleThreadExecutor();
		// All AsyncTasks started by the activity run on this single-thread executor. Shutting it
		// down and waiting for it to end then proves every task queued while the menu opened has
		// finished, before the main looper delivers their results.
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		collectLocally();
		app.getSharedPreferences("O_ICREDIT", Context.MODE_PRIVATE).edit()
				.putString("login_data", "{\"account\":\"\",\"key\":\"qq-gone-" + System.nanoTime() + "\"}").commit();
		SearchResultActivity a = openMenu();
		tasks.shutdown();
		assertTrue(tasks.awaitTermination(10, TimeUnit.SECONDS));
		ShadowLooper.idleMainLooper();
		// An unknown user must not wipe the local collect: the list still shows it and the table
		// still holds it.
		assertEquals(1, list(a, R.id.lv_collect_list).getCount());
		assertEquals(1, new CollectDao(app).getAll().size());
	}

	/**
	 * POSTs a form body to the named backend call and returns the answer text, encoding both ways
	 * as UTF-8. Setting doOutput and writing the body makes HttpURLConnection send a POST. Checked
	 * exceptions are wrapped as RuntimeException so the helper can be called inside waitUntil
	 * lambdas.
	 */
	private static String post(String name, String body) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://app.service.example/enterprises/new/" + name).openConnection();
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes("UTF-8"));
			}
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), "UTF-8");
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void oneRightMenuPagerInTheWindow() {
		SearchResultActivity a = openMenu();
		// Exactly one right-menu pager may exist in the whole view tree, and the history list must
		// sit inside it.
		assertEquals(1, count(a.getWindow().getDecorView(), R.id.vp_rightmenu_content));
		assertNotNull(a.findViewById(R.id.vp_rightmenu_content).findViewById(R.id.lv_history_list));
	}

	/**
	 * Counts, depth first, the views under and including v whose id matches. The loop condition
	 * stops at once for views that are not ViewGroups.
	 */
	private static int count(View v, int id) {
		int n = v.getId() == id ? 1 : 0;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			n += count(((ViewGroup) v).getChildAt(i), id);
		}
		return n;
	}
}
