/*
 * Covers the main screen's five-tab bar and the home tab's banner, industry grid, shop list and
 * hot comments, all backed by the BackendStub. openHome launches the app and waits until there are
 * five comments, ten shops and a banner adapter. It stores main and home, and comments, shops and
 * pager read from home, so openHome must run first. assertSelected checks all five slots at once:
 * the chosen slot must have its down drawable and green text, and every other slot its up drawable
 * and grey text. Tests that need lifecycle control build MainActivity through an
 * ActivityController, so they can pause, resume or destroy it.
 */
package com.sybenex;

import static com.sybenex.host.AppHost.pull;
import static com.sybenex.host.AppHost.rows;
import static com.sybenex.host.AppHost.texts;
import static com.sybenex.host.AppHost.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sybenex.host.AppHost;
import com.sybenex.model.InteractComment;
import com.sybenex.stub.BackendStub;
import com.sybenex.ui.CommentActivity;
import com.sybenex.ui.CommentDetailActivity;
import com.sybenex.ui.GrouponActivity;
import com.sybenex.ui.HomeActivity;
import com.sybenex.ui.MyActivity;
import com.sybenex.ui.ShopDetailActivity;
import com.sybenex.ui.ShopNewActivity;
import com.sybenex.ui.shop.ShopFindActivity;
import com.sybenex.ui.shop.ShopListActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 启动页的五个标签和首页 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Set by openHome or directly by a test; the view helpers below dereference home, so they need
	 * it set first.
	 */
	private MainActivity main;
	private HomeActivity home;
	private BackendStub stub;

	@Before
	public void setUp() {
		stub = AppHost.backend();
	}

	// 打开应用, 等首页的广告、点评和商家都到齐
	private void openHome() {
		main = AppHost.launchMain();
		home = (HomeActivity) main.getCurrentActivity();
		// waitFor blocks on the combined condition, so no test starts asserting on a half-loaded
		// home.
		waitFor(() -> rows(comments()).size() == 5 && rows(shops()).size() == 10
				&& pager().getAdapter() != null);
	}

	private ListView comments() {
		return (ListView) home.findViewById(R.id.mian_list_comment);
	}

	private PullToRefreshListView shops() {
		return (PullToRefreshListView) home.findViewById(R.id.shoplist_list);
	}

	private android.support.v4.view.ViewPager pager() {
		// The banner ViewPager is taken as the first child of main_header_aditem, so any change to
		// that container's children breaks this lookup.
		return (android.support.v4.view.ViewPager) ((android.view.ViewGroup) home
				.findViewById(R.id.main_header_aditem)).getChildAt(0);
	}

	private int background(View v) {
		// Compares drawables by the resource id the background was created from, read through the
		// Robolectric drawable shadow.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private void assertSelected(int slot) {
		// up, down, buttons and texts are parallel arrays indexed by slot, 0 through 4.
		int[] up = { R.drawable.tab_home_up, R.drawable.tab_shop_up, R.drawable.tab_groupon_up,
				R.drawable.tab_comment_up, R.drawable.tab_my_up };
		int[] down = { R.drawable.tab_home_down, R.drawable.tab_shop_down, R.drawable.tab_groupon_down,
				R.drawable.tab_comment_down, R.drawable.tab_my_down };
		int[] buttons = { R.id.radio_button0, R.id.radio_button1, R.id.radio_button2, R.id.radio_button3, R.id.radio_button4 };
		int[] texts = { R.id.radio_text0, R.id.radio_text1, R.id.radio_text2, R.id.radio_text3, R.id.radio_text4 };
		for (int i = 0; i < 5; i++) {
			Button b = (Button) main.findViewById(buttons[i]);
			TextView t = (TextView) main.findViewById(texts[i]);
			assertEquals("slot " + i, i == slot ? down[i] : up[i], background(b));
			// The selected slot's text must be #38d605 and every other slot's #333333, checked on
			// all five.
			assertEquals("slot " + i, Color.parseColor(i == slot ? "#38d605" : "#333333"), t.getCurrentTextColor());
		}
	}

	@Test
	public void tabBarSwitchesTabsAndBackTwiceExits() {
		main = AppHost.launchMain();
		assertTrue(main.getCurrentActivity() instanceof HomeActivity);
		assertSelected(0);
		// 点图片、文字或整块都切换
		Object[][] taps = { { R.id.radio_button1, ShopNewActivity.class, 1 }, { R.id.radio_text2, GrouponActivity.class, 2 },
				{ R.id.item3, CommentActivity.class, 3 }, { R.id.radio_button4, MyActivity.class, 4 },
				{ R.id.radio_text0, HomeActivity.class, 0 } };
		// Each entry gives the view to click, the activity expected next and the slot that must
		// light up. The targets mix image, text and whole-item views, and the last entry returns
		// to home.
		for (Object[] tap : taps) {
			main.findViewById((Integer) tap[0]).performClick();
			assertEquals(tap[1], main.getCurrentActivity().getClass());
			assertSelected((Integer) tap[2]);
		}
		// 返回: 第一次提示, 2秒内再按退出
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序~", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void backAfterTwoSecondsOnlyWarnsAgainAndResumeResyncsBar() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		main = c.get();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Waiting 2100 goes past the two-second window, so the next press counts as a first press
		// again.
		AppHost.settle(2100);
		// The reset ensures the toast asserted next comes from the second press and not the first.
		ShadowToast.reset();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序~", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// 标签在别处被切换(如系统恢复), 回到前台时栏跟上
		main.getTabHost().setCurrentTab(2);
		assertSelected(0);
		c.pause().stop().restart().start().resume();
		assertSelected(2);
	}

	@Test
	public void bannerShowsAdsWithDotsAndCloses() {
		openHome();
		// Three ads mean three pages and one dot per page.
		assertEquals(3, pager().getAdapter().getCount());
		android.view.ViewGroup dots = (android.view.ViewGroup) home.findViewById(R.id.main_header_addian);
		assertEquals(3, dots.getChildCount());
		// 亮的点跟着页走
		pager().setCurrentItem(1);
		for (int i = 0; i < 3; i++)
			assertEquals(i == 1 ? R.drawable.shape_ad_sel : R.drawable.shape_ad_unsel, background(dots.getChildAt(i)));
		View close = home.findViewById(R.id.main_header_canclead);
		assertEquals(View.VISIBLE, close.getVisibility());
		close.performClick();
		// The close button hides the whole ad block, not just the pager.
		assertEquals(View.GONE, home.findViewById(R.id.main_ad_item).getVisibility());
	}

	@Test
	public void industryEntryOpensItsShopList() throws Exception {
		openHome();
		GridView grid = (GridView) home.findViewById(R.id.main_header_grid_view);
		// texts joins every text view in the grid, one line per label, so the order of the eight
		// industries is checked.
		assertEquals("餐饮美食\n金融服务\n酒店住宿\n生活服务\n医疗健康\n购物商品\n便民缴费\n休闲娱乐\n", texts(grid));
		// Position 2 is the third entry; its Intent carries hid "3", one more than the position,
		// plus its label as content.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Intent i = AppHost.nextStarted();
		assertEquals(ShopListActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("3", i.getStringExtra("hid"));
		assertEquals("酒店住宿", i.getStringExtra("content"));
		ShopListActivity list = AppHost.open(i);
		PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.shoplist_list);
		waitFor(() -> rows(ptr).size() == 2);
		assertTrue(texts(rows(ptr).get(0)).startsWith("悦来酒店"));
		assertTrue(texts(rows(ptr).get(1)).startsWith("青年旅馆"));
		// The shop list's category filter starts on the chosen industry's name.
		assertEquals("酒店住宿", ((TextView) list.findViewById(R.id.view_filtrate_model_item)).getText().toString());
	}

	@Test
	public void shopListPagesAndOpensShop() throws Exception {
		openHome();
		List<View> rows = rows(shops());
		// 推广的在前
		assertEquals("老街坊家常菜\n推广\n【东门】\n东门路18号\n主营：家常菜、小炒\n评分：\n5\n点评：\n2\n0571-88000001\n",
				texts(rows.get(0)));
		// Row 5 is the sixth shop; promoted shops come first, as row 0 shows.
		assertTrue(texts(rows.get(5)).startsWith("蜀香火锅\n【新街口】"));
		pull(shops(), false);
		// Page 2 adds four shops, for 14 in total.
		waitFor(() -> rows(shops()).size() == 14);
		assertTrue(texts(rows(shops()).get(13)).startsWith("便民缴费点\n"));
		// 最后一页之后: 行不变
		pull(shops(), false);
		// The pull-up past the last page has no row change to wait for, so settle, then check that
		// nothing was appended.
		AppHost.settle(500);
		assertEquals(14, rows(shops()).size());
		pull(shops(), true);
		// The refresh replaces all rows with page 1 again.
		waitFor(() -> rows(shops()).size() == 10);
		rows(shops()).get(1).performClick();
		Intent i = AppHost.nextStarted();
		assertEquals(ShopDetailActivity.class.getName(), i.getComponent().getClassName());
		Activity detail = AppHost.open(i);
		waitFor(() -> texts(detail.findViewById(R.id.shop_detail_title)).contains("小城西餐厅"));
	}

	@Test
	public void hotCommentsOpenDetailAndMoreSwitchesTab() throws Exception {
		openHome();
		List<View> rows = rows(comments());
		// 点评多的在前; 有管理员点评时显示它; 两字类型中间补空格
		assertEquals("火        锅\n本周火锅人气第一\n顶\n(52)\n踩\n(3)\n", texts(rows.get(0)));
		assertEquals("中        餐\n红烧肉很入味，分量足，下次还来。\n顶\n(36)\n踩\n(1)\n", texts(rows.get(1)));
		// Row 1 starts the comment detail with the full InteractComment passed as the Serializable
		// extra condetail.
		rows.get(1).performClick();
		Intent i = AppHost.nextStarted();
		assertEquals(CommentDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("红烧肉很入味，分量足，下次还来。", ((InteractComment) i.getSerializableExtra("condetail")).getContent());
		// The More link switches the main screen to the comment tab rather than starting a new
		// screen, so slot 3 lights up.
		home.findViewById(R.id.home_comment_more).performClick();
		assertTrue(main.getCurrentActivity() instanceof CommentActivity);
		assertSelected(3);
	}

	// 商家类型为空的热门点评照样显示
	@Test
	public void hotCommentOfShopWithoutType() {
		// With an empty type on shops[1], the hot comment row has no type line at all but still
		// shows its text and counts.
		AppHost.db(stub).getAsJsonArray("shops").get(1).getAsJsonObject().addProperty("type", "");
		openHome();
		assertEquals("本周火锅人气第一\n顶\n(52)\n踩\n(3)\n", texts(rows(comments()).get(0)));
	}

	// 按两次返回关掉应用后, 广告轮播的定时器停下(不再拿着页面)
	@Test
	public void closingTheAppStopsTheBannerTimer() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		main = c.get();
		home = (HomeActivity) main.getCurrentActivity();
		// A banner adapter means the banner has loaded, so its timer thread is counted in the
		// baseline below.
		waitFor(() -> pager().getAdapter() != null);
		// Threads of java.util.Timer are named Timer- followed by a number, so counting them by
		// prefix measures live timers.
		long timers = timers();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		c.pause().stop().destroy();
		// Exactly one fewer timer thread after destroy shows the banner's timer was cancelled.
		waitFor(() -> timers() == timers - 1);
	}

	private static long timers() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	@Test
	public void searchBoxFindsShops() throws Exception {
		openHome();
		home.findViewById(R.id.home_find).performClick();
		Intent i = AppHost.nextStarted();
		assertEquals(ShopFindActivity.class.getName(), i.getComponent().getClassName());
		// Home opens the find screen with kw 0, which leads to ShopListActivity.
		assertEquals(0, i.getIntExtra("kw", -1));
		ShopFindActivity find = AppHost.open(i);
		((TextView) find.findViewById(R.id.shopfind_content)).setText("火锅");
		find.findViewById(R.id.shopfind_find).performClick();
		// The find screen finishes itself once it starts the result list.
		assertTrue(find.isFinishing());
		ShopListActivity list = AppHost.open(AppHost.nextStarted());
		assertEquals("火锅", ((TextView) list.findViewById(R.id.shoplist_find)).getText().toString());
		PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.shoplist_list);
		waitFor(() -> rows(ptr).size() == 1);
		// The extra settle and recount check that no later page appends more rows after the first
		// one arrived.
		AppHost.settle(500);
		assertEquals(1, rows(ptr).size());
		assertTrue(texts(rows(ptr).get(0)).startsWith("蜀香火锅"));
	}
}
