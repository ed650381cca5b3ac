/*
 * Robolectric tests for the search flows. Quick search in QueryResultActivity lists companies or
 * dishonest records as the user types and opens their detail screens. Real search in
 * SearchResultActivity shows a verification-code dialog whose correct answer the test reads from
 * BackendServer.validCode for the job id held in QueryRealResultFragment. Further tests cover
 * law-suit search, the main screen's query form with SelectCityActivity, and the letter bar.
 * Completion is judged by polling with TestSupport.waitUntil, using the helpers searched() (a
 * history row exists) and shows() (a visible list has exactly n rows).
 */
package com.android.icredit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.icredit.db.EvaluateDao;
import com.android.icredit.db.HistoryDao;
import com.android.icredit.entity.DishonestVO;
import com.android.icredit.entity.NewCityVO;
import com.android.icredit.entity.ScanHistoryVO;
import com.android.icredit.entity.TimeResultVO;
import com.android.icredit.fragment.QueryRealResultFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setUp() {
		TestSupport.backend();
	}

	/**
	 * Scans every HistoryDao row and is true if any has exactly this search key. A key is written
	 * to history only after its search completes, which is why the tests wait on this.
	 */
	private static boolean searched(Context c, String key) {
		for (ScanHistoryVO h : new HistoryDao(c).getAll()) {
			if (key.equals(h.getSearchKey())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True only when the list is visible, has an adapter, and holds exactly the given number of
	 * rows, so a partly loaded or hidden list does not count.
	 */
	private static boolean shows(ListView list, int rows) {
		return list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getCount() == rows;
	}

	@Test
	public void quickSearchListsCompaniesAndDishonestAndOpensDetail() {
		// Tab "1" opens the quick-search screen, and typing into its field starts a search; the
		// looper is idled so the text-change handling runs.
		QueryResultActivity a = Robolectric.buildActivity(QueryResultActivity.class,
				new Intent().putExtra("tab", "1")).setup().get();
		EditText edit = a.findViewById(R.id.edt_company_search);
		edit.setText("星河");
		ShadowLooper.idleMainLooper();
		ListView companies = a.findViewById(R.id.lv_subend_container);
		TestSupport.waitUntil("company rows", () -> shows(companies, 4));
		TimeResultVO first = (TimeResultVO) companies.getItemAtPosition(0);
		assertTrue(first.getName().contains("星河"));
		// Opening a company passes its unique both as "unique" and as "companyId", an empty
		// province, and pageFlag 0. The -1 default makes a missing pageFlag fail the check.
		companies.performItemClick(null, 0, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(EnterpriseInfoDetialActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(first.getUnique(), detail.getStringExtra("unique"));
		assertEquals(first.getUnique(), detail.getStringExtra("companyId"));
		assertEquals("", detail.getStringExtra("province"));
		assertEquals(0, detail.getIntExtra("pageFlag", -1));
		TestSupport.waitUntil("history", () -> searched(a, "星河"));

		// Switches to the dishonest list; the same field now searches records, and the second row
		// must open BListDetialActivity carrying record D102.
		a.findViewById(R.id.rl_submenu_blist).performClick();
		edit.setText("华瑞");
		ListView blist = a.findViewById(R.id.lv_subend_lawsuit);
		TestSupport.waitUntil("dishonest rows", () -> shows(blist, 2));
		blist.performItemClick(null, 1, 1);
		Intent lawsuit = shadowOf(a).getNextStartedActivity();
		assertEquals(BListDetialActivity.class.getName(), lawsuit.getComponent().getClassName());
		assertEquals("D102", ((DishonestVO) lawsuit.getSerializableExtra("lawsuit")).getId());
	}

	@Test
	public void collectRowSearchesInItsProvinceAndCoveredScreenSavesItsState() {
		RightMenuTest.collectLocally();
		ActivityController<QueryResultActivity> screen = Robolectric.buildActivity(QueryResultActivity.class,
				new Intent().putExtra("tab", "1")).setup();
		QueryResultActivity a = screen.get();
		// The collect tab lists local collects in the pager's pages. Each page holds its ListView
		// as its first child, and only the page with exactly one row, the collected company, is
		// clicked.
		a.findViewById(R.id.rl_submenu_collect).performClick();
		ViewGroup pages = a.findViewById(R.id.vp_subbegin_pages);
		for (int i = 0; i < pages.getChildCount(); i++) {
			ListView page = (ListView) ((ViewGroup) pages.getChildAt(i)).getChildAt(0);
			if (page.getCount() == 1) {
				page.performItemClick(null, 0, 0);
			}
		}
		ShadowLooper.idleMainLooper();
		ListView companies = a.findViewById(R.id.lv_subend_container);
		TestSupport.waitUntil("company row", () -> shows(companies, 1));
		// The search runs in the province stored with the collect, so the province label changes
		// to Beijing.
		assertEquals("北京", ((TextView) a.findViewById(R.id.tv_query_province)).getText().toString());
		companies.performItemClick(null, 0, 0);
		// The company is opened and the covered screen is then paused, its state saved and
		// stopped. The test passes if saving state while another screen is on top raises nothing.
		screen.pause().saveInstanceState(new Bundle()).stop();
	}

	/**
	 * Reads the private static jobId of QueryRealResultFragment by reflection; null is passed
	 * because the field is static. Each real search is expected to set a new one.
	 */
	private static String jobId() throws Exception {
		java.lang.reflect.Field f = QueryRealResultFragment.class.getDeclaredField("jobId");
		f.setAccessible(true);
		return (String) f.get(null);
	}

	/**
	 * Waits for a showing dialog that contains the code input and is not the dialog passed in.
	 * Passing null accepts the first such dialog; passing the previous one requires the dialog
	 * reopened after a wrong or empty code.
	 */
	private static Dialog codeDialog(Dialog before) {
		TestSupport.waitUntil("code dialog", () -> ShadowDialog.getLatestDialog() != before
				&& ShadowDialog.getLatestDialog().findViewById(R.id.edt_valid_content) != null
				&& ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Types the code and presses negativeButton, which submits it in this dialog.
	 */
	private static void enter(Dialog d, String code) {
		((EditText) d.findViewById(R.id.edt_valid_content)).setText(code);
		d.findViewById(R.id.negativeButton).performClick();
	}

	/**
	 * Starts a company search (category "company") for the key in the province given by code and
	 * name, as the query form does.
	 */
	private static SearchResultActivity realSearch(String code, String province, String key) {
		NewCityVO city = new NewCityVO();
		city.setCode(code);
		city.setProvinceName(province);
		return Robolectric.buildActivity(SearchResultActivity.class, new Intent()
				.putExtra("contentkey", key).putExtra("province", city).putExtra("comCategory", "company"))
				.setup().get();
	}

	@Test
	public void realSearchAsksCodeShowsRowsAndEachSearchPollsItsOwnJob() throws Exception {
		CommunityTest.login();
		SearchResultActivity s = realSearch("GD", "广东", "星河");
		// The code the backend drew for this job is read straight from BackendServer, so the test
		// can answer wrong first and then right.
		Dialog d = codeDialog(null);
		String job = jobId();
		TestSupport.waitUntil("code drawn", () -> BackendServer.validCode(job) != null);
		String code = BackendServer.validCode(job);
		// A wrong code gives an error toast and a new dialog, and the backend draws a different
		// code for the same job before the right one is entered.
		enter(d, "0000");
		TestSupport.waitUntil("wrong code message", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		d = codeDialog(d);
		TestSupport.waitUntil("new code", () -> !code.equals(BackendServer.validCode(job)));
		enter(d, BackendServer.validCode(job));
		ListView rows = s.findViewById(R.id.lv_realresult_list);
		TestSupport.waitUntil("rows", () -> shows(rows, 1) && searched(s, "星河"));
		assertEquals("深圳星河智能设备有限公司", ((TimeResultVO) rows.getItemAtPosition(0)).getName());
		rows.performItemClick(null, 0, 0);
		// The detail screen is started for a result, with the hit's unique and the search's
		// province code "GD".
		IntentForResult detail = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(EnterpriseInfoDetialActivity.class.getName(), detail.intent.getComponent().getClassName());
		assertEquals("gd2f6b02", detail.intent.getStringExtra("unique"));
		assertEquals("GD", detail.intent.getStringExtra("province"));
		// A comment is written on the detail company through CommentTest's comment screen and must
		// be stored in EvaluateDao.
		CommentActivity c = CommentTest.comments("gd2f6b02", "深圳星河智能设备有限公司");
		((EditText) c.findViewById(R.id.edt_comment)).setText("服务很好");
		c.findViewById(R.id.btn_submit_comment).performClick();
		TestSupport.waitUntil("comment", () -> new EvaluateDao(c).getAll().size() == 1);
		assertTrue("only a request for a result comes back", detail.requestCode >= 0);
		// Delivering result code 14 for the detail request must reload the right menu's comment
		// list, which then shows the one new comment.
		shadowOf(s).receiveResult(detail.intent, 14, null);
		assertEquals(1, s.<ListView>findViewById(R.id.lv_evaluate_list).getCount());

		((EditText) s.findViewById(R.id.edt_result_searchkey)).setText("南粤");
		s.findViewById(R.id.iv_result_search).performClick();
		// A second search from the result screen opens a new code dialog under a new job id. The
		// code of the new job must work, showing that each search polls its own job.
		d = codeDialog(d);
		String job2 = jobId();
		assertNotEquals(job, job2);
		TestSupport.waitUntil("code 2 drawn", () -> BackendServer.validCode(job2) != null);
		enter(d, BackendServer.validCode(job2));
		TestSupport.waitUntil("rows 2", () -> shows(rows, 1)
				&& "广州南粤医药有限公司".equals(((TimeResultVO) rows.getItemAtPosition(0)).getName()));
	}

	@Test
	public void realSearchShowsEachHitOnceAndNoHitWithoutTheWaitDialog() {
		SearchResultActivity s = realSearch("BJ", "北京", "北京");
		TestSupport.waitUntil("search done", () -> searched(s, "北京"));
		// Beijing as the key gives three rows, one per hit.
		assertEquals(3, s.<ListView>findViewById(R.id.lv_realresult_list).getCount());
		SearchResultActivity none = realSearch("BJ", "北京", "无此企业");
		TextView message = none.findViewById(R.id.tv_result_message);
		TestSupport.waitUntil("no hit", () -> message.getText().toString().contains("无此企业"));
		// A search with no hit shows a message naming the key, and the wait dialog must not be
		// left showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void emptyCodeAsksAgainAndEmptyKeywordStartsNoSearch() {
		SearchResultActivity s = realSearch("GD", "广东", "星河");
		Dialog d = codeDialog(null);
		// Waits until the code image is drawn, so the empty code is submitted to a fully loaded
		// dialog.
		TestSupport.waitUntil("code image", () -> ((ImageView) d.findViewById(R.id.iv_valid_code)).getDrawable() != null);
		enter(d, "");
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		// After the empty-code toast the dialog is shown again, and its positive button closes it.
		codeDialog(d).findViewById(R.id.positiveButton).performClick();
		((EditText) s.findViewById(R.id.edt_result_searchkey)).setText(" ");
		s.findViewById(R.id.iv_result_search).performClick();
		assertEquals(s.getString(R.string.search_key_empty), ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void lawSuitSearchListsRecordsAndOpensDetail() {
		// Category "blist" runs a law-suit search; the province is an empty NewCityVO.
		SearchResultActivity s = Robolectric.buildActivity(SearchResultActivity.class, new Intent()
				.putExtra("contentkey", "华瑞").putExtra("province", new NewCityVO()).putExtra("comCategory", "blist"))
				.setup().get();
		ListView rows = s.findViewById(R.id.lv_realresult_list);
		TestSupport.waitUntil("records", () -> shows(rows, 3));
		rows.performItemClick(null, 2, 2);
		Intent detail = shadowOf(s).getNextStartedActivity();
		assertEquals(BListDetialActivity.class.getName(), detail.getComponent().getClassName());
		// The third row opens BListDetialActivity carrying record P101 as an OperatoredVO under
		// "lawsuit".
		assertEquals("P101", ((com.android.icredit.entity.OperatoredVO) detail.getSerializableExtra("lawsuit")).getId());

		((EditText) s.findViewById(R.id.edt_lawsuit_searchkey)).setText("  ");
		s.findViewById(R.id.iv_lawsuit_search).performClick();
		assertEquals("请输入查询条件!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void queryFormPicksProvinceAndOpensFullSearch() {
		// The first-start flag is cleared before the main screen is built, as in the left-menu
		// test.
		RuntimeEnvironment.getApplication().getSharedPreferences("O_ICREDIT", Context.MODE_PRIVATE).edit()
				.putBoolean("startIsFirst-V1.1.0", false).commit();
		MainSlidingMenuActivity main = Robolectric.buildActivity(MainSlidingMenuActivity.class).setup().get();
		main.findViewById(R.id.ll_index_query).performClick();
		// The province list loads in the background; the hidden progress bar marks it done, and
		// the query button is tried only after that.
		TestSupport.waitUntil("city list", () -> main.findViewById(R.id.pb_province_enable) != null
				&& main.findViewById(R.id.pb_province_enable).getVisibility() == View.GONE);
		main.findViewById(R.id.btn_enterprise_query).performClick();
		assertEquals(main.getString(R.string.search_key_empty), ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.rl_enterprise_province).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(SelectCityActivity.class.getName(), pick.getComponent().getClassName());
		// The picker is built from the exact intent the main screen started, and its list is
		// scanned for the entry with code "SH".
		SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class, pick).setup().get();
		ListView cities = select.findViewById(R.id.lv_city_province);
		int i = 0;
		while (!"SH".equals(((NewCityVO) cities.getItemAtPosition(i)).getCode())) {
			i++;
		}
		cities.performItemClick(null, i, i);
		// The picker's result code and intent are replayed into the main screen as if the picker
		// had returned.
		shadowOf(main).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("上海", ((TextView) main.findViewById(R.id.tv_province_name)).getText().toString());
		((EditText) main.findViewById(R.id.edt_enterprise)).setText("浦江");
		main.findViewById(R.id.btn_enterprise_query).performClick();
		// The query intent carries the key, category "company" and the chosen province, the same
		// extras realSearch() builds.
		Intent query = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), query.getComponent().getClassName());
		assertEquals("浦江", query.getStringExtra("contentkey"));
		assertEquals("company", query.getStringExtra("comCategory"));
		assertEquals("SH", ((NewCityVO) query.getSerializableExtra("province")).getCode());
	}

	@Test
	public void selectCityJumpsByLetterAndReturnsProvince() {
		// Built with an empty city list and flag 2; visible() lays the views out so the letter bar
		// has a real height for the touch below.
		SelectCityActivity a = Robolectric.buildActivity(SelectCityActivity.class, new Intent()
				.putExtra("citylist", new java.util.ArrayList<NewCityVO>()).putExtra("flag", 2)).setup().visible().get();
		ListView list = a.findViewById(R.id.lv_city_province);
		// Neighbouring rows must have non-decreasing first letters, so the list is sorted by
		// letter.
		for (int i = 1; i < list.getCount(); i++) {
			assertTrue(((NewCityVO) list.getItemAtPosition(i - 1)).getFirstLetter()
					.compareTo(((NewCityVO) list.getItemAtPosition(i)).getFirstLetter()) <= 0);
		}
		View bar = a.findViewById(R.id.sb_menu_bar);
		// A touch at x = 1, halfway down the letter bar, selects a letter. The bubble then shows
		// that letter, and the list jumps to a row with the same first letter.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() / 2f, 0));
		TextView bubble = a.findViewById(R.id.tv_province_dialog);
		assertEquals(View.VISIBLE, bubble.getVisibility());
		NewCityVO jumped = (NewCityVO) list.getItemAtPosition(list.getSelectedItemPosition());
		assertEquals(bubble.getText().toString(), jumped.getFirstLetter());
		// Picking row 3 finishes the picker with RESULT_OK and returns that row's city under
		// "province".
		list.performItemClick(null, 3, 3);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(list.getItemAtPosition(3), shadowOf(a).getResultIntent().getSerializableExtra("province"));
	}
}
