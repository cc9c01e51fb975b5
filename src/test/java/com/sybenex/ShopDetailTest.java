/*
 * Tests the shop detail screen and what it opens: the shop's deals, its reviews, login and writing
 * a review. hotpot opens shop-tab row 5 through AppHost.shopPage and waits until its deals,
 * comments and similar-shop lists show text. tap clicks a view and returns the Intent the app
 * started, or null when nothing started. reviews checks that an Intent targets
 * DetailCommentActivity, then opens it and waits for a given row count. The reply screen's result
 * is handed to the shop screen by hand with receiveResult, and the shop screen posts the review
 * when that result arrives.
 */
package com.sybenex;

import static com.sybenex.host.AppHost.count;
import static com.sybenex.host.AppHost.db;
import static com.sybenex.host.AppHost.has;
import static com.sybenex.host.AppHost.ptr;
import static com.sybenex.host.AppHost.pull;
import static com.sybenex.host.AppHost.row;
import static com.sybenex.host.AppHost.screen;
import static com.sybenex.host.AppHost.shopPage;
import static com.sybenex.host.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sybenex.host.AppHost;
import com.sybenex.setting.Setting;
import com.sybenex.stub.BackendStub;
import com.sybenex.ui.DetailCommentActivity;
import com.sybenex.ui.DetailGruoponActivity;
import com.sybenex.ui.ReplyCommentActivity;
import com.sybenex.ui.ShopDetailActivity;
import com.sybenex.ui.user.UserLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 商家页、它的团购和评价、写点评 */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailTest {

	/**
	 * Assigned before each test; tests reach its db JSON to add comments before the screens load.
	 */
	private BackendStub stub;

	@Before
	public void setUp() {
		stub = AppHost.backend();
	}

	// 商家标签页第6行: 蜀香火锅(id 2), 等三个列表到齐
	private ShopDetailActivity hotpot() throws Exception {
		ShopDetailActivity shop = shopPage(5);
		// All three lists must have text before any test reads them.
		assertTrue(AppHost.idleUntil(() -> text(shop, R.id.shop_detail_shoplist).length() > 0
				&& text(shop, R.id.shop_detail_comentlist).length() > 0
				&& text(shop, R.id.shop_detail_shoplove).length() > 0, 10000));
		return shop;
	}

	// 点一下, 返回应用要打开的界面
	private static Intent tap(Activity a, int id) {
		a.findViewById(id).performClick();
		// nextStarted yields the Intent the click started, so callers can check its target before
		// opening it.
		return AppHost.nextStarted();
	}

	private static String screenOf(Intent started) {
		return started.getComponent().getClassName();
	}

	// 商家的全部评价, 等第一页到齐
	private DetailCommentActivity reviews(Intent started, int rows) throws Exception {
		assertEquals(DetailCommentActivity.class.getName(), screenOf(started));
		DetailCommentActivity all = AppHost.open(started);
		// idleUntil polls until exactly rows entries are shown, because the list fills
		// asynchronously.
		assertTrue(AppHost.idleUntil(() -> count(all) == rows, 10000));
		return all;
	}

	@Test
	public void shopPageShowsTheShopAndDials() throws Exception {
		ShopDetailActivity shop = hotpot();
		// screen gathers all visible text, including the star line built from the overall, taste,
		// environment and service ratings.
		has(screen(shop), "商家详情", "蜀香火锅", "【新街口】新街口大街66号", "0571-88000002", "营业时间：09:00-22:00",
				"欢迎光临", "主营：麻辣火锅、鸳鸯锅", "4星  口味：5  环境：3  服务：4");
		// 商家图片换成了下载的图(替身的图 64px, 默认图 48px)
		ImageView icon = (ImageView) shop.findViewById(R.id.shop_detail_icon);
		// The check must poll, because the icon is replaced only after the image arrives.
		assertTrue(AppHost.idleUntil(() -> icon.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 64, 10000));
		// 本店团购、点评、同类商家
		has(text(shop, R.id.shop_detail_shoplist), "火锅双人餐", "火锅四人餐");
		has(text(shop, R.id.shop_detail_comentlist), "锅底够辣，毛肚新鲜，排队有点久。", "服务员主动加汤，体验好。");
		has(text(shop, R.id.shop_detail_shoplove), "老街坊家常菜", "小城西餐厅", "面面俱到");
		Intent dial = tap(shop, R.id.shop_detail_call);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The shop's phone goes into a tel: URI under ACTION_DIAL, so nothing is dialled
		// automatically.
		assertEquals("tel:0571-88000002", dial.getDataString());
		shop.findViewById(R.id.btn_topmenu_left).performClick();
		assertTrue(shop.isFinishing());
	}

	@Test
	public void allDealsAndAllReviewsAreThisShops() throws Exception {
		ShopDetailActivity shop = hotpot();
		Intent deals = tap(shop, R.id.shop_detail_allgroupon);
		assertEquals(DetailGruoponActivity.class.getName(), screenOf(deals));
		// Here shopId is a String extra, whereas the shop tab's detail Intent carries it as an
		// int.
		assertEquals("2", deals.getStringExtra("shopId"));
		// The shop has two reviews in the stub, so two rows are expected.
		DetailCommentActivity all = reviews(tap(shop, R.id.shop_detail_allcomment), 2);
		has(screen(all), "本店全部评价");
		// 新的在前
		has(row(all, 0), "服务员主动加汤，体验好。", "小李");
		has(row(all, 1), "锅底够辣，毛肚新鲜，排队有点久。", "小王");
	}

	@Test
	public void reviewsPageOnPullUp() throws Exception {
		// 再给蜀香火锅9条较早的评价, 共11条
		JsonArray comments = db(stub).getAsJsonArray("comments");
		// Nine comments with ids 101 to 109 for shop 2 are appended, all older than the two
		// existing reviews, which makes eleven.
		for (int i = 1; i <= 9; i++) {
			JsonObject c = new JsonObject();
			c.addProperty("id", 100 + i);
			c.addProperty("shopId", 2);
			c.addProperty("username", "小张");
			c.addProperty("content", "第" + i + "条");
			c.addProperty("praise", 0);
			c.addProperty("tread", 0);
			c.addProperty("cdate", "2024-04-0" + i);
			c.addProperty("ctime", "10:00");
			c.addProperty("level", 0);
			comments.add(c);
		}
		// The first page holds ten of the eleven reviews.
		DetailCommentActivity all = reviews(tap(hotpot(), R.id.shop_detail_allcomment), 10);
		pull(ptr(all), false);
		assertTrue(AppHost.idleUntil(() -> count(all) == 11, 10000));
		// Newest-first ordering puts the oldest added comment last, at row 10.
		has(row(all, 10), "第1条");
		// 没有第3页: 留着已有的行, 不提示
		int toasts = ShadowToast.shownToastCount();
		pull(ptr(all), false);
		AppHost.settle(1500);
		assertEquals(11, count(all));
		// The empty third page neither drops rows nor shows a toast.
		assertEquals(toasts, ShadowToast.shownToastCount());
		pull(ptr(all), true);
		// The refresh goes back to page 1 and replaces, rather than appends, leaving ten rows.
		assertTrue(AppHost.idleUntil(() -> count(all) == 10, 10000));
		// 没有评价的商家(第9行青年旅馆)
		ShopDetailActivity hostel = shopPage(8);
		// The hostel shop has no reviews, so its first page fails with the toast and an empty
		// list.
		DetailCommentActivity none = AppHost.open(tap(hostel, R.id.shop_detail_allcomment));
		assertTrue(AppHost.idleUntil(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(0, count(none));
	}

	@Test
	public void writingAReviewSignsInFirstThenPostsIt() throws Exception {
		ShopDetailActivity shop = hotpot();
		// 未登录: 去登录页, 用替身的账号登录
		Intent login = tap(shop, R.id.shop_comment);
		// With no stored session, the review button opens login instead of the editor.
		assertEquals(UserLoginActivity.class.getName(), screenOf(login));
		UserLoginActivity signIn = AppHost.open(login);
		((EditText) signIn.findViewById(R.id.userlogin_phone)).setText("13800138000");
		((EditText) signIn.findViewById(R.id.userlogin_pass)).setText("123456");
		signIn.findViewById(R.id.userlogin_login).performClick();
		assertTrue(AppHost.idleUntil(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// A successful login shows its toast and closes the login screen, returning to the shop.
		assertTrue(signIn.isFinishing());
		// 已登录: 打开写评论页, 写好提交
		Intent write = tap(shop, R.id.shop_comment);
		// With a session now stored, the same button opens the review editor.
		assertEquals(ReplyCommentActivity.class.getName(), screenOf(write));
		ReplyCommentActivity reply = AppHost.open(write);
		has(screen(reply), "发表评论");
		((EditText) reply.findViewById(R.id.coment_content)).setText("鸳鸯锅很好吃");
		reply.findViewById(R.id.coment_submit).performClick();
		assertTrue(reply.isFinishing());
		// Submitting finishes the editor with result code 100, which the shop screen treats as a
		// review to post.
		assertEquals(100, shadowOf(reply).getResultCode());
		// Robolectric does not deliver the result on its own, so it is passed to the shop screen
		// here.
		shadowOf(shop).receiveResult(write, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
		assertTrue(AppHost.idleUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// 接着打开本店全部评价, 新评价在最前
		DetailCommentActivity all = reviews(AppHost.nextStarted(), 3);
		// The new review comes first and is shown under the account's phone number as the user
		// name.
		has(row(all, 0), "鸳鸯锅很好吃", "13800138000");
	}

	@Test
	public void emptyOrCancelledReviewIsNotPosted() throws Exception {
		ShopDetailActivity shop = hotpot();
		// 按应用登录后的方式存下会话
		new Setting(shop).setUserSession("13800138000");
		// The stored session lets the review button open the editor directly.
		Intent write = tap(shop, R.id.shop_comment);
		ReplyCommentActivity reply = AppHost.open(write);
		// 没写内容: 提示, 留在本页
		reply.findViewById(R.id.coment_submit).performClick();
		// An empty submit shows a toast and leaves the editor open.
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		assertFalse(reply.isFinishing());
		int toasts = ShadowToast.shownToastCount();
		// 取消: 关闭, 什么也不提交
		reply.findViewById(R.id.coment_cancle).performClick();
		assertTrue(reply.isFinishing());
		// The cancel result is forwarded like a real return; no toast and no started screen prove
		// nothing was posted.
		shadowOf(shop).receiveResult(write, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
		AppHost.settle(1500);
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertNull(AppHost.nextStarted());
		// 空评价到了服务器被拒
		shadowOf(shop).receiveResult(write, 100, new Intent().putExtra("content", ""));
		// Code 100 with empty content passes the client side but is rejected by the stub, so the
		// failure toast appears and the reviews page is not opened.
		assertTrue(AppHost.idleUntil(() -> "评论失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertNull(AppHost.nextStarted());
	}
}
