/*
 * Robolectric tests for the company screens: EnterpriseInfoDetialActivity with its tab strip and
 * fragment pages, the older EnterpriseInformationActivity, and BListDetialActivity showing one
 * record. companyRow builds the launch intent, and open starts the screen and waits until its
 * fragments list is set, which the tests treat as the company being loaded. A user is logged in
 * either by driving LoginActivity's QQ button in login or by writing a login_data entry straight
 * into preferences. Pages are reached with tab, and lists are read from the current fragment's
 * view.
 */
package com.android.icredit;

import static com.android.icredit.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.icredit.db.CollectDao;
import com.android.icredit.entity.DishonestVO;
import com.android.icredit.fragment.TradeMarkPlayFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EnterpriseTest {

	@Before
	public void setUp() {
		TestSupport.backend();
	}

	static Intent companyRow(Class<?> screen, String unique, String province, int pageFlag) {
		// companyId is given the same value as unique; pageFlag is passed through unchanged, 0 or
		// 1 in these tests.
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("unique", unique)
				.putExtra("province", province).putExtra("companyId", unique).putExtra("pageFlag", pageFlag);
	}

	static EnterpriseInfoDetialActivity open(String unique, String province, int pageFlag) {
		final EnterpriseInfoDetialActivity a = Robolectric
				.buildActivity(EnterpriseInfoDetialActivity.class, companyRow(EnterpriseInfoDetialActivity.class, unique, province, pageFlag))
				.setup().get();
		// fragments stays null when no company loads, as unknownCompanyShowsNoData shows, so a
		// non-null list marks a loaded company.
		waitUntil("company", () -> a.fragments != null);
		return a;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The strip's first child holds one view per tab, so i is a 0-based tab index; the first test
	 * counts seven.
	 */
	static void tab(EnterpriseInfoDetialActivity a, int i) {
		((ViewGroup) ((ViewGroup) a.findViewById(R.id.psts_infodetial_pages)).getChildAt(0)).getChildAt(i).performClick();
	}

	static ListView list(View page, int id) {
		return (ListView) page.findViewById(id);
	}

	/** Logs in as a person does on the login screen (QQ sign-in), writing the login as the app keeps it. */
	static void login(Intent loginIntent) {
		assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
		login.findViewById(R.id.tv_qq_login).performClick();
		// The login screen finishes on its own after the QQ tap; its result code 11 is the one the
		// tests then pass to receiveResult on the company screen.
		waitUntil("login", login::isFinishing);
		assertEquals(11, shadowOf(login).getResultCode());
	}

	@Test
	public void companyScreenShowsHeaderTabsAndLawsuitsInPlace() {
		EnterpriseInfoDetialActivity a = open("bj7c3e02", "BJ", 0);
		assertEquals("北京华瑞建筑工程有限公司", text(a, R.id.tv_infodetial_name));
		assertEquals("110105009876542", text(a, R.id.tv_infodetial_type));
		assertTrue(text(a, R.id.tv_infodetial_refresh).startsWith("更新："));
		assertEquals(7, ((ViewGroup) ((ViewGroup) a.findViewById(R.id.psts_infodetial_pages)).getChildAt(0)).getChildCount());
		// The first page shows the registration details, so its operator-name view is read from
		// fragment 0.
		assertEquals("李强", ((TextView) a.fragments.get(0).getView().findViewById(R.id.tv_detial_opername)).getText().toString());
		tab(a, 1);
		waitUntil("investors", () -> a.fragments.get(1).getView() != null);
		assertTrue(list(a.fragments.get(1).getView(), R.id.lv_result_investor).getAdapter().getCount() > 0);
		tab(a, 3);
		final View page = a.fragments.get(3).getView();
		// The lawsuit list only gets an adapter once its records have loaded; this company has
		// three.
		waitUntil("lawsuits", () -> page != null && list(page, R.id.lv_result_lawsuit).getAdapter() != null);
		ListView suits = list(page, R.id.lv_result_lawsuit);
		assertEquals(3, suits.getAdapter().getCount());
		// Tapping a record shows its detail list on the same page; the back key returns to the
		// record list without finishing the activity.
		suits.performItemClick(null, 0, 0);
		ListView detail = list(page, R.id.lv_detail_lawsuit);
		assertEquals(View.VISIBLE, detail.getVisibility());
		assertTrue(detail.getAdapter().getCount() > 5);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, suits.getVisibility());
		assertFalse(a.isFinishing());
		// After opening the second record, tapping the same tab again hides the detail list.
		suits.performItemClick(null, 1, 1);
		tab(a, 3);
		assertEquals(View.GONE, detail.getVisibility());
	}

	@Test
	public void recreatedCompanyScreenKeepsRegistration() {
		ActivityController<EnterpriseInfoDetialActivity> c = Robolectric
				.buildActivity(EnterpriseInfoDetialActivity.class, companyRow(EnterpriseInfoDetialActivity.class, "bj7c3e02", "BJ", 0)).setup();
		waitUntil("company", () -> c.get().fragments != null);
		// After recreation the screen loads again, and the registration page still shows the same
		// operator.
		c.recreate();
		waitUntil("company again", () -> c.get().fragments != null);
		assertEquals("李强", text(c.get(), R.id.tv_detial_opername));
	}

	@Test
	public void trademarksListThenDetail() {
		EnterpriseInfoDetialActivity a = open("bj7c3e01", "BJ", 1);
		assertEquals("北京星河信息技术有限公司", text(a, R.id.tv_infodetial_name));
		// With pageFlag 1 the trademark page is tab 6; tapping a row hides the list and fills the
		// detail text, and the back key shows the list again.
		tab(a, 6);
		TradeMarkPlayFragment marks = (TradeMarkPlayFragment) a.fragments.get(6);
		waitUntil("trademarks", () -> marks.getView() != null && list(marks.getView(), R.id.lv_trademark_list).getVisibility() == View.VISIBLE);
		ListView rows = list(marks.getView(), R.id.lv_trademark_list);
		assertEquals(2, rows.getAdapter().getCount());
		rows.performItemClick(null, 0, 0);
		final TextView detail = (TextView) marks.getView().findViewById(R.id.tv_trademark_detail);
		waitUntil("trademark detail", () -> detail.getText().toString().contains("TM1001"));
		assertEquals(View.GONE, rows.getVisibility());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, rows.getVisibility());
	}

	@Test
	public void staleDataRefreshesBehindLoadingDialog() {
		// For this company the refresh control starts enabled; a tap shows loadingDialog until the
		// reload ends, after which the control is disabled.
		final EnterpriseInfoDetialActivity a = open("sh5a9d03", "SH", 0);
		TextView refresh = (TextView) a.findViewById(R.id.tv_infodetial_refresh);
		assertTrue(refresh.isEnabled());
		refresh.performClick();
		assertTrue(a.loadingDialog.isShowing());
		waitUntil("refresh", () -> !a.loadingDialog.isShowing());
		assertFalse(refresh.isEnabled());
		assertEquals("上海东方纺织品进出口有限公司", text(a, R.id.tv_infodetial_name));
	}

	@Test
	public void loginPromptThenCollectAndPraise() {
		final EnterpriseInfoDetialActivity a = open("gd2f6b02", "GD", 0);
		// Collecting without login shows a dialog whose negative button starts the login screen,
		// unlike the older screen below, where the positive button does.
		a.findViewById(R.id.ll_infordetial_collect).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		Intent loginIntent = shadowOf(a).getNextStartedActivity();
		login(loginIntent);
		// After result 11 the same button toggles the CollectDao entry on and then off again.
		shadowOf(a).receiveResult(loginIntent, 11, null);
		final CollectDao collects = new CollectDao(a);
		a.findViewById(R.id.ll_infordetial_collect).performClick();
		waitUntil("collect", () -> collects.exists("gd2f6b02"));
		a.findViewById(R.id.ll_infordetial_collect).performClick();
		waitUntil("uncollect", () -> !collects.exists("gd2f6b02"));
		// The praise count loads on its own, so the test waits until it is no longer zero;
		// removing non-digits turns "赞(7)" into 7, a tap must give 8, and a second tap restores
		// the saved text.
		waitUntil("praise count", () -> !text(a, R.id.tv_information_favour).equals("赞(0)"));
		final String before = text(a, R.id.tv_information_favour);
		int count = Integer.parseInt(before.replaceAll("\\D", ""));
		a.findViewById(R.id.ll_infordetial_praise).performClick();
		waitUntil("praise", () -> text(a, R.id.tv_information_favour).equals("赞(" + (count + 1) + ")"));
		a.findViewById(R.id.ll_infordetial_praise).performClick();
		waitUntil("unpraise", () -> text(a, R.id.tv_information_favour).equals(before));
	}

	@Test
	public void commentReportAndMailWhenLoggedIn() {
		// The login comes first, so the comment button and the menu start their screens directly,
		// with no login dialog.
		login(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		EnterpriseInfoDetialActivity a = open("gd2f6b01", "GD", 0);
		a.findViewById(R.id.ll_infordetial_comment).performClick();
		Intent comment = shadowOf(a).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals("gd2f6b01", comment.getStringExtra("companyUnique"));
		assertEquals("广州南粤医药有限公司", comment.getStringExtra("companyName"));
		a.findViewById(R.id.ll_information_menu).performClick();
		android.widget.PopupWindow menu = a.rightMenuPopup;
		// Choosing the error item closes the menu popup and starts the report screen with this
		// company's id and name.
		menu.getContentView().findViewById(R.id.tv_rightmenu_error).performClick();
		assertFalse(menu.isShowing());
		Intent error = shadowOf(a).getNextStartedActivity();
		assertEquals(ErrorCorrectionActivity.class.getName(), error.getComponent().getClassName());
		assertEquals("gd2f6b01", error.getStringExtra("comUnique"));
		assertEquals("广州南粤医药有限公司", error.getStringExtra("comName"));
		// An address with nothing after the at-sign is refused at once; a complete address is sent
		// in the background, so the test waits for the success toast.
		mail(a, "someone@");
		assertEquals("请输入正确的邮箱格式", ShadowToast.getTextOfLatestToast());
		mail(a, "someone@example.com");
		waitUntil("mail", () -> "已成功发送邮箱".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Mails the company's report from its menu to the address. */
	static void mail(EnterpriseInfoDetialActivity a, String email) {
		// Opens the menu, picks the send item, fills emailEdit and presses the send button in
		// sendPopup; callers check the resulting toast.
		a.findViewById(R.id.ll_information_menu).performClick();
		a.rightMenuPopup.getContentView().findViewById(R.id.tv_rightmenu_send).performClick();
		a.emailEdit.setText(email);
		a.sendPopup.getContentView().findViewById(R.id.btn_detialsend_email).performClick();
	}

	@Test
	public void bannedAccountCannotCollect() {
		// The stored login carries accountStatus 3, and collecting then shows a toast and saves
		// nothing.
		RuntimeEnvironment.getApplication().getSharedPreferences("O_ICREDIT", Context.MODE_PRIVATE).edit()
				.putString("login_data", "{\"id\":\"U3\",\"key\":\"qq-seed-0003\",\"account\":\"\",\"name\":\"违规用户\",\"accountStatus\":3}").commit();
		EnterpriseInfoDetialActivity a = open("sh5a9d02", "SH", 0);
		a.findViewById(R.id.ll_infordetial_collect).performClick();
		assertEquals("您的账号已被管理员封禁", ShadowToast.getTextOfLatestToast());
		assertFalse(new CollectDao(a).exists("sh5a9d02"));
	}

	@Test
	public void unknownCompanyShowsNoData() {
		login(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		final EnterpriseInfoDetialActivity a = Robolectric
				.buildActivity(EnterpriseInfoDetialActivity.class, companyRow(EnterpriseInfoDetialActivity.class, "zz000000", "BJ", 1)).setup().get();
		// For an unknown id the screen shows the no-data toast and leaves fragments null.
		waitUntil("answer", () -> "没有获取到数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, a.fragments);
		// collect with no company loaded
		ShadowToast.reset();
		// ShadowToast.reset clears the earlier toast, so this assertion can only pass on a new
		// toast from the collect tap.
		a.findViewById(R.id.ll_infordetial_collect).performClick();
		assertEquals("没有获取到数据", ShadowToast.getTextOfLatestToast());
		assertFalse(new CollectDao(a).exists("zz000000"));
	}

	@Test
	public void olderScreenTabsCollectAndPraise() {
		final EnterpriseInformationActivity a = Robolectric
				.buildActivity(EnterpriseInformationActivity.class, companyRow(EnterpriseInformationActivity.class, "sh5a9d01", "SH", 1))
				.setup().get();
		// The older screen is ready once company is set and the praise count is no longer zero; it
		// has five pages, and the change-record button selects page 4.
		waitUntil("company", () -> a.company != null && !text(a, R.id.tv_information_favour).equals("赞(0)"));
		assertEquals("上海浦江电子科技有限公司", text(a, R.id.tv_company_name));
		assertEquals(5, a.contentPager.getAdapter().getCount());
		a.findViewById(R.id.tv_company_changerecord).performClick();
		assertEquals(4, a.contentPager.getCurrentItem());
		a.findViewById(R.id.ll_information_collect).performClick();
		// Here the login dialog's positive button starts the login screen.
		assertTrue(a.loginDialog.isShowing());
		a.loginDialog.findViewById(R.id.positiveButton).performClick();
		Intent loginIntent = shadowOf(a).getNextStartedActivity();
		login(loginIntent);
		shadowOf(a).receiveResult(loginIntent, 11, null);
		final CollectDao collects = new CollectDao(a);
		a.findViewById(R.id.ll_information_collect).performClick();
		waitUntil("collect", () -> collects.exists("sh5a9d01"));
		int count = Integer.parseInt(text(a, R.id.tv_information_favour).replaceAll("\\D", ""));
		a.findViewById(R.id.ll_information_praise).performClick();
		waitUntil("praise", () -> text(a, R.id.tv_information_favour).equals("赞(" + (count + 1) + ")"));
		// A long press on the company name opens copyPopup, and its copy item confirms with a
		// toast.
		a.companyNameView.performLongClick();
		a.copyPopup.getContentView().findViewById(R.id.tv_popup_copy).performClick();
		assertEquals("已复制", ShadowToast.getTextOfLatestToast());
		// a long address without an at-sign is refused at once
		a.findViewById(R.id.ll_information_send_mail).performClick();
		// A 1000-character address with no at-sign must be refused within one second with the
		// format toast.
		a.mailEdit.setText(new String(new char[1000]).replace('\0', 'a'));
		long start = System.currentTimeMillis();
		a.sendMailDialog.findViewById(R.id.positiveButton).performClick();
		assertTrue(System.currentTimeMillis() - start < 1000);
		assertEquals("请输入正确的邮箱格式", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.ll_information_back).performClick();
		// The back button here finishes with result code 20.
		assertEquals(20, shadowOf(a).getResultCode());
	}

	@Test
	public void recordDetailShowsOneRecord() throws Exception {
		final EnterpriseInfoDetialActivity company = open("bj7c3e02", "BJ", 0);
		tab(company, 3);
		final View page = company.fragments.get(3).getView();
		waitUntil("lawsuits", () -> page != null && list(page, R.id.lv_result_lawsuit).getAdapter() != null);
		// The first lawsuit record is taken from the list adapter, and its filing and publication
		// dates are cleared before it is passed in the intent extra.
		DishonestVO record = (DishonestVO) list(page, R.id.lv_result_lawsuit).getAdapter().getItem(0);
		// a record without its filing and publication dates shows those rows empty
		record.setLiandate(null);
		record.setPublicdate(null);
		BListDetialActivity a = Robolectric.buildActivity(BListDetialActivity.class,
				new Intent(company, BListDetialActivity.class).putExtra("lawsuit", record)).setup().get();
		assertEquals("失信信息", text(a, R.id.tv_blistdetail_title));
		ListView rows = (ListView) a.findViewById(R.id.lv_detail_blist);
		assertTrue(rows.getAdapter().getCount() > 5);
		// Every row is scanned for the filing-date title instead of reading a fixed position, and
		// that row's content must be empty.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			if (DishonestVO.LIAN_DATE.equals(((TextView) row.findViewById(R.id.tv_lawdetail_title)).getText().toString())) {
				assertEquals("", ((TextView) row.findViewById(R.id.tv_lawdetail_content)).getText().toString());
			}
		}
		// The back control finishes the record screen.
		a.findViewById(R.id.ll_blistdetail_back).performClick();
		assertTrue(a.isFinishing());
	}
}
