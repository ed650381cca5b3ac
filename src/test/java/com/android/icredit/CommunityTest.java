/*
 * Robolectric tests for the community topic list in MainSlidingMenuActivity and for the topic
 * screen DetialExchangeActivity, plus static helpers that the comment tests reuse. login creates a
 * fresh third-party account through CommounityHttp and writes the returned data to the login_data
 * preference, which the tests then treat as the signed-in user. row and items address ListViews
 * that carry header and footer rows, turning a 0-based item index into an adapter position past
 * the headers. Refresh and load-more checks advance the main looper 2100 ms on each poll inside
 * waitUntil, so delayed main-thread work can run between checks.
 */
package com.android.icredit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.icredit.db.FavourDao;
import com.android.icredit.entity.LoginVO;
import com.android.icredit.fragment.QueryIndexFragment;
import com.android.icredit.util.JsonUtils;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import zrc.widget.ZrcListView;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

	@Before
	public void setUp() {
		TestSupport.backend();
	}

	/** A fresh third-party account the backend knows, stored as LoginHandler stores it. */
	static LoginVO login() {
		// The openId comes from nanoTime, so every call makes a new account that has not yet liked
		// or replied to any topic.
		String data = CommounityHttp.data(CommounityHttp.post("login", "loginSystem", "1", "openId",
				"t" + System.nanoTime(), "name", "测试用户"));
		RuntimeEnvironment.getApplication().getSharedPreferences("O_ICREDIT", Context.MODE_PRIVATE).edit()
				.putString("login_data", data).commit();
		// The parsed LoginVO is returned so tests can look up FavourDao rows by the user's id.
		return JsonUtils.fromJson(data, LoginVO.class);
	}

	/** Text of view id in row i (0 = first item after the header rows). */
	static String row(ListView list, int i, int id) {
		// A null convertView makes the adapter build a fresh row; the header count is added to the
		// index, so with one header i = 0 reads adapter position 1.
		View v = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static int items(ListView list) {
		// A list with no adapter counts as 0, so waitUntil can poll before the list is filled;
		// header and footer rows are left out, so an adapter count of 5 with one header and one
		// footer gives 3.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Returns null until the community page is on screen, which is why the waits check it for null
	 * first.
	 */
	static ListView topics(Activity main) {
		return main.findViewById(R.id.lv_exchange_comment);
	}

	@Test
	public void communityListsTopicsAndOpensOne() {
		ActivityController<MainSlidingMenuActivity> controller = Robolectric.buildActivity(MainSlidingMenuActivity.class).setup();
		MainSlidingMenuActivity main = controller.get();
		main.findViewById(R.id.tv_leftmenu_commont).performClick();
		// The default category starts with three topics.
		TestSupport.waitUntil("exchange topics", () -> topics(main) != null && items(topics(main)) == 3);
		ListView list = topics(main);
		assertTrue(row(list, 0, R.id.tv_commounity_content).startsWith("有没有人知道商标信息"));
		assertEquals("老张", row(list, 0, R.id.tv_commounity_name));

		// someone else replies to the second topic; a pull-down shows the new count
		int replys = Integer.parseInt(row(list, 1, R.id.tv_commounity_reply));
		CommounityHttp.post("addReply", "threadId", "T2", "userId", "U1", "content", "同意");
		((ZrcListView) list).refresh();
		TestSupport.waitUntil("refresh", () -> {
			ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
			return Integer.parseInt(row(list, 1, R.id.tv_commounity_reply)) == replys + 1;
		});
		// the last row asks for page 1, which is empty: the three topics stay, loading stops
		((ZrcListView) list).loadMore();
		// The last adapter position is the footer; its first child is the loading status, visible
		// while more is being fetched and GONE once the empty page arrives.
		View status = ((android.view.ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list))
				.getChildAt(0);
		assertEquals(View.VISIBLE, status.getVisibility());
		TestSupport.waitUntil("load more", () -> {
			ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
			return status.getVisibility() == View.GONE;
		});
		assertEquals(3, items(list));

		// a tap opens the topic; its result 80 updates the row's counts
		int views = Integer.parseInt(row(list, 2, R.id.tv_commounity_view));
		list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(DetialExchangeActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("A", started.intent.getStringExtra("category"));
		assertEquals(2, started.intent.getIntExtra("position", -1));
		assertEquals("T1", started.intent.getStringExtra("threadId"));
		DetialExchangeActivity detail = Robolectric.buildActivity(DetialExchangeActivity.class, started.intent)
				.setup().get();
		TestSupport.waitUntil("detail", () -> text(detail, R.id.tv_exchange_username).length() > 0);
		// Once loaded, the topic screen has already set result code 80; handing that result and
		// its intent back to the list raises the view count of row 2 by one.
		assertEquals(80, shadowOf(detail).getResultCode());
		shadowOf(main).receiveResult(started.intent, 80, shadowOf(detail).getResultIntent());
		assertEquals("" + (views + 1), row(list, 2, R.id.tv_commounity_view));

		// other categories and types, each empty list with its own message
		main.findViewById(R.id.tv_commounity_errorfeed).performClick();
		// Each category or type button reloads the same list: feedback has two topics; a personal
		// type with nothing in it hides the list and shows a message that names both the type and
		// the category.
		TestSupport.waitUntil("feedback topics", () -> items(topics(main)) == 2);
		assertTrue(row(topics(main), 0, R.id.tv_commounity_content).contains("北京星河餐饮"));
		main.findViewById(R.id.tv_commounity_mytopic).performClick();
		TestSupport.waitUntil("no topics of mine", () -> topics(main).getVisibility() == View.GONE);
		assertEquals("您还没有发表过案例反馈主题", text(main, R.id.tv_noresult_tip));
		main.findViewById(R.id.tv_commounity_funcimpro).performClick();
		main.findViewById(R.id.tv_commounity_myreply).performClick();
		TestSupport.waitUntil("no replies of mine",
				() -> text(main, R.id.tv_noresult_tip).equals("您还没有回复过功能改进主题"));
		main.findViewById(R.id.tv_commounity_all).performClick();
		TestSupport.waitUntil("improvement topics", () -> topics(main).getVisibility() == View.VISIBLE
				&& row(topics(main), 0, R.id.tv_commounity_content).startsWith("希望实时查询"));

		// the system recreates the screen on either list: the restored pages build their views, the home page shows
		controller.recreate();
		MainSlidingMenuActivity again = controller.get();
		again.findViewById(R.id.tv_leftmenu_commont).performClick();
		TestSupport.waitUntil("exchange topics again", () -> topics(again) != null && items(topics(again)) == 3);
		// This recreate runs on the same controller as the first one; idling the main looper lets
		// pending main-thread work finish before the content fragment is checked.
		controller.recreate();
		ShadowLooper.idleMainLooper();
		assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_main_content) instanceof QueryIndexFragment);
	}

	/**
	 * Opens a topic in category C at position 0 and waits until the author name is filled in,
	 * which the tests use as the sign that the topic has loaded.
	 */
	static DetialExchangeActivity openTopic(String threadId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetialExchangeActivity.class)
				.putExtra("category", "C").putExtra("position", 0).putExtra("threadId", threadId);
		DetialExchangeActivity detail = Robolectric.buildActivity(DetialExchangeActivity.class, intent).setup().get();
		TestSupport.waitUntil("detail", () -> text(detail, R.id.tv_exchange_username).length() > 0);
		return detail;
	}

	@Test
	public void topicDetailLikesAndReplies() {
		LoginVO user = login();
		DetialExchangeActivity detail = openTopic("T6");
		// The latest dialog is the wait dialog, recognised by its duocitvTime view, and it is
		// already hidden once the topic has loaded.
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.findViewById(R.id.duocitvTime) != null && !wait.isShowing());
		assertEquals("功能改进", text(detail, R.id.tv_exchange_title));
		assertEquals("老张", text(detail, R.id.tv_exchange_username));
		assertEquals("2026-09-09", text(detail, R.id.tv_exchange_date));
		assertEquals("建议增加按行业筛选的功能。", text(detail, R.id.tv_exchange_content));
		ListView replies = detail.findViewById(R.id.lv_detial_exchange);
		// The comment counter shows the number of replies in parentheses; the last row holds the
		// oldest reply, since new replies are added at row 0.
		int count = items(replies);
		assertEquals("(" + count + ")", text(detail, R.id.tv_exchange_comment));
		assertEquals("赞同，还希望能导出报告。", row(replies, count - 1, R.id.tv_reply_content));

		String likes = text(detail, R.id.tv_exchange_favourount);
		// The like counter reads "(n)", so cutting the first and last characters gives n; for
		// "(4)" the test expects "(5)".
		int liked = Integer.parseInt(likes.substring(1, likes.length() - 1)) + 1;
		detail.findViewById(R.id.ll_exchange_favour).performClick();
		TestSupport.waitUntil("like", () -> text(detail, R.id.tv_exchange_favourount).equals("(" + liked + ")"));
		// A successful like is stored in the local FavourDao for this thread and user, and the
		// result intent carries the new favourcount.
		assertTrue(new FavourDao(detail).existsByThreadAndUser("T6", user.getId()));
		assertEquals(liked, shadowOf(detail).getResultIntent().getIntExtra("favourcount", 0));
		// A second like by the same user is refused with a toast.
		detail.findViewById(R.id.ll_exchange_favour).performClick();
		assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());

		// The view count is saved before replying, because a reply must leave it unchanged in the
		// result intent.
		int views = shadowOf(detail).getResultIntent().getIntExtra("viewcount", -1);
		String reply = "我的回复" + System.nanoTime();
		((EditText) detail.findViewById(R.id.edt_exchange_detial)).setText(reply);
		// The reply appears at row 0 under the new account's name, the text box is cleared, and
		// replycount in the result rises by one.
		detail.findViewById(R.id.btn_submit_exchange).performClick();
		TestSupport.waitUntil("reply", () -> items(replies) == count + 1);
		assertEquals(reply, row(replies, 0, R.id.tv_reply_content));
		assertEquals("测试用户", row(replies, 0, R.id.tv_reply_name));
		assertEquals("", text(detail, R.id.edt_exchange_detial));
		assertEquals(count + 1, shadowOf(detail).getResultIntent().getIntExtra("replycount", 0));
		assertEquals(views, shadowOf(detail).getResultIntent().getIntExtra("viewcount", 0));

		// someone else replies meanwhile; a pull-down shows it on top
		CommounityHttp.post("addReply", "threadId", "T6", "userId", "U2", "content", "补充一下");
		((ZrcListView) replies).refresh();
		TestSupport.waitUntil("refresh", () -> {
			ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
			return items(replies) == count + 2 && row(replies, 0, R.id.tv_reply_content).equals("补充一下");
		});
	}

	@Test
	public void topicDetailAsksForLoginAndText() {
		// closed while the topic loads: the wait dialog goes, and its timer with it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetialExchangeActivity.class)
				.putExtra("category", "C").putExtra("position", 0).putExtra("threadId", "T7");
		// A no-op executor means no AsyncTask runs, so the topic never loads and the wait dialog
		// stays up; reset puts the default executor back for the rest of the test.
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		ActivityController<DetialExchangeActivity> closed = Robolectric.buildActivity(DetialExchangeActivity.class, intent).setup();
		ShadowPausedAsyncTask.reset();
		Dialog wait = closed.get().waitDialog;
		assertTrue(wait.isShowing());
		// Destroying the screen must close the wait dialog and set countdownTimer to null.
		closed.pause().stop().destroy();
		ShadowLooper.idleMainLooper();
		assertFalse(wait.isShowing());
		assertEquals(null, closed.get().countdownTimer);

		DetialExchangeActivity detail = openTopic("T7");
		// Without login, a reply opens a dialog; its negative button closes it and starts
		// LoginActivity with request code 60.
		detail.findViewById(R.id.btn_submit_exchange).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.negativeButton).performClick();
		assertFalse(dialog.isShowing());
		ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(60, started.requestCode);

		// the login screen logs in and answers 11: the topic screen now knows the user
		LoginVO user = login();
		// The login data is written before result 11 is delivered, so the screen finds the user
		// when the result arrives; after that a blank reply is refused while a like still goes
		// through.
		shadowOf(detail).receiveResult(started.intent, 11, null);
		int count = items((ListView) detail.findViewById(R.id.lv_detial_exchange));
		((EditText) detail.findViewById(R.id.edt_exchange_detial)).setText("   ");
		detail.findViewById(R.id.btn_submit_exchange).performClick();
		assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.ll_exchange_favour).performClick();
		TestSupport.waitUntil("like", () -> new FavourDao(detail).existsByThreadAndUser("T7", user.getId()));
		// The refused blank reply added no row to the list.
		assertEquals(count, items((ListView) detail.findViewById(R.id.lv_detial_exchange)));
	}
}
