/*
 * Tests the comment tab, the comment detail page, replies and votes under Robolectric, against the
 * backend from AppHost.backend(). tab() opens the comment tab from MainActivity and waits for the
 * first page of 10 rows. openComment1 loads one more page and opens the twelfth row's detail page.
 * text() joins several TextViews with a bar, so one assertion covers a whole row. server() sends
 * requests straight to the backend as another user would, either to seed data or to read what was
 * saved.
 */
package com.sybenex;

import static com.sybenex.host.AppHost.count;
import static com.sybenex.host.AppHost.list;
import static com.sybenex.host.AppHost.popup;
import static com.sybenex.host.AppHost.ptr;
import static com.sybenex.host.AppHost.pull;
import static com.sybenex.host.AppHost.rowView;
import static com.sybenex.host.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sybenex.adapter.CommentNewAdapter;
import com.sybenex.host.AppHost;
import com.sybenex.model.InteractComment;
import com.sybenex.setting.Setting;
import com.sybenex.ui.CommentActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 点评标签页、点评详情、回复和顶踩 */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	@Before
	public void setUp() {
		AppHost.backend();
	}

	// 标签页的行(最新的 12 号在前)；点行进详情，点商家进商家页
	@Test
	public void commentTab() throws Exception {
		// Row 0 is the newest comment, id 12. Its joined text is name, content, shop with district
		// prefix, date, and the good, bad and reply counts.
		View r = rowView(tab(), 0);
		assertEquals("小李|服务员主动加汤，体验好。|【东城区】蜀香火锅|2024-05-15  20:30|31|2|1", text(r, R.id.comment_name,
				R.id.commment_content, R.id.comment_shop, R.id.commment_date, R.id.comment_good, R.id.comment_bad,
				R.id.commment_comment));
		// The whole item opens the detail page with the comment object as a serializable extra;
		// the shop label instead opens the shop page with shopId.
		click(r, R.id.coment_item);
		Intent open = AppHost.nextStarted();
		assertEquals("com.sybenex.ui.CommentDetailActivity", open.getComponent().getClassName());
		assertEquals(12, (int) ((InteractComment) open.getSerializableExtra("condetail")).getId());
		// The same row view is clicked again; the first click only fired an intent and left the
		// row in place.
		click(r, R.id.comment_shop);
		open = AppHost.nextStarted();
		assertEquals("com.sybenex.ui.ShopDetailActivity", open.getComponent().getClassName());
		assertEquals(2, open.getIntExtra("shopId", 0));
	}

	// 行上和详情页上的顶/踩送出新数(最多 999)，成功后显示，替身记下
	@Test
	public void votes() throws Exception {
		// Seeds comment 12's tread count at 999 before the tab loads. A bad click then sends 999 +
		// 1, which is capped back to 999.
		server("comment!operaComment.action?cid=12&value=999&flag=tread&mark=mobile");
		CommentActivity tab = tab();
		View r = rowView(tab, 0);
		// 再点一次从新数接着加；重新绑定的行显示新数，踩和顶一样不带括号
		click(r, R.id.comment_good);
		// rowView is fetched again because the row is rebound after a success; the second click
		// counts on from 32, not from the original 31.
		waitFor(() -> text(rowView(tab, 0), R.id.comment_good).equals("32"));
		click(r, R.id.comment_good);
		waitFor(() -> text(rowView(tab, 0), R.id.comment_good).equals("33"));
		click(r, R.id.comment_bad);
		waitFor(() -> text(rowView(tab, 0), R.id.comment_bad).equals("999"));
		// Pulling down reloads page one from the backend, which shows the vote was stored and not
		// just displayed.
		pull(ptr(tab), true);
		waitFor(() -> text(rowView(tab, 0), R.id.comment_good).equals("33"));
		click(rowView(tab, 0), R.id.coment_item);
		// The detail page's header holds the same comment, and its good count continues from 33.
		View h = header(AppHost.open(AppHost.nextStarted()));
		click(h, R.id.comment_good);
		waitFor(() -> text(h, R.id.comment_good).equals("34"));
		click(h, R.id.comment_good);
		waitFor(() -> text(h, R.id.comment_good).equals("35"));
		click(h, R.id.comment_bad);
		waitFor(() -> text(h, R.id.comment_bad).equals("999"));
		pull(ptr(tab), true);
		// After the votes on the detail page, reloading the tab shows them, so both screens update
		// the same record.
		waitFor(() -> text(rowView(tab, 0), R.id.comment_good, R.id.comment_bad).equals("35|999"));
	}

	// 行的规则：admin 显示为红色的系统管理员，复用的行变回黑色；没有回复数显示 0；
	// 没有商家的点评：复用的行不留商家，点了不打开
	@Test
	public void adminRow() throws Exception {
		CommentActivity tab = tab();
		// A fresh adapter over hand-built comments separates the row rules from server data; the
		// third item is a real server comment that has a shop.
		CommentNewAdapter adapter = new CommentNewAdapter(tab);
		// getItem on the list's adapter counts header views, so the first data item sits at
		// getHeaderViewsCount().
		Object withShop = list(tab).getAdapter().getItem(list(tab).getHeaderViewsCount());
		adapter.addFirst(Arrays.asList(comment("admin", null), comment("小王", 5), (InteractComment) withShop));
		// The admin comment has null replies, and its reply count must show as 0.
		View r = adapter.getView(0, null, list(tab));
		assertEquals("系统管理员|0", text(r, R.id.comment_name, R.id.commment_comment));
		assertEquals(Color.RED, color(r, R.id.comment_name));
		// Passing the previous row as convertView makes the adapter reuse it, which is how the
		// reset to black is checked.
		r = adapter.getView(1, r, list(tab));
		assertEquals("小王|5", text(r, R.id.comment_name, R.id.commment_comment));
		assertEquals(Color.BLACK, color(r, R.id.comment_name));
		r = adapter.getView(2, r, list(tab));
		assertEquals("【东城区】蜀香火锅", text(r, R.id.comment_shop));
		// Rebinding the row that showed a shop to a comment without one must clear the old shop
		// text, and clicking the label must start nothing.
		r = adapter.getView(1, r, list(tab));
		assertEquals("", text(r, R.id.comment_shop));
		click(r, R.id.comment_shop);
		assertEquals(null, AppHost.nextStarted());
	}

	// 上拉追加，没有更多时保留；下拉回第一页；商圈筛选(无结果时清空并提示)；精选/实时高亮
	@Test
	public void pagingFilterAndTabs() throws Exception {
		CommentActivity tab = tab();
		// false pulls up to load the next page; page two adds two rows, for 12 in total.
		pull(ptr(tab), false);
		waitFor(() -> count(tab) == 12);
		assertEquals("红烧肉很入味，分量足，下次还来。", text(rowView(tab, 11), R.id.commment_content));
		pull(ptr(tab), false);
		// A further pull-up finds no more rows; after settling for 500 ms the count is still 12,
		// so an empty page keeps the existing rows.
		AppHost.settle(500);
		assertEquals(12, count(tab));
		// Pulling down reloads only the first page, which brings the list back to 10 rows.
		pull(ptr(tab), true);
		waitFor(() -> count(tab) == 10);
		// The filter bar is the first child in the comment_pop container.
		View bar = ((ViewGroup) tab.findViewById(R.id.comment_pop)).getChildAt(0);
		// Retries the click until the popup exists and is showing; click returns performClick's
		// result so it can be chained inside the condition.
		waitFor(() -> click(bar, R.id.view_filtrate_address) && popup() != null && popup().isShowing());
		// Choosing a district and then a sub-area applies the filter, and three comments match it.
		pick(R.id.shop_poplist_two_left, "东城区");
		pick(R.id.shop_poplist_two_right, "东门");
		waitFor(() -> count(tab) == 3);
		assertEquals("东门", text(bar, R.id.view_filtrate_address_item));
		for (int i = 0; i < 3; i++)
			assertTrue(text(rowView(tab, i), R.id.comment_shop).matches("【东城区】(老街坊家常菜|城市银行东门支行)"));
		click(bar, R.id.view_filtrate_address);
		pick(R.id.shop_poplist_two_left, "南湖区");
		pick(R.id.shop_poplist_two_right, "南湖公园");
		// A filter with no results empties the list and shows the no-more-data toast.
		waitFor(() -> count(tab) == 0);
		assertEquals("无更多数据", ShadowToast.getTextOfLatestToast());
		View all = tab.getWindow().getDecorView();
		int green = Color.parseColor("#49cd65");
		// The two tab labels swap the highlight color: the one tapped gets it and the other turns
		// white.
		click(all, R.id.comment_rtime);
		assertEquals(green, color(all, R.id.comment_rtime));
		assertEquals(Color.WHITE, color(all, R.id.comment_choiceness));
		click(all, R.id.comment_choiceness);
		assertEquals(green, color(all, R.id.comment_choiceness));
		assertEquals(Color.WHITE, color(all, R.id.comment_rtime));
	}

	// 搜索：搜索框和图标都打开搜索页(kw 3)；搜索后显示关键字和匹配的点评
	@Test
	public void search() throws Exception {
		View all = tab().getWindow().getDecorView();
		// Both the search box text coment_find and the icon comment_find start the search page
		// with kw 3.
		click(all, R.id.coment_find);
		assertEquals(3, AppHost.nextStarted().getIntExtra("kw", 0));
		click(all, R.id.comment_find);
		Intent find = AppHost.nextStarted();
		assertEquals("com.sybenex.ui.shop.ShopFindActivity", find.getComponent().getClassName());
		assertEquals(3, find.getIntExtra("kw", 0));
		Activity finder = AppHost.open(find);
		((TextView) finder.findViewById(R.id.shopfind_content)).setText("火锅");
		click(finder.getWindow().getDecorView(), R.id.shopfind_find);
		// Submitting finishes the search page and starts a new CommentActivity with the keyword,
		// which it shows in its search box.
		assertTrue(finder.isFinishing());
		CommentActivity found = AppHost.open(AppHost.nextStarted());
		assertEquals("火锅", text(found.getWindow().getDecorView(), R.id.coment_find));
		// Only the two comments that match the keyword are listed.
		waitFor(() -> count(found) == 2);
		for (int i = 0; i < 2; i++)
			assertEquals("【东城区】蜀香火锅", text(rowView(found, i), R.id.comment_shop));
	}

	// 详情页的头部和回复；未登录时去登录并保留文字，登录后发表，回复立即出现
	@Test
	public void commentPage() throws Exception {
		Activity page = openComment1();
		View h = header(page);
		assertEquals("红烧肉很入味，分量足，下次还来。|13800138000|2024-05-02|36|1|3|【东城区】老街坊家常菜",
				text(h, R.id.commment_content, R.id.comment_name, R.id.commment_date, R.id.comment_good,
						R.id.comment_bad, R.id.commment_comment, R.id.comment_shop));
		// The header's shop label opens shop 1, the shop of comment 1.
		click(h, R.id.comment_shop);
		assertEquals(1, AppHost.nextStarted().getIntExtra("shopId", 0));
		// 新的回复在前
		assertEquals("系统管理员|感谢您的支持，欢迎再来！", text(rowView(page, 2), R.id.con_name, R.id.con_content));
		// A top-level reply has no Re: prefix; row 0 answers another reply and shows whom it
		// answers.
		assertFalse(AppHost.texts(rowView(page, 2)).contains("Re:"));
		assertEquals("Re:小李:  同感，红烧肉是招牌。|下次一起去。", text(rowView(page, 0), R.id.con_other, R.id.con_content));
		TextView box = page.findViewById(R.id.cmt_content);
		box.setText("确实好吃");
		// While logged out, submitting opens the login page and keeps the typed text, so it can be
		// sent after login.
		click(page.getWindow().getDecorView(), R.id.cmt_submit);
		Intent login = AppHost.nextStarted();
		assertEquals("com.sybenex.ui.user.UserLoginActivity", login.getComponent().getClassName());
		assertEquals("确实好吃", box.getText().toString());
		Activity lg = AppHost.open(login);
		((TextView) lg.findViewById(R.id.userlogin_phone)).setText("13800138000");
		((TextView) lg.findViewById(R.id.userlogin_pass)).setText("123456");
		click(lg.getWindow().getDecorView(), R.id.userlogin_login);
		waitFor(lg::isFinishing);
		// After login the same text is submitted again; the list grows to four rows and the box is
		// cleared.
		click(page.getWindow().getDecorView(), R.id.cmt_submit);
		waitFor(() -> count(page) == 4);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", box.getText().toString());
		assertEquals("13800138000|确实好吃", text(rowView(page, 0), R.id.con_name, R.id.con_content));
	}

	// 详情页：回复多于一页时上拉追加，没有更多时提示并保留；空内容；新回复在第1页；服务器拒绝
	@Test
	public void commentPageRules() throws Exception {
		// Eight more replies from another user bring comment 1 to 11 replies, more than one page
		// of 10.
		for (int i = 0; i < 8; i++)
			server("comment!saveComment.action?username=13800138000&cid=1&content=" + i);
		Activity page = openComment1();
		waitFor(() -> count(page) == 10);
		pull(ptr(page), false);
		waitFor(() -> count(page) == 11);
		// A pull-up past the end shows the no-more-data toast and keeps all 11 rows.
		pull(ptr(page), false);
		waitFor(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(11, count(page));
		pull(ptr(page), true);
		waitFor(() -> count(page) == 10);
		// Setting the session directly skips the login page.
		new Setting(page).setUserSession("13800138000");
		TextView box = page.findViewById(R.id.cmt_content);
		// Input of only spaces trims to empty and is refused on the device with a toast.
		box.setText("   ");
		click(page.getWindow().getDecorView(), R.id.cmt_submit);
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		// 回复多于一页: 发表后重载的第1页上就有它
		box.setText("第12条");
		click(page.getWindow().getDecorView(), R.id.cmt_submit);
		waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		// After posting, page one is reloaded, so the new reply comes first and the count stays at
		// 10.
		waitFor(() -> text(rowView(page, 0), R.id.con_content).equals("第12条"));
		assertEquals(10, count(page));
		// An unknown user makes the server refuse the reply; the failure toast appears and the
		// text stays for a retry.
		new Setting(page).setUserSession("nobody");
		box.setText("好");
		click(page.getWindow().getDecorView(), R.id.cmt_submit);
		waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("好", box.getText().toString());
	}

	// 点一条回复去回复它；取消什么也不发，提交后以那条回复的 id 和层级保存
	@Test
	public void replyToReply() throws Exception {
		Activity page = openComment1();
		new Setting(page).setUserSession("13800138000");
		// The first pass, null, cancels; the second types a reply and submits. Both open the reply
		// page from row 1.
		for (String say : new String[] { null, "我也觉得" }) {
			click(rowView(page, 1), R.id.con_item);
			Intent ask = AppHost.nextStarted();
			Activity reply = AppHost.open(ask);
			assertEquals("回复 小李：同感，红烧肉是招牌。", text(reply.getWindow().getDecorView(), R.id.coment_title));
			if (say != null)
				((TextView) reply.findViewById(R.id.coment_content)).setText(say);
			click(reply.getWindow().getDecorView(), say == null ? R.id.coment_cancle : R.id.coment_submit);
			assertTrue(reply.isFinishing());
			// Cancel returns RESULT_CANCELED and submit returns 100, which the detail page treats
			// as a reply to send.
			assertEquals(say == null ? Activity.RESULT_CANCELED : 100, shadowOf(reply).getResultCode());
			// Robolectric does not deliver the result on its own, so it is passed to the detail
			// page explicitly and the looper then settles.
			shadowOf(page).receiveResult(ask, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
			AppHost.settle(300);
		}
		waitFor(() -> count(page) == 4);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals("Re:小李:  同感，红烧肉是招牌。|我也觉得", text(rowView(page, 0), R.id.con_other, R.id.con_content));
		// 替身把层级加一；取消的那次没有存
		String saved = server("comment!loadReplyInteractComments.action?cId=1&number=1");
		// The saved reply carries rid 14, the id of the reply it answers, and level 2 after the
		// backend adds one.
		assertTrue(saved.contains("\"rid\":14,\"level\":2,\"username\":\"13800138000\",\"content\":\"我也觉得\""));
		// Splitting on the cid key and subtracting one counts the saved replies: three at the
		// start plus one. So the cancelled pass saved nothing.
		assertEquals(4, saved.split("\"cid\"").length - 1);
	}

	// ---- 小工具 ----

	private static CommentActivity tab() {
		MainActivity main = AppHost.launchMain();
		main.findViewById(R.id.item3).performClick();
		CommentActivity tab = (CommentActivity) main.getCurrentActivity();
		// Returns only after the first page of 10 rows is bound.
		waitFor(() -> count(tab) == 10);
		return tab;
	}

	/** 点评 1(第二页的最后一条)的详情页，等它的三条回复 */
	private static Activity openComment1() throws Exception {
		CommentActivity tab = tab();
		pull(ptr(tab), false);
		waitFor(() -> count(tab) == 12);
		// Row 11 is the last row of page two, which is comment 1.
		click(rowView(tab, 11), R.id.coment_item);
		Activity page = AppHost.open(AppHost.nextStarted());
		// At least three rather than exactly three, so the helper also works after server() has
		// added more replies.
		waitFor(() -> count(page) >= 3);
		return page;
	}

	/** 详情页列表头部里的那条点评 */
	private static View header(Activity page) {
		ListView lv = list(page);
		// Scans positions from 0 until a view contains the comment content; header views come
		// before reply rows, so it finds the comment before any reply.
		for (int i = 0;; i++)
			if (lv.getAdapter().getView(i, null, lv).findViewById(R.id.commment_content) != null)
				return lv.getAdapter().getView(i, null, lv);
	}

	/** 点弹窗列表里名为 name 的一行 */
	private static void pick(int listId, String name) {
		ListView list = popup().getContentView().findViewById(listId);
		// Gets each row from the adapter until its title matches, then clicks its pop_item, so the
		// row does not need to be on screen.
		for (int i = 0;; i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (name.equals(text(v, R.id.item_popw_title))) {
				click(v, R.id.pop_item);
				return;
			}
		}
	}

	/**
	 * Returns performClick's result so it can be used inside waitFor conditions.
	 */
	private static boolean click(View root, int id) {
		return root.findViewById(id).performClick();
	}

	/** 几个文字用 | 连起来 */
	private static String text(View root, int... ids) {
		StringBuilder sb = new StringBuilder();
		for (int id : ids)
			sb.append(sb.length() > 0 ? "|" : "").append(((TextView) root.findViewById(id)).getText());
		return sb.toString();
	}

	private static int color(View root, int id) {
		return ((TextView) root.findViewById(id)).getCurrentTextColor();
	}

	/**
	 * No votes, a given reply count and no shop; passing null for the reply count tests how the
	 * row shows it as 0.
	 */
	private static InteractComment comment(String name, Integer replies) {
		InteractComment c = new InteractComment();
		c.setUsername(name);
		c.setPraise(0);
		c.setTread(0);
		c.setReplyCount(replies);
		return c;
	}

	/** 别的用户直接对后台的请求，返回它的回答 */
	private static String server(String path) throws Exception {
		// Reads the backend's whole reply as UTF-8 over a plain connection that does not go
		// through the app's request queue.
		try (InputStream in = new URL("http://www.lifeshop.example/" + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
