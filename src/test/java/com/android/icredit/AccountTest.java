/*
 * Robolectric tests that drive the account screens end to end against the local BackendServer:
 * password login, QQ and WeChat login, registration with SMS codes, password reset, logout, avatar
 * upload and profile edits. Results are checked in the O_ICREDIT shared preferences, where
 * login_data holds the user as JSON, and in views, dialogs, toasts and popups. The helpers click
 * and type through views and idle the main looper after each click; anything that needs a backend
 * reply is awaited with waitUntil. Activities are chained by hand: a test takes the started
 * Intent, builds the next activity from it and feeds its result back.
 */
package com.android.icredit;

import static com.android.icredit.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.icredit.entity.LoginVO;
import com.android.icredit.fragment.LoginFragment;
import com.android.icredit.fragment.QueryIndexFragment;
import com.android.icredit.util.JsonUtils;
import com.android.icredit.view.ICreditMsgDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the backend's own TLS server (uploadFace) fails with Conscrypt as first provider
public class AccountTest {
	/**
	 * Account the login tests expect the backend to know, with password 123456; no test registers
	 * it.
	 */
	private static final String SEEDED = "13800000000";

	@Before
	public void setUp() {
		// Runs before every test; the flows below need BackendServer for logins, codes and
		// uploads.
		TestSupport.backend();
	}

	@Test
	public void accountLoginStoresBothStatesAndShowsBackendMessage() {
		MainSlidingMenuActivity main = openLogin();
		// The wrong password comes first, so the test sees the backend's error message before the
		// successful login.
		login(main, SEEDED, "wrong");
		waitUntil("wrong password message", () -> "密码错误".equals(dialogMessage()));
		login(main, SEEDED, "123456");
		waitUntil("login", () -> prefs().contains("login_data"));
		LoginVO vo = user();
		assertEquals(SEEDED, vo.getAccount());
		// Password login stores userFlag 0; the QQ and WeChat logins below store 1.
		assertEquals("0", prefs().getString("userFlag", null));
		assertEquals(vo.getId(), prefs().getString("userId", null));
		assertEquals(vo.getName(), prefs().getString("nickName", null));
		assertEquals(vo.getName(), text(main, R.id.tv_user_name));
		assertEquals("退出登录", text(main, R.id.btn_leftmenu_login));
		// A successful login moves the content frame from LoginFragment to the query index.
		assertTrue(content(main) instanceof QueryIndexFragment);
	}

	@Test
	public void loginActivityReturns11() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Lets work the activity posted during setup run before typing.
		ShadowLooper.idleMainLooper();
		login(a, SEEDED, "123456");
		waitUntil("login result", a::isFinishing);
		assertEquals(11, shadowOf(a).getResultCode());
		assertEquals(SEEDED, user().getAccount());
	}

	@Test
	public void qqAndWeixinLoginThroughSignInServices() {
		String qqKey = null;
		for (String[] c : new String[][] { { "QQ用户", "qq" }, { "微信用户", "wx" } }) {
			// Cleared each round, so waiting for login_data can't succeed on the previous round's
			// entry.
			prefs().edit().clear().commit();
			MainSlidingMenuActivity main = openLogin();
			click(main, c[1].equals("qq") ? R.id.tv_qq_login : R.id.tv_weixin_login);
			waitUntil(c[1] + " login", () -> prefs().contains("login_data"));
			LoginVO vo = user();
			// Third-party sign-ins carry an empty account and a fixed display name per service.
			assertEquals("", vo.getAccount());
			assertEquals(c[0], vo.getName());
			assertEquals("1", prefs().getString("userFlag", null));
			assertEquals(c[0], text(main, R.id.tv_user_name));
			// The first round compares against null; the second checks that the WeChat key differs
			// from the QQ one.
			assertNotEquals(qqKey, vo.getKey());
			qqKey = vo.getKey();
		}
	}

	@Test
	public void registerThenLogsInWithTheNewAccount() {
		MainSlidingMenuActivity main = openLogin();
		click(main, R.id.tv_register_acount);
		// The captured Intent both builds the register screen and identifies the result handed
		// back to main.
		Intent req = shadowOf(main).getNextStartedActivity();
		String phone = phone();
		Intent result = register(Robolectric.buildActivity(AccountRegisterActivity.class, req).setup().get(), phone, "pw1234");
		// Main then logs in with the returned account, which shows up as the new phone in
		// login_data.
		shadowOf(main).receiveResult(req, Activity.RESULT_OK, result);
		waitUntil("login after register", () -> prefs().getString("login_data", "").contains(phone));
		assertEquals("昵称" + phone, user().getName());
		// A register screen opened on its own just closes when its login link is tapped.
		AccountRegisterActivity other = Robolectric.buildActivity(AccountRegisterActivity.class).setup().get();
		click(other, R.id.tv_register_login);
		assertTrue(other.isFinishing());
	}

	@Test
	public void forgottenPasswordSetsNewPasswordAndLogsIn() {
		String phone = phone();
		// The account exists before the reset, so enterCode has to wait for a code newer than the
		// one sent at registration.
		register(Robolectric.buildActivity(AccountRegisterActivity.class).setup().get(), phone, "old123");
		MainSlidingMenuActivity main = openLogin();
		type(main, R.id.et_login_name, phone);
		click(main, R.id.tv_forget_password);
		Intent req = shadowOf(main).getNextStartedActivity();
		ChangePhoneActivity cp = Robolectric.buildActivity(ChangePhoneActivity.class, req).setup().get();
		// The phone typed on the login screen is carried into the code screen.
		assertEquals(phone, text(cp, R.id.edt_changeph_phone));
		enterCode(cp, phone);
		Intent pwdReq = shadowOf(cp).getNextStartedActivity();
		ChangePWDActivity pwd = Robolectric.buildActivity(ChangePWDActivity.class, pwdReq).setup().get();
		type(pwd, R.id.edt_changepw_newpw, "new456");
		type(pwd, R.id.edt_changepw_renew, "new456");
		click(pwd, R.id.btn_changepw_submit);
		waitUntil("password set", () -> popup() != null && popup().isShowing());
		// The success popup is dismissed before the test checks that the password screen finished.
		popup().dismiss();
		assertTrue(pwd.isFinishing());
		// Results travel back by hand: the new password goes to the code screen, then to main,
		// which logs in with it.
		shadowOf(cp).receiveResult(pwdReq, Activity.RESULT_OK, shadowOf(pwd).getResultIntent());
		assertTrue(cp.isFinishing());
		shadowOf(main).receiveResult(req, Activity.RESULT_OK, shadowOf(cp).getResultIntent());
		waitUntil("login with new password", () -> prefs().getString("login_data", "").contains(phone));
	}

	@Test
	public void logoutClearsBothStates() {
		// Seeds a logged-in state directly, without the backend, so only logout behaviour is under
		// test.
		prefs().edit().putString("login_data", "{\"id\":\"U9\",\"account\":\"" + SEEDED + "\",\"name\":\"张三\"}")
				.putString("userSelfAccount", SEEDED).putString("userId", "U9").commit();
		MainSlidingMenuActivity main = main();
		assertEquals("张三", text(main, R.id.tv_user_name));
		click(main, R.id.btn_leftmenu_login);
		// All three keys must be gone, not just the JSON.
		assertFalse(prefs().contains("login_data") || prefs().contains("userSelfAccount") || prefs().contains("userId"));
		assertEquals("", text(main, R.id.tv_user_name));
		assertEquals("登录", text(main, R.id.btn_leftmenu_login));
	}

	@Test
	public void userDataCropsAndUploadsAvatar() throws Exception {
		String phone = loggedInUser("pw1234");
		MainSlidingMenuActivity main = main();
		click(main, R.id.user_profile_icon);
		UserDataActivity ud = Robolectric.buildActivity(UserDataActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("昵称" + phone, text(ud, R.id.tv_persondata_nickname));
		assertTrue(((ImageView) ud.findViewById(R.id.civ_usercenter_headicon)).getDrawable() != null);
		click(ud, R.id.rl_userdata_headimg);
		// The head-image row opens a popup whose album entry starts a pick Intent.
		popup().getContentView().findViewById(R.id.tv_image_album).performClick();
		Intent pick = shadowOf(ud).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Writes a 40×40 PNG to the cache dir and returns its file URI as the picked image.
		File img = new File(ud.getCacheDir(), "pick.png");
		try (FileOutputStream out = new FileOutputStream(img)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(ud).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
		Intent clipReq = shadowOf(ud).getNextStartedActivity();
		ClipHeadImgActivity clip = Robolectric.buildActivity(ClipHeadImgActivity.class, clipReq).setup().get();
		// The image is not there right after setup, so the confirm tap waits until it is shown.
		waitUntil("image shown", () -> ((ImageView) clip.findViewById(R.id.civ_clip_img)).getDrawable() != null);
		click(clip, R.id.ll_clipimg_right);
		assertTrue(clip.isFinishing());
		shadowOf(ud).receiveResult(clipReq, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
		// The upload is done once the stored photo URL points at the backend's face endpoint.
		waitUntil("upload", () -> user().getPhoto_url() != null && user().getPhoto_url().contains("face?id="));
	}

	@Test
	public void changeNicknameEmailPhoneAndPassword() {
		String phone = loggedInUser("pw1234");
		UserDataActivity ud = Robolectric.buildActivity(UserDataActivity.class).setup().get();
		click(ud, R.id.rl_persondata_nickname);
		Intent req = shadowOf(ud).getNextStartedActivity();
		Activity a = Robolectric.buildActivity(ChangeNickNameActivity.class, req).setup().get();
		type(a, R.id.edt_changenn_nickname, "新昵称");
		click(a, R.id.ll_nickname_right);
		waitUntil("nickname", () -> "新昵称".equals(user().getName()) && popup().isShowing());
		// Returning RESULT_OK lets the profile screen show the new nickname.
		shadowOf(ud).receiveResult(req, Activity.RESULT_OK, null);
		assertEquals("新昵称", text(ud, R.id.tv_persondata_nickname));

		a = next(ud, R.id.rl_persondata_email);
		type(a, R.id.edt_change_email, "new@mail.cn");
		click(a, R.id.btn_changeem_submit);
		waitUntil("email", () -> "new@mail.cn".equals(user().getEmail()) && popup().isShowing());

		// The phone change must come before the password change, since the final login uses the
		// new number.
		String newPhone = phone();
		ChangePhoneActivity cp = (ChangePhoneActivity) next(ud, R.id.rl_persondata_phone);
		assertEquals(phone, text(cp, R.id.edt_changeph_phone));
		type(cp, R.id.edt_changeph_phone, newPhone);
		enterCode(cp, newPhone);
		waitUntil("phone", () -> newPhone.equals(user().getAccount()) && popup().isShowing());

		a = next(ud, R.id.rl_persondata_password);
		EditText old = a.findViewById(R.id.edt_changepw_oldpw);
		type(a, R.id.edt_changepw_oldpw, "pw1234");
		// Moving focus from the old-password field to the new one triggers the old-password check,
		// and its success is marked by the field's tag.
		old.requestFocus();
		a.findViewById(R.id.edt_changepw_newpw).requestFocus();
		waitUntil("old password checked", () -> Boolean.TRUE.equals(old.getTag()));
		type(a, R.id.edt_changepw_newpw, "pw5678");
		type(a, R.id.edt_changepw_renew, "pw5678");
		click(a, R.id.btn_changepw_submit);
		waitUntil("password", () -> popup().isShowing());
		// Clearing prefs logs out, so the final login proves the new phone and the new password
		// together.
		prefs().edit().clear().commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		login(login, newPhone, "pw5678");
		waitUntil("login with new password", login::isFinishing);
	}

	@Test
	public void inputMistakesAreReported() {
		MainSlidingMenuActivity main = openLogin();
		// Each case is phone, password and expected dialog; 12345678901 fails the mobile prefixes,
		// and 18,12345678 has a comma.
		for (String[] c : new String[][] { { "", "x", "请输入手机号" }, { "12345678901", "x", "手机号格式不正确" }, { "18,12345678", "x", "手机号格式不正确" }, { SEEDED, "", "请输入密码" } }) {
			login(main, c[0], c[1]);
			// Input checks don't need the backend, so idling the main looper is enough.
			ShadowLooper.idleMainLooper();
			assertEquals(c[2], dialogMessage());
		}
		String phone = phone();
		AccountRegisterActivity reg = Robolectric.buildActivity(AccountRegisterActivity.class).setup().get();
		// Seven digits are rejected locally with a toast before any code is requested.
		type(reg, R.id.et_register_phone, "1380000");
		click(reg, R.id.btn_gain_code);
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.et_register_phone, phone);
		click(reg, R.id.btn_gain_code);
		waitUntil("code sent", () -> BackendServer.validCode(phone) != null);
		// With a code on record but the field empty, submitting asks for the code.
		click(reg, R.id.btn_register_login);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.et_identify_code, "x");
		type(reg, R.id.et_register_password, "pw");
		type(reg, R.id.et_register_nickname, "n");
		click(reg, R.id.btn_register_login);
		waitUntil("wrong code", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(reg.isFinishing());

		ChangePhoneActivity cp = Robolectric.buildActivity(ChangePhoneActivity.class,
				new Intent().putExtra("funFlag", 1).putExtra("phone", phone)).setup().get();
		click(cp, R.id.btn_changeph_validcode);
		waitUntil("code", () -> cp.validCode != null);
		type(cp, R.id.edt_changeph_valid, "x");
		click(cp, R.id.btn_changeph_submit);
		// A wrong code is rejected locally: the field is cleared and no further screen starts.
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(cp, R.id.edt_changeph_valid));
		assertEquals(null, shadowOf(cp).getNextStartedActivity());

		// Seeds login_data with the seeded account and an empty key for the password screen.
		prefs().edit().putString("login_data", "{\"account\":\"" + SEEDED + "\",\"key\":\"\"}").commit();
		ChangePWDActivity pwd = Robolectric.buildActivity(ChangePWDActivity.class).setup().get();
		type(pwd, R.id.edt_changepw_oldpw, "bad");
		// Moving focus from the old field to the new one runs the old-password check, which here
		// is expected to fail and clear the field.
		pwd.oldPwdEdit.requestFocus();
		pwd.newPwdEdit.requestFocus();
		waitUntil("wrong old password", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(pwd, R.id.edt_changepw_oldpw));
		// With the field cleared, submitting fails at the first empty-field check.
		click(pwd, R.id.btn_changepw_submit);
		assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Registers a phone through the SMS flow and returns the activity's result Intent. The code
	 * button must at once be disabled and show a 60-second countdown; after success, idling 60
	 * simulated seconds lets the countdown end and the label reset.
	 */
	private static Intent register(AccountRegisterActivity a, String phone, String password) {
		type(a, R.id.et_register_phone, phone);
		click(a, R.id.btn_gain_code);
		Button code = a.findViewById(R.id.btn_gain_code);
		assertFalse(code.isEnabled());
		assertEquals("60秒后重新获取", code.getText().toString());
		waitUntil("code", () -> BackendServer.validCode(phone) != null);
		// Reads the code straight from the backend, so no SMS is needed.
		type(a, R.id.et_identify_code, BackendServer.validCode(phone));
		type(a, R.id.et_register_password, password);
		type(a, R.id.et_register_nickname, "昵称" + phone);
		click(a, R.id.btn_register_login);
		waitUntil("register", a::isFinishing);
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		assertEquals("获取验证码", code.getText().toString());
		return shadowOf(a).getResultIntent();
	}

	/**
	 * Registers a fresh phone and logs it in through LoginActivity, leaving login_data in prefs;
	 * returns the phone.
	 */
	private static String loggedInUser(String password) {
		String phone = phone();
		register(Robolectric.buildActivity(AccountRegisterActivity.class).setup().get(), phone, password);
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		login(a, phone, password);
		waitUntil("login", a::isFinishing);
		return phone;
	}

	private static void enterCode(ChangePhoneActivity cp, String phone) {
		// A phone that already got a code would satisfy a plain non-null wait, so the wait is for
		// a code different from this one.
		String before = BackendServer.validCode(phone);
		click(cp, R.id.btn_changeph_validcode);
		waitUntil("code", () -> cp.validCode != null && !cp.validCode.equals(before));
		type(cp, R.id.edt_changeph_valid, BackendServer.validCode(phone));
		click(cp, R.id.btn_changeph_submit);
	}

	/**
	 * Clicks a row and builds the activity named by the started Intent; an unknown class fails the
	 * test with AssertionError.
	 */
	private static Activity next(Activity from, int row) {
		click(from, row);
		Intent i = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static MainSlidingMenuActivity main() {
		// Idling after setup runs work posted during startup before the test reads views.
		MainSlidingMenuActivity main = Robolectric.buildActivity(MainSlidingMenuActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return main;
	}

	private static MainSlidingMenuActivity openLogin() {
		MainSlidingMenuActivity main = main();
		click(main, R.id.btn_leftmenu_login);
		assertTrue(content(main) instanceof LoginFragment);
		return main;
	}

	private static void login(Activity a, String account, String password) {
		type(a, R.id.et_login_name, account);
		type(a, R.id.et_login_password, password);
		click(a, R.id.btn_login);
	}

	private static Object content(MainSlidingMenuActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.fl_main_content);
	}

	/**
	 * For the main activity, looks in the content fragment, then the left menu fragment, before
	 * the activity's own views; the first match wins.
	 */
	private static View find(Activity a, int id) {
		if (a instanceof MainSlidingMenuActivity) { // the menu's frame layout repeats some ids: look in the fragments
			for (int frame : new int[] { R.id.fl_main_content, R.id.rl_left_menu }) {
				View v = ((MainSlidingMenuActivity) a).getSupportFragmentManager().findFragmentById(frame).getView().findViewById(id);
				if (v != null) {
					return v;
				}
			}
		}
		return a.findViewById(id);
	}

	private static void type(Activity a, int id, String s) {
		((EditText) find(a, id)).setText(s);
	}

	/**
	 * Idling runs the handlers the click posted; replies from the backend still need waitUntil.
	 */
	private static void click(Activity a, int id) {
		find(a, id).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static String text(Activity a, int id) {
		return ((TextView) find(a, id)).getText().toString();
	}

	/**
	 * Null unless the latest dialog is an ICreditMsgDialog that is showing; otherwise the text of
	 * its message view.
	 */
	private static String dialogMessage() {
		Dialog d = ShadowDialog.getLatestDialog();
		return !(d instanceof ICreditMsgDialog) || !d.isShowing() ? null : ((TextView) d.findViewById(R.id.message)).getText().toString();
	}

	private static PopupWindow popup() {
		// Latest popup window the application showed, which may be null before any has been shown.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * The number is 170 plus the last 8 digits of nanoTime, and floorMod keeps it non-negative.
	 * For example, a nanoTime ending in 123456789 gives 17023456789, an 11-digit 17x mobile that
	 * passes the app's phone check.
	 */
	private static String phone() {
		return String.format("170%08d", Math.floorMod(System.nanoTime(), 100000000L));
	}

	private static SharedPreferences prefs() {
		// The preferences file the app keeps login state in, read here for assertions and cleared
		// between steps.
		return RuntimeEnvironment.getApplication().getSharedPreferences("O_ICREDIT", Context.MODE_PRIVATE);
	}

	private static LoginVO user() {
		// Before any login the stored string is empty, and Gson returns null.
		return JsonUtils.fromJson(prefs().getString("login_data", ""), LoginVO.class);
	}
}
