/*
 * Drives the login, registration, password reset and "my" tab screens end to end under
 * Robolectric, against the backend that setUp fetches from AppHost.backend() for each test.
 * Helpers open the login page from the "my" tab, fill and submit forms by view id, and read the
 * latest dialog or toast. waitFor polls until asynchronous server replies have arrived. getCode
 * asks the backend object which code it issued for a phone, so registration can go ahead without a
 * real message.
 */
package com.sybenex;

import static com.sybenex.host.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.sybenex.host.AppHost;
import com.sybenex.net.RequestManager;
import com.sybenex.setting.Setting;
import com.sybenex.stub.BackendStub;
import com.sybenex.ui.MyActivity;
import com.sybenex.ui.user.UserForgetPassActivity;
import com.sybenex.ui.user.UserLoginActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 登录、注册、重设密码和"我的"标签页 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private BackendStub stub;
	/**
	 * Set by loginScreen; tests that reopen the login page after it has finished reuse this
	 * intent, so loginScreen must run first.
	 */
	private Intent loginIntent;

	@Before
	public void setUp() {
		stub = AppHost.backend();
	}

	// 正确的账号登录，记下会话和头像，关闭登录页
	@Test
	public void signIn() throws Exception {
		UserLoginActivity login = loginScreen();
		assertEquals("登录", text(login, R.id.txt_topmenu_mid));
		signIn(login, "13800138000", "123456");
		// The page finishes only after the server replies, so the toast and the saved session are
		// checked after waiting.
		waitFor(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13800138000", new Setting(login).getUserSession());
		assertEquals("upload/head/13800138000.png", new Setting(login).getIcon());
	}

	// 登录页的提示：空手机号、空密码、密码错误(服务器的话)，都不登录
	// (两个链接由注册和忘记密码的测试走过)
	@Test
	public void signInRules() throws Exception {
		UserLoginActivity login = loginScreen();
		// The first two rules are checked on the device and show the tip dialog at once, so no
		// wait is needed. assertDialog dismisses each dialog so that the next check sees a fresh
		// one.
		signIn(login, "", "123456");
		assertDialog("请输入手机号码");
		signIn(login, "13800138000", "");
		assertDialog("请输入密码");
		// A wrong password needs a round trip, so the test waits for the server's message to
		// appear in the dialog.
		signIn(login, "13800138000", "654321");
		waitFor(() -> dialog().contains("用户名或密码错误"));
		assertFalse(login.isFinishing());
		assertFalse(new Setting(login).isLogin());
	}

	// 注册新号，两个页面都关闭，新账号能登录
	@Test
	public void signUp() throws Exception {
		UserLoginActivity login = loginScreen();
		click(login, R.id.userlogin_register);
		// nextStarted returns the intent the login page just fired, and open builds the
		// registration activity from it.
		Activity reg = AppHost.open(AppHost.nextStarted());
		// Joining the title and the button text checks both at once: registration mode shows the
		// same word in both, while reset mode shows two different texts.
		assertEquals("注册注册", text(reg, R.id.txt_topmenu_mid) + text(reg, R.id.register_register));
		fill(reg, "13912345678", getCode(reg, "13912345678"), "111111", "111111");
		click(reg, R.id.register_register);
		waitFor(reg::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13912345678", new Setting(reg).getUserSession());
		// A successful registration also finishes the login page underneath it.
		assertTrue(login.isFinishing());
		// Reopening from the saved intent and signing in shows that the new account exists on the
		// backend, not just in the local session.
		UserLoginActivity again = AppHost.open(loginIntent);
		signIn(again, "13912345678", "111111");
		waitFor(again::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	// 获取验证码：没有号码、号码不对、120 秒倒计时后可以再取
	@Test
	public void codeCountdown() throws Exception {
		Activity reg = registerScreen(0);
		TextView btn = reg.findViewById(R.id.register_getcode);
		btn.performClick();
		assertDialog("请输入手机号码");
		// A number that is not a valid phone number is refused with a toast and no countdown
		// starts, so the button stays enabled with its original label.
		fill(reg, "123", "", "", "");
		btn.performClick();
		waitFor(() -> "请输入正确的手机号码".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(btn.isEnabled());
		assertEquals("获取验证码", btn.getText().toString());
		// Once a code is sent, the button is disabled and counts down from 120 seconds.
		getCode(reg, "13912345678");
		assertEquals("重新获取(120秒)", btn.getText().toString());
		assertFalse(btn.isEnabled());
		// After 1 and then 118 more seconds, 1 second is left. One more tick restores the plain
		// retry label and enables the button.
		clock(1);
		assertEquals("重新获取(119秒)", btn.getText().toString());
		clock(118);
		assertEquals("重新获取(1秒)", btn.getText().toString());
		assertFalse(btn.isEnabled());
		clock(1);
		assertEquals("重新获取", btn.getText().toString());
		assertTrue(btn.isEnabled());
		btn.performClick();
		// A second request restarts the countdown at 120 once the send succeeds.
		waitFor(() -> btn.getText().toString().equals("重新获取(120秒)"));
		assertFalse(btn.isEnabled());
	}

	// 注册表单的提示：两次密码不同、缺项、验证码错误；都不关闭页面
	@Test
	public void signUpRules() throws Exception {
		Activity reg = registerScreen(0);
		fill(reg, "13912345678", "123456", "111111", "222222");
		click(reg, R.id.register_register);
		assertDialog("你两次输入的密码不一样");
		fill(reg, "13912345678", "", "111111", "111111");
		click(reg, R.id.register_register);
		assertDialog("请填写完整信息");
		String code = getCode(reg, "13912345678");
		// The wrong code is picked so it always differs from the issued one: if the backend issued
		// 000000, 111111 is sent instead, so the server must reply with a code error.
		fill(reg, "13912345678", code.equals("000000") ? "111111" : "000000", "111111", "111111");
		click(reg, R.id.register_register);
		waitFor(() -> dialog().contains("验证码错误"));
		assertFalse(reg.isFinishing());
		assertFalse(new Setting(reg).isLogin());
	}

	// 忘记密码，设新密码后新密码能登录、旧密码不能
	@Test
	public void newPassword() throws Exception {
		// registerScreen(1) opens the form in reset mode through the forgot-password link.
		Activity reg = registerScreen(1);
		assertEquals("忘记密码重置密码", text(reg, R.id.txt_topmenu_mid) + text(reg, R.id.register_register));
		fill(reg, "13800138000", getCode(reg, "13800138000"), "654321", "654321");
		click(reg, R.id.register_register);
		waitFor(reg::isFinishing);
		// Reset mode here shows the registration success toast, unlike UserForgetPassActivity
		// below, which shows its own reset message.
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		UserLoginActivity login = AppHost.open(loginIntent);
		// On the same login page the old password must now fail and the new one must succeed.
		signIn(login, "13800138000", "123456");
		waitFor(() -> dialog().contains("用户名或密码错误"));
		signIn(login, "13800138000", "654321");
		waitFor(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	// 忘记密码页(UserForgetPassActivity)：取验证码，设新密码后关闭，新密码能登录
	@Test
	public void forgetPassScreen() throws Exception {
		// Built directly instead of through the login link, so the login page is not touched until
		// after the reset.
		Activity reset = Robolectric.buildActivity(UserForgetPassActivity.class).setup().get();
		assertEquals("忘记密码重置密码", text(reset, R.id.txt_topmenu_mid) + text(reset, R.id.register_register));
		fill(reset, "13800138000", getCode(reset, "13800138000"), "654321", "654321");
		click(reset, R.id.register_register);
		waitFor(reset::isFinishing);
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
		UserLoginActivity login = loginScreen();
		signIn(login, "13800138000", "654321");
		waitFor(login::isFinishing);
	}

	// "我的"：未登录→登录→再显示时有名字和数量→退出
	@Test
	public void myTab() throws Exception {
		// launchMain hosts the tab activities inside MainActivity; item4 selects the "my" tab, and
		// getCurrentActivity returns that tab's activity.
		MainActivity main = AppHost.launchMain();
		click(main, R.id.item4);
		MyActivity my = (MyActivity) main.getCurrentActivity();
		// state joins the name, the button text and the four counts; while logged out every count
		// is 0.
		assertEquals("未登录 登录 / 注册 0 0 0 0", state(my));
		click(my, R.id.my_intlogin);
		UserLoginActivity login = AppHost.open(AppHost.nextStarted());
		signIn(login, "13800138000", "123456");
		waitFor(login::isFinishing);
		// 再显示这个标签页
		click(main, R.id.item0);
		click(main, R.id.item4);
		// 点评 5、收藏 3、订单 2、待评价(购物车) 1
		waitFor(() -> state(my).equals("13800138000 退出登录 5 3 2 1"));
		// Records each request that finishes on the app's Volley queue as URL plus body, so the
		// sign-out call and the counts request can be checked afterwards.
		List<String> sent = new ArrayList<String>();
		RequestQueue.RequestFinishedListener<Object> seen = r -> sent.add(r.getUrl() + "?" + body(r));
		RequestManager.getRequestQueue().addRequestFinishedListener(seen);
		// 再显示一次，数量的应答还没到就退出：向服务器注销(看应用的请求队列)，清掉会话，晚到的应答不显示
		click(main, R.id.item0);
		click(main, R.id.item4);
		// The same button now logs out. The tap resets the tab synchronously, before any reply has
		// arrived.
		click(my, R.id.my_intlogin);
		assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
		assertEquals("未登录 登录 / 注册 0 0 0 0", state(my));
		assertFalse(new Setting(my).isLogin());
		// Waits until both the sign-out request and the unread-count request have finished, then
		// checks that the late counts reply did not refill the tab.
		waitFor(() -> sent.stream().anyMatch(u -> u.contains("SignOut") && u.contains("uname=13800138000"))
				&& sent.stream().anyMatch(u -> u.contains("loadUnreadMsg")));
		assertEquals("未登录 登录 / 注册 0 0 0 0", state(my));
		// Stops recording once the check is done.
		RequestManager.getRequestQueue().removeRequestFinishedListener(seen);
	}

	// ---- 小工具 ----

	/** 从"我的"标签页进入登录页 */
	private UserLoginActivity loginScreen() throws Exception {
		MainActivity main = AppHost.launchMain();
		click(main, R.id.item4);
		click(main.getCurrentActivity(), R.id.my_intlogin);
		// The intent is saved before the page is opened, so it can be reopened after this page has
		// finished.
		loginIntent = AppHost.nextStarted();
		return AppHost.open(loginIntent);
	}

	/** 从登录页的链接进入注册(0)或忘记密码(1) */
	private Activity registerScreen(int type) throws Exception {
		// Type 0 clicks the register link and 1 the forgot-password link; both forms are then read
		// through the same view ids.
		click(loginScreen(), type == 0 ? R.id.userlogin_register : R.id.userlogin_forget);
		return AppHost.open(AppHost.nextStarted());
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static void signIn(Activity login, String phone, String pass) {
		((TextView) login.findViewById(R.id.userlogin_phone)).setText(phone);
		((TextView) login.findViewById(R.id.userlogin_pass)).setText(pass);
		click(login, R.id.userlogin_login);
	}

	/** 填号码点获取验证码，等发送成功，返回替身"发出"的验证码 */
	private String getCode(Activity reg, String phone) {
		((TextView) reg.findViewById(R.id.register_phone)).setText(phone);
		click(reg, R.id.register_getcode);
		// Polls the latest toast until the send-success message appears, so the code exists on the
		// backend before codeFor is called.
		waitFor(() -> "验证码发送成功请耐心等待".equals(ShadowToast.getTextOfLatestToast()));
		return stub.codeFor(phone);
	}

	/**
	 * All four fields are set on every call, so an empty string clears whatever an earlier attempt
	 * left in a field.
	 */
	private static void fill(Activity reg, String phone, String code, String pass, String repass) {
		((TextView) reg.findViewById(R.id.register_phone)).setText(phone);
		((TextView) reg.findViewById(R.id.register_code)).setText(code);
		((TextView) reg.findViewById(R.id.register_pass)).setText(pass);
		((TextView) reg.findViewById(R.id.register_repass)).setText(repass);
	}

	/** 名字、按钮、点评/收藏/订单/待评价 */
	private static String state(Activity my) {
		return text(my, R.id.my_name) + " " + text(my, R.id.my_intlogin) + " " + text(my, R.id.my_comment_size) + " "
				+ text(my, R.id.my_collect_size) + " " + text(my, R.id.my_order_size) + " "
				+ text(my, R.id.my_nocomt_size);
	}

	/** 时钟一秒一秒地走 */
	private static void clock(int seconds) {
		// Idling one second at a time lets each per-second countdown step run in turn, instead of
		// jumping the clock in one go.
		for (int i = 0; i < seconds; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static String dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns an empty string when no dialog was ever shown or the latest one is closed, so
		// waitFor keeps polling until a showing dialog contains the text.
		return d == null || !d.isShowing() ? "" : AppHost.texts(d.getWindow().getDecorView());
	}

	private static void assertDialog(String message) {
		// The expected text is the fixed title, the message and the OK button, in that order.
		// Dismissing afterwards keeps a later check from matching this dialog.
		assertEquals("温馨提示\n" + message + "\n确定\n", dialog());
		ShadowDialog.getLatestDialog().dismiss();
	}

	private static String body(Request<?> r) {
		try {
			// Volley hands over the form body as bytes; decoding it lets the listener match
			// parameters such as the user name.
			return new String(r.getBody(), "UTF-8");
		} catch (Exception e) {
			// Checked exceptions are rethrown unchecked so the helper can be used inside a lambda.
			throw new RuntimeException(e);
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
