/*
 * Drives the group-deal screens under Robolectric against the BackendStub, whose data a test may
 * edit before any screen reads it. The helpers build on each other in order. grouponTab launches
 * the app and switches to the third tab. openDeal uses grouponTab to click a row and open the deal
 * detail. search opens the find screen from a tab and returns the result screen it starts. Each
 * step waits with AppHost.idleUntil for a row count, text or toast before asserting, because the
 * screens fill in their data only after the backend replies.
 */
package com.sybenex;

import static com.sybenex.host.AppHost.count;
import static com.sybenex.host.AppHost.db;
import static com.sybenex.host.AppHost.has;
import static com.sybenex.host.AppHost.ptr;
import static com.sybenex.host.AppHost.pull;
import static com.sybenex.host.AppHost.row;
import static com.sybenex.host.AppHost.rowView;
import static com.sybenex.host.AppHost.screen;
import static com.sybenex.host.AppHost.shopPage;
import static com.sybenex.host.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sybenex.host.AppHost;
import com.sybenex.stub.BackendStub;
import com.sybenex.ui.DetailGruoponActivity;
import com.sybenex.ui.GrouponActivity;
import com.sybenex.ui.GrouponDetailActivity;
import com.sybenex.ui.ShopDetailActivity;
import com.sybenex.ui.shop.ShopFindActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 团购标签页、团购详情、商家的全部团购 */
@RunWith(RobolectricTestRunner.class)
public class GrouponTest {

	/**
	 * Set in setUp from AppHost.backend(); tests edit its db JSON or stop it before the screens
	 * read from it.
	 */
	private BackendStub stub;

	@Before
	public void setUp() {
		stub = AppHost.backend();
	}

	// 团购标签页(第3个), 等第一页10条团购到齐
	private GrouponActivity grouponTab() {
		MainActivity main = AppHost.launchMain();
		// item2 is the third bottom-bar entry, and the main screen's current activity then becomes
		// the groupon tab, which is why the cast below holds.
		main.findViewById(R.id.item2).performClick();
		GrouponActivity tab = (GrouponActivity) main.getCurrentActivity();
		// Ten rows is the stub's first page here; the paging test depends on page 2 adding exactly
		// two more, for twelve.
		assertTrue(AppHost.idleUntil(() -> count(tab) == 10, 10000));
		return tab;
	}

	// 从团购页点第 i 行, 打开团购详情并等详情到齐
	private GrouponDetailActivity openDeal(int i) throws Exception {
		GrouponActivity tab = grouponTab();
		// The click goes to the item_group_item view inside the row, not the row itself;
		// nextStarted returns the Intent that click started, and AppHost.open opens it.
		rowView(tab, i).findViewById(R.id.item_group_item).performClick();
		GrouponDetailActivity deal = AppHost.open(AppHost.nextStarted());
		// All three lower lists must show text before the deal is returned, because callers assert
		// on them right away.
		assertTrue(AppHost.idleUntil(() -> text(deal, R.id.gr_lovelist).length() > 0
				&& text(deal, R.id.gr_comentlist).length() > 0 && text(deal, R.id.gr_grlist).length() > 0, 10000));
		return deal;
	}

	// 点搜索框打开搜索页(kw 2), 搜 kw, 打开结果页
	private GrouponActivity search(GrouponActivity tab, String kw) throws Exception {
		tab.findViewById(R.id.groupon_find).performClick();
		Intent find = AppHost.nextStarted();
		assertEquals(ShopFindActivity.class.getName(), find.getComponent().getClassName());
		// The find screen is shared by several tabs; kw records the caller, and the groupon tab
		// passes 2 (the shop tab passes 1, home passes 0).
		assertEquals(2, find.getIntExtra("kw", 0));
		ShopFindActivity finder = AppHost.open(find);
		((EditText) finder.findViewById(R.id.shopfind_content)).setText(kw);
		finder.findViewById(R.id.shopfind_find).performClick();
		// Submitting the search starts a fresh result screen, so the returned GrouponActivity is a
		// different object from tab.
		return AppHost.open(AppHost.nextStarted());
	}

	@Test
	public void grouponTabListsDealsSearchesAndOpensADeal() throws Exception {
		GrouponActivity tab = grouponTab();
		// has asserts that the text contains each listed string: deal name, shop, price, original
		// price and sold count of the first row.
		has(row(tab, 0), "老街坊家常菜", "【东门】双人家常套餐", "￥68.0", "￥98.0", "已售120");
		// 搜到的团购和关键字显示在新的团购页上
		GrouponActivity found = search(tab, "火锅");
		assertTrue(AppHost.idleUntil(() -> count(found) == 2, 10000));
		has(row(found, 0) + row(found, 1), "火锅双人餐", "火锅四人餐");
		// The search box echoes the keyword; as the expected value shows, text() output ends in a
		// newline.
		assertEquals("火锅\n", text(found, R.id.groupon_find));
		// 点一行打开该团购的详情
		rowView(found, 1).findViewById(R.id.item_group_item).performClick();
		Intent deal = AppHost.nextStarted();
		assertEquals(GrouponDetailActivity.class.getName(), deal.getComponent().getClassName());
		// mealId is carried as a String extra; result row 1 maps to meal id 10 in the stub data.
		assertEquals("10", deal.getStringExtra("mealId"));
	}

	@Test
	public void grouponTabPagesAndFilters() throws Exception {
		GrouponActivity tab = grouponTab();
		// 上拉追加第2页, 再上拉没有第3页: 留着已有的行, 不提示
		pull(ptr(tab), false);
		assertTrue(AppHost.idleUntil(() -> count(tab) == 12, 10000));
		has(row(tab, 11), "衬衫干洗五件");
		// The toast count is saved so the pull-up past the last page can be shown to add no toast.
		int toasts = ShadowToast.shownToastCount();
		pull(ptr(tab), false);
		// settle instead of idleUntil, because an empty third page leaves nothing to wait for.
		AppHost.settle(1500);
		assertEquals(12, count(tab));
		assertEquals(toasts, ShadowToast.shownToastCount());
		// 下拉重新载入第1页, 替换而不是追加
		pull(ptr(tab), true);
		// Dropping from 12 back to 10 proves the refresh replaced the rows rather than appending
		// to them.
		assertTrue(AppHost.idleUntil(() -> count(tab) == 10, 10000));
		has(row(tab, 0), "双人家常套餐");
		// 筛选: 分类 餐饮美食 > 火锅
		tab.findViewById(R.id.view_filtrate_model).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView left = (ListView) pop.getContentView().findViewById(R.id.shop_poplist_two_left);
		// Each adapter-built view's pop_item is clicked as a tap would do: left index 1 selects
		// the category group, then right index 2 selects the subcategory.
		left.getAdapter().getView(1, null, left).findViewById(R.id.pop_item).performClick();
		ListView right = (ListView) pop.getContentView().findViewById(R.id.shop_poplist_two_right);
		right.getAdapter().getView(2, null, right).findViewById(R.id.pop_item).performClick();
		assertTrue(AppHost.idleUntil(() -> count(tab) == 2, 10000));
		has(row(tab, 0) + row(tab, 1), "火锅双人餐", "火锅四人餐");
		// 搜不到的关键字: 第1页失败, 列表清空并提示
		GrouponActivity none = search(tab, "没有这种团购");
		// Unlike a failed later page, which keeps its rows silently, a failed first page clears
		// the list and shows the no-more-data toast.
		assertTrue(AppHost.idleUntil(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(0, count(none));
	}

	@Test
	public void dealPageShowsTheDealAndOpensItsShop() throws Exception {
		// 描述按 HTML 显示
		db(stub).getAsJsonArray("meals").get(2).getAsJsonObject().addProperty("fsDesc", "<b>锅底</b>加六样荤素&amp;酸梅汤");
		// Row 2 opens the meal whose fsDesc was replaced above, so the expected description has
		// the bold tags dropped and &amp; decoded to &.
		GrouponDetailActivity deal = openDeal(2);
		has(screen(deal), "火锅双人餐", "赠酸梅汤", "【新街口】新街口大街66号", "0571-88000002", "蜀香火锅",
				"￥176.0", "￥128.0", "已售300", "锅底加六样荤素&酸梅汤", "有效期内使用，请提前预约");
		// 本店其他团购、本店评价、猜你喜欢
		has(text(deal, R.id.gr_grlist), "火锅四人餐");
		has(text(deal, R.id.gr_comentlist), "锅底够辣，毛肚新鲜，排队有点久。", "服务员主动加汤，体验好。");
		has(text(deal, R.id.gr_lovelist), "经典牛排套餐");
		// 拨打商家电话
		deal.findViewById(R.id.gr_detail_call).performClick();
		Intent dial = AppHost.nextStarted();
		// ACTION_DIAL opens the dialer without placing a call; the tel: URI is built from the
		// deal's shop phone.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0571-88000002", dial.getDataString());
		// 点商家一栏打开这家商家(须带团购所属商家的 id)
		deal.findViewById(R.id.shop_item).performClick();
		// The shop screen reaches the expected title only if the deal passed its own shop's id,
		// not some other id.
		ShopDetailActivity shop = AppHost.open(AppHost.nextStarted());
		assertTrue(AppHost.idleUntil(() -> text(shop, R.id.shop_detail_title).equals("蜀香火锅\n"), 10000));
		// 返回关闭详情
		deal.findViewById(R.id.btn_topmenu_left).performClick();
		assertTrue(deal.isFinishing());
	}

	@Test
	public void dealWhoseShopHasNoPhoneDialsNothing() throws Exception {
		// shops[1] is the shop behind deal row 2; once shopTel is removed, the call button must
		// start nothing.
		db(stub).getAsJsonArray("shops").get(1).getAsJsonObject().remove("shopTel");
		GrouponDetailActivity deal = openDeal(2);
		deal.findViewById(R.id.gr_detail_call).performClick();
		assertNull(AppHost.nextStarted());
	}

	// 详情没到(断网)时点商家一栏和电话: 什么也不打开
	@Test
	public void dealNotLoadedTapsOpenNothing() throws Exception {
		rowView(grouponTab(), 2).findViewById(R.id.item_group_item).performClick();
		Intent open = AppHost.nextStarted();
		// The stub stops after the Intent is captured but before the detail opens, so the detail's
		// request fails and its shop and phone stay unloaded.
		stub.stop();
		GrouponDetailActivity deal = AppHost.open(open);
		deal.findViewById(R.id.shop_item).performClick();
		deal.findViewById(R.id.gr_detail_call).performClick();
		assertNull(AppHost.nextStarted());
	}

	// 商家页的 "全部团购" 打开的团购列表
	private DetailGruoponActivity shopDeals(int row) throws Exception {
		// shopPage opens the shop detail for the given shop-tab row; its all-deals button starts
		// the shop's deal list.
		ShopDetailActivity shop = shopPage(row);
		shop.findViewById(R.id.shop_detail_allgroupon).performClick();
		return AppHost.open(AppHost.nextStarted());
	}

	@Test
	public void shopDealsListAndReload() throws Exception {
		// 第6行是蜀香火锅
		DetailGruoponActivity deals = shopDeals(5);
		assertTrue(AppHost.idleUntil(() -> count(deals) == 2, 10000));
		has(row(deals, 0) + row(deals, 1), "火锅双人餐", "火锅四人餐");
		has(screen(deals), "本店全部团购");
		// The loading dialog must already be dismissed once the two rows have arrived.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// 上拉: 没有第2页, 行不变
		pull(ptr(deals), false);
		AppHost.settle(1500);
		// The pull-up finds no second page and the refresh reloads the same two rows, so the count
		// stays 2 after each.
		assertEquals(2, count(deals));
		pull(ptr(deals), true);
		AppHost.settle(1500);
		assertEquals(2, count(deals));
	}

	@Test
	public void shopWithoutDealsSaysNoMoreData() throws Exception {
		// 第8行是城市银行东门支行, 没有团购
		DetailGruoponActivity deals = shopDeals(7);
		// A shop with no deals fails on the first page: the toast appears and no rows are added.
		assertTrue(AppHost.idleUntil(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(0, count(deals));
	}
}
