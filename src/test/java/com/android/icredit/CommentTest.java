/*
 * Robolectric tests for the company comment screen and the error-report screen, each run after
 * TestSupport.backend() in setUp. The comments helper starts CommentActivity with the company
 * extras and waits for its progress dialog to go away, so the list is filled before anything is
 * asserted; report starts ErrorCorrectionActivity and does not wait. The logged-in user comes from
 * the login_data entry in the O_ICREDIT preferences, written by CommunityTest.login or directly.
 * The refusal test builds the comment screen again after logging in rather than reusing the first
 * instance.
 */
package com.android.icredit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.icredit.db.EvaluateDao;
import com.android.icredit.entity.EvaluteVO;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	@Before
	public void setUp() {
		TestSupport.backend();
	}

	/** CommentActivity as the company screen opens it. */
	static CommentActivity comments(String unique, String name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
				.putExtra("companyUnique", unique).putExtra("companyName", name);
		CommentActivity a = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		// The condition stays false instead of throwing while progressDialog is still null, and
		// turns true only once the dialog exists and is not showing.
		TestSupport.waitUntil("comments", () -> a.progressDialog != null && !a.progressDialog.isShowing());
		return a;
	}

	/**
	 * Builds the report screen for one fixed company through the comName and comUnique extras and
	 * returns it at once, without waiting.
	 */
	static ErrorCorrectionActivity report() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrorCorrectionActivity.class)
				.putExtra("comName", "北京星河餐饮管理有限公司").putExtra("comUnique", "bj7c3e01");
		return Robolectric.buildActivity(ErrorCorrectionActivity.class, intent).setup().get();
	}

	@Test
	public void commentsListAndPost() {
		// Logs in first, because the second screen below must accept a post.
		CommunityTest.login();
		CommentActivity known = comments("bj7c3e01", "北京星河餐饮管理有限公司");
		assertEquals("北京星河餐饮管理有限公司", CommunityTest.text(known, R.id.tv_comment_title));
		ListView list = known.findViewById(R.id.lv_comment);
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < CommunityTest.items(list); i++) {
			all.append(CommunityTest.row(list, i, R.id.tv_comment_content)).append('|');
		}
		// Each row ends with '|', so an expected text can only match a whole row; comparing the
		// two indexOf results checks their order in the list, and the joined text is the failure
		// message.
		assertTrue(all.toString(), all.indexOf("技术服务很专业。|") < all.indexOf("合作过，付款及时，信誉不错。|"));
		assertEquals(View.GONE, known.findViewById(R.id.ll_comment_tip).getVisibility());

		// A nanoTime-based id gives a company with no comments, so the tip shows and the posted
		// comment is the only row.
		String unique = "t" + System.nanoTime();
		CommentActivity a = comments(unique, "新公司");
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_comment_tip).getVisibility());
		((EditText) a.findViewById(R.id.edt_comment)).setText("服务很好");
		a.findViewById(R.id.btn_submit_comment).performClick();
		ListView mine = a.findViewById(R.id.lv_comment);
		// The post is asynchronous, so the test polls until the list holds exactly one item before
		// reading it.
		TestSupport.waitUntil("posted", () -> CommunityTest.items(mine) == 1);
		assertEquals("服务很好", CommunityTest.row(mine, 0, R.id.tv_comment_content));
		assertEquals(View.GONE, a.findViewById(R.id.ll_comment_tip).getVisibility());
		assertEquals("", CommunityTest.text(a, R.id.edt_comment));
		// The comment must also be in the local EvaluateDao table; a row counts only if both the
		// company id and the text match, and |= keeps the flag set whatever order the rows come
		// in.
		boolean stored = false;
		for (EvaluteVO e : new EvaluateDao(a).getAll()) {
			stored |= unique.equals(e.getEnterpriseUnique()) && "服务很好".equals(e.getContent());
		}
		assertTrue(stored);
		a.findViewById(R.id.ll_comment_back).performClick();
		// Here a comment was posted before going back and the result code is 14; the refusal test,
		// which posts nothing, sees 0.
		assertEquals(14, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	@Test
	public void errorReportPostsAndShowsPopup() {
		// The account field in login_data is what the phone field shows when the screen opens.
		RuntimeEnvironment.getApplication().getSharedPreferences("O_ICREDIT", Context.MODE_PRIVATE).edit()
				.putString("login_data", "{\"id\":\"U4\",\"account\":\"13800000000\",\"name\":\"演示用户\"}").commit();
		ErrorCorrectionActivity a = report();
		assertEquals("13800000000", CommunityTest.text(a, R.id.edt_errcorrect_phone));
		LinearLayout address = a.findViewById(R.id.ll_errcorrect_address);
		// Each tap toggles the address type's icon between the selected and unselected drawables;
		// after two taps it is unselected again, so only the money and other types stay chosen.
		address.performClick();
		assertEquals(R.drawable.error_correct_selected,
				shadowOf(((ImageView) address.getChildAt(0)).getDrawable()).getCreatedFromResId());
		address.performClick();
		assertEquals(R.drawable.error_correct_unselected,
				shadowOf(((ImageView) address.getChildAt(0)).getDrawable()).getCreatedFromResId());
		a.findViewById(R.id.ll_errcorrect_money).performClick();
		a.findViewById(R.id.ll_errcorrect_other).performClick();
		((EditText) a.findViewById(R.id.edt_errcorrect_content)).setText("注册资本已变更");
		a.findViewById(R.id.bll_error_update).performClick();
		TestSupport.waitUntil("popup", () -> a.popupWindow != null && a.popupWindow.isShowing());
		// While the popup shows, the window alpha is 0.7; advancing the main looper two seconds
		// leaves it hidden, alpha back at 1 and the screen finishing.
		assertEquals(0.7f, a.getWindow().getAttributes().alpha, 0.01f);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertFalse(a.popupWindow.isShowing());
		assertEquals(1f, a.getWindow().getAttributes().alpha, 0.01f);
		assertTrue(a.isFinishing());
	}

	@Test
	public void emptyCommentAndReportAreRefused() {
		CommentActivity c = comments("bj7c3e01", "北京星河餐饮管理有限公司");
		// Before login, submitting is refused with the login toast even though the text box is
		// empty.
		c.findViewById(R.id.btn_submit_comment).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		CommunityTest.login();
		c = comments("bj7c3e01", "北京星河餐饮管理有限公司");
		// The item count is taken first, so the test can show that a blank comment adds no row.
		int count = CommunityTest.items((ListView) c.findViewById(R.id.lv_comment));
		((EditText) c.findViewById(R.id.edt_comment)).setText("  ");
		c.findViewById(R.id.btn_submit_comment).performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(count, CommunityTest.items((ListView) c.findViewById(R.id.lv_comment)));
		c.findViewById(R.id.ll_comment_back).performClick();
		// Nothing was posted, so the back button leaves the result code at 0.
		assertEquals(0, shadowOf(c).getResultCode());

		ErrorCorrectionActivity a = report();
		((EditText) a.findViewById(R.id.edt_errcorrect_content)).setText("地址不对");
		// Text without a type is refused first; a type with empty text is refused next; neither
		// path creates the popup.
		a.findViewById(R.id.bll_error_update).performClick();
		assertEquals("请至少选择一种错误类型", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.ll_errcorrect_address).performClick();
		((EditText) a.findViewById(R.id.edt_errcorrect_content)).setText("");
		a.findViewById(R.id.bll_error_update).performClick();
		assertEquals("请填写错误描述", ShadowToast.getTextOfLatestToast());
		assertTrue(a.popupWindow == null);
		a.findViewById(R.id.ll_correction_back).performClick();
		assertTrue(a.isFinishing());
	}
}
