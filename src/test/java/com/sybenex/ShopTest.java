/*
 * Exercises the shop tab, the shared search screen, the industry shop list and the filter bar with
 * its popups. shopTab launches the app, switches to the second tab and waits for ten rows. names,
 * only, bar, items and pick read or click rows through AppHost.rows and texts, so assertions
 * compare joined strings. open keeps clicking a filter-bar entry until a new popup is showing,
 * because a click before the filter data arrives shows nothing, and returns a list from that
 * popup. AppHost.position sets the device location before a list loads, and the distance column
 * reflects it.
 */
package com.sybenex;

import static com.sybenex.host.AppHost.popup;
import static com.sybenex.host.AppHost.pull;
import static com.sybenex.host.AppHost.rows;
import static com.sybenex.host.AppHost.texts;
import static com.sybenex.host.AppHost.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sybenex.host.AppHost;
import com.sybenex.ui.CommentActivity;
import com.sybenex.ui.GrouponActivity;
import com.sybenex.ui.ShopDetailActivity;
import com.sybenex.ui.ShopNewActivity;
import com.sybenex.ui.shop.ShopFindActivity;
import com.sybenex.ui.shop.ShopListActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 商家标签、搜索、商家列表页和筛选栏 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	/**
	 * Set by shopTab or by a test so helpers and assertions can reach the main screen.
	 */
	private MainActivity main;

	@Before
	public void setUp() {
		AppHost.backend();
	}

	/** 点底栏的"商家", 等第一页 */
	private ShopNewActivity shopTab() {
		main = AppHost.launchMain();
		// item1 is the second bottom-bar entry, the shop tab.
		main.findViewById(R.id.item1).performClick();
		ShopNewActivity tab = (ShopNewActivity) main.getCurrentActivity();
		waitFor(() -> rows(list(tab, R.id.groupon_list)).size() == 10);
		return tab;
	}

	private static PullToRefreshListView list(Activity a, int id) {
		return (PullToRefreshListView) a.findViewById(id);
	}

	/** 每行的第一行字(店名、团购名) */
	private static String names(PullToRefreshListView ptr) {
		StringBuilder sb = new StringBuilder();
		// Only the first line of each row is kept, each followed by a comma, so two rows give
		// "A,B," with a trailing comma.
		for (View row : rows(ptr))
			sb.append(texts(row).split("\n")[0]).append(',');
		return sb.toString();
	}

	/** n 行, 每行都含 word */
	private static boolean only(PullToRefreshListView ptr, int n, String word) {
		List<View> rows = rows(ptr);
		// Both the exact count and the word in every row must hold; extra or missing rows make it
		// false.
		return rows.size() == n && rows.stream().allMatch(r -> texts(r).contains(word));
	}

	private static String bar(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 点筛选栏的一项, 数据没到时弹窗不出: 像用户一样再点 */
	private static ListView open(Activity a, int barId, int listId) {
		// A one-element array lets the lambda store the popup it found.
		PopupWindow[] p = { null };
		// The previous popup is remembered so one left over from an earlier click is never taken
		// as the new one.
		PopupWindow old = popup();
		waitFor(() -> {
			a.findViewById(barId).performClick();
			p[0] = popup();
			return p[0] != old && p[0].isShowing();
		});
		return (ListView) p[0].getContentView().findViewById(listId);
	}

	/** 弹窗列表各行的字 */
	private static String items(ListView lv) {
		StringBuilder sb = new StringBuilder();
		for (View row : rows(lv))
			sb.append(texts(row).trim().replace('\n', ' ')).append(',');
		return sb.toString();
	}

	/** 点弹窗里名为 name 的一行 */
	private static void pick(ListView lv, String name) {
		for (View row : rows(lv))
			if (texts(row).split("\n")[0].equals(name)) {
				row.performClick();
				return;
			}
		// fail lists the rows found, to show why the name was missing.
		fail("no row " + name + " in " + items(lv));
	}

	private static final int LEFT = R.id.shop_poplist_two_left, RIGHT = R.id.shop_poplist_two_right,
			ONE = R.id.shop_poplist_one, MODEL = R.id.view_filtrate_model, ADDRESS = R.id.view_filtrate_address;

	@Test
	public void shopTabRowsPagingAndDetail() throws Exception {
		// 手机的位置: 老街坊家常菜门口
		AppHost.position(116.4101, 39.9052);
		// The position must be set before the tab opens, because distances are computed when rows
		// load.
		ShopNewActivity tab = shopTab();
		PullToRefreshListView ptr = list(tab, R.id.groupon_list);
		List<View> rows = rows(ptr);
		// 推广在前: 名称 推广 团 评分 点评数 分类 商圈 距离
		assertEquals("老街坊家常菜\n推广\n团\n5\n分\n2\n条点评\n中餐\n东门\n0m\n", texts(rows.get(0)));
		// The RatingBar shows the same score of 5 that the row text shows.
		assertEquals(5f, ((RatingBar) rows.get(0).findViewById(R.id.store_rabar)).getRating(), 0);
		assertEquals(R.drawable.store_company, badge(rows.get(0)));
		// The promoted first row has the company badge and the second row the person badge.
		assertEquals(R.drawable.store_person, badge(rows.get(1)));
		assertEquals("小城西餐厅", texts(rows.get(1)).split("\n")[0]);
		// 不推广、没有团购的银行
		assertTrue(texts(rows.get(7)).startsWith("城市银行东门支行\n4\n分\n1\n条点评\n银行\n东门\n"));
		pull(ptr, false);
		// Page 2 adds four shops, for 14 in total.
		waitFor(() -> rows(ptr).size() == 14);
		// 最后一页之后: 行不变
		pull(ptr, false);
		AppHost.settle(500);
		// After the last page, the pull-up leaves the count at 14.
		assertEquals(14, rows(ptr).size());
		pull(ptr, true);
		waitFor(() -> rows(ptr).size() == 10);
		rows(ptr).get(1).performClick();
		Intent i = AppHost.nextStarted();
		assertEquals(ShopDetailActivity.class.getName(), i.getComponent().getClassName());
		// The shop tab passes shopId as an int; row 1 is shop 3.
		assertEquals(3, i.getIntExtra("shopId", 0));
	}

	/** 还没允许定位: 启动时向用户申请, 用户允许后取位置, 商家行有距离 */
	@Test
	public void asksForPositionFirst() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Building MainActivity with setup() without granting location leads it to request
		// permissions; the last request is read from the activity shadow.
		ShadowActivity.PermissionsRequest ask = shadowOf((Activity) main).getLastRequestedPermission();
		assertTrue(Arrays.asList(ask.requestedPermissions).contains(Manifest.permission.ACCESS_COARSE_LOCATION));
		// 用户允许, 手机在小城西餐厅门口
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
		AppHost.position(116.3652, 39.9148);
		// Both permissions are granted in the shadow, and results of 0 (PERMISSION_GRANTED) are
		// reported to the activity as the user's answer.
		main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[] { 0, 0 });
		main.findViewById(R.id.item1).performClick();
		PullToRefreshListView ptr = list(main.getCurrentActivity(), R.id.groupon_list);
		waitFor(() -> rows(ptr).size() == 10);
		// The phone sits at the second shop, so that row ends with its district and a distance of
		// 0m.
		assertTrue(texts(rows(ptr).get(1)).endsWith("\n西湖\n0m\n"));
	}

	private static int badge(View row) {
		View v = row.findViewById(R.id.store_from_n);
		// The badge view must be visible before its background id is read.
		assertEquals(View.VISIBLE, v.getVisibility());
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void filterBarNarrowsShopTab() {
		ShopNewActivity tab = shopTab();
		PullToRefreshListView ptr = list(tab, R.id.groupon_list);
		ListView left = open(tab, MODEL, LEFT);
		// Each category shows its shop count; "全部" has no count.
		assertEquals("全部,餐饮美食 4,金融服务 1,酒店住宿 2,生活服务 2,医疗健康 1,购物商品 2,便民缴费 1,休闲娱乐 1,", items(left));
		left = open(tab, ADDRESS, LEFT);
		assertEquals("全部,东城区 6,西城区 4,南湖区 4,", items(left));
		// Picking a district on the left fills the right list of the same popup with that
		// district's areas.
		pick(left, "西城区");
		ListView right = (ListView) popup().getContentView().findViewById(RIGHT);
		assertEquals("全部,西湖 2,万达广场 2,", items(right));
		pick(right, "西湖");
		// Choosing an area closes the popup and reloads the tab.
		assertFalse(popup().isShowing());
		waitFor(() -> names(ptr).equals("小城西餐厅,巧手家政,"));
		assertEquals("西湖", bar(tab, R.id.view_filtrate_address_item));
		// Choosing a left category updates the bar text at once, before a subcategory is chosen.
		pick(open(tab, MODEL, LEFT), "餐饮美食");
		assertEquals("餐饮美食", bar(tab, R.id.view_filtrate_model_item));
		right = (ListView) popup().getContentView().findViewById(RIGHT);
		assertTrue(items(right).startsWith("全部,中餐"));
		pick(right, "西餐");
		// Category and area filters combine, leaving one shop.
		waitFor(() -> names(ptr).equals("小城西餐厅,"));
		assertEquals("西餐", bar(tab, R.id.view_filtrate_model_item));
		// 排序和筛选: 只列出选项, 选了只改栏上的字
		ListView one = open(tab, R.id.view_filtrate_aptitude, ONE);
		// The sort list offers six options, but choosing one only changes the bar text.
		assertEquals("默认排序,离我最近,评价最高,最新发布,价格最低,价格最高,", items(one));
		pick(one, "评价最高");
		pick(open(tab, R.id.view_filtrate_filtrate, ONE), "免预约");
		// Sort and filter choices trigger no reload, so there is nothing to wait for beyond a
		// short settle.
		AppHost.settle(300);
		assertEquals("评价最高", bar(tab, R.id.view_filtrate_aptitude_item));
		assertEquals("免预约", bar(tab, R.id.view_filtrate_filtrate_item));
		// The list still reflects only the earlier area and category choices.
		assertEquals("小城西餐厅,", names(ptr));
		// 没有商家的条件: 无更多数据, 列表清空
		pick(open(tab, ADDRESS, LEFT), "东城区");
		pick((ListView) popup().getContentView().findViewById(RIGHT), "东门");
		// An area with no matching shops clears the list and shows the no-more-data toast.
		waitFor(() -> rows(ptr).isEmpty());
		assertEquals("无更多数据", ShadowToast.getTextOfLatestToast());
	}

	/** 搜索页: 按 kw 打开的页面, 带关键字, 只列出匹配项 */
	@Test
	public void searchOpensScreenForItsKw() throws Exception {
		ShopNewActivity tab = shopTab();
		tab.findViewById(R.id.groupon_find).performClick();
		Intent fromTab = AppHost.nextStarted();
		assertEquals(ShopFindActivity.class.getName(), fromTab.getComponent().getClassName());
		// The shop tab opens the find screen with kw 1.
		assertEquals(1, fromTab.getIntExtra("kw", -1));
		ShopFindActivity find = AppHost.open(fromTab);
		find.findViewById(R.id.shopfind_find).performClick();
		// An empty keyword only shows a toast; the find screen stays open and starts nothing.
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertFalse(find.isFinishing());
		assertNull(AppHost.nextStarted());
		find.findViewById(R.id.shopfind_return).performClick();
		assertTrue(find.isFinishing());
		// Row kw gives the screen that searching with that kw opens, its list id, its search-box
		// id and the expected match count. kw 0 and 4 both lead to ShopListActivity, 1 to the shop
		// tab screen, 2 to groupon and 3 to comments.
		Object[][] kws = { { ShopListActivity.class, R.id.shoplist_list, R.id.shoplist_find, 1 },
				{ ShopNewActivity.class, R.id.groupon_list, R.id.groupon_find, 1 },
				{ GrouponActivity.class, R.id.groupon_list, R.id.groupon_find, 2 },
				{ CommentActivity.class, R.id.comment_list, R.id.coment_find, 2 },
				{ ShopListActivity.class, R.id.shoplist_list, R.id.shoplist_find, 1 } };
		for (int kw = 0; kw < 5; kw++) {
			// Copying fromTab changes only the kw extra.
			find = AppHost.open(new Intent(fromTab).putExtra("kw", kw));
			((TextView) find.findViewById(R.id.shopfind_content)).setText("火锅");
			find.findViewById(R.id.shopfind_find).performClick();
			assertTrue(find.isFinishing());
			Activity a = AppHost.open(AppHost.nextStarted());
			assertEquals(kws[kw][0], a.getClass());
			assertEquals("火锅", bar(a, (Integer) kws[kw][2]));
			PullToRefreshListView ptr = list(a, (Integer) kws[kw][1]);
			// Every row on each result screen must mention the hotpot shop.
			int n = (Integer) kws[kw][3];
			// 都是蜀香火锅的
			waitFor(() -> only(ptr, n, "蜀香火锅"));
		}
	}

	/** 从首页行业进入: 只列该行业, 分类弹窗预选它; 商家/团购切换; 搜索和返回 */
	@Test
	public void shopListFromIndustry() throws Exception {
		main = AppHost.launchMain();
		GridView grid = (GridView) main.getCurrentActivity().findViewById(R.id.main_header_grid_view);
		// Position 0 is the first industry, so the list shows only that industry's four shops.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent intent = AppHost.nextStarted();
		ShopListActivity a = AppHost.open(intent);
		PullToRefreshListView ptr = list(a, R.id.shoplist_list);
		waitFor(() -> names(ptr).equals("老街坊家常菜,小城西餐厅,蜀香火锅,面面俱到,"));
		ListView left = open(a, MODEL, LEFT);
		// The preselected left row is drawn in the all_list_xian color.
		int sel = ((android.graphics.drawable.ColorDrawable) rows(left).get(1).getBackground()).getColor();
		assertEquals(a.getResources().getColor(R.color.all_list_xian), sel);
		ListView right = (ListView) popup().getContentView().findViewById(RIGHT);
		// The right list shows the subcategories of the preselected industry, each with its count.
		assertEquals("全部,中餐 2,火锅 1,西餐 1,", items(right));
		pick(right, "火锅");
		waitFor(() -> names(ptr).equals("蜀香火锅,"));
		assertEquals("火锅", bar(a, R.id.view_filtrate_model_item));
		// 团购: 同样的条件, 从第1页
		a.findViewById(R.id.shoplist_groupon).performClick();
		// Switching to deals colours the deals switch #49cd65 and keeps the current filter.
		assertEquals(Color.parseColor("#49cd65"), ((TextView) a.findViewById(R.id.shoplist_groupon)).getCurrentTextColor());
		waitFor(() -> only(ptr, 2, "火锅"));
		// 右边选"全部": 栏上仍是行业名, 该行业的全部团购
		pick(open(a, MODEL, RIGHT), "全部");
		// "全部" on the right widens the list to all six deals of the industry while the bar keeps
		// the industry name.
		waitFor(() -> rows(ptr).size() == 6);
		assertEquals("餐饮美食", bar(a, R.id.view_filtrate_model_item));
		a.findViewById(R.id.shoplist_store).performClick();
		// Switching back to shops reloads from page 1 with the same industry filter.
		waitFor(() -> rows(ptr).size() == 4 && names(ptr).startsWith("老街坊家常菜,"));
		a.findViewById(R.id.shoplist_find).performClick();
		Intent find = AppHost.nextStarted();
		assertEquals(ShopFindActivity.class.getName(), find.getComponent().getClassName());
		// The industry list opens the find screen with kw 4 and finishes itself.
		assertEquals(4, find.getIntExtra("kw", -1));
		assertTrue(a.isFinishing());
		// The list is opened again from the saved Intent so that its return button can be tested.
		ShopListActivity b = AppHost.open(intent);
		b.findViewById(R.id.shoplist_return).performClick();
		assertTrue(b.isFinishing());
	}
}
