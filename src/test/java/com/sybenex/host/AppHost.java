/*
 * Drives the app in Robolectric for both tests and launches. backend() must run before the app
 * makes any request, because it sets the proxy properties that send the app's HTTP traffic to the
 * in-process stub. The launch helpers build activities through their full lifecycle, and idleUntil
 * alternates main-looper idling with real sleeps so that responses from network threads get
 * delivered. The list and text helpers read what the screen shows through adapters and the view
 * tree. shopPage chains all of these.
 */
package com.sybenex.host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sybenex.MainActivity;
import com.sybenex.R;
import com.sybenex.stub.BackendStub;
import com.sybenex.ui.ShopDetailActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * 测试和启动共用: 启动后台替身并让应用的 HTTP 经 JVM 代理设置走到它, 让主线程消息循环跑到界面出现数据为止,
 * 读出屏幕上的文字, 把窗口画成 PNG。
 */
public class AppHost {

	/**
	 * Shared by every helper; replaced on each backend() call.
	 */
	private static BackendStub stub;

	/** 每个测试从替身的原始数据开始。 */
	public static BackendStub backend() {
		// start() hands back any running instance, so stopping first is what gives each caller a
		// new server with the original data.
		if (stub != null)
			stub.stop();
		stub = BackendStub.start();
		// The stub binds a free port at start, and the port changes with every restart, so these
		// JVM-wide settings must be rewritten each time.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + stub.getPort());
		return stub;
	}

	/** 手机有了一个位置(经度, 纬度)。 */
	public static void position(double longitude, double latitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLongitude(longitude);
		location.setLatitude(latitude);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(location);
	}

	/** 像点开应用图标一样启动 MainActivity(标签页嵌在里面); 用户已允许定位。 */
	public static MainActivity launchMain() {
		// Permissions are granted before the activity is built, so location checks made during
		// setup already see them.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** 应用刚请求打开的界面(没有则为 null)。 */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** 像系统一样打开应用请求打开的界面。 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		// The intent must name an explicit component class, because the activity class is loaded
		// from it.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** 让主线程的消息循环运转(时钟跟着走), 直到 done 成立或超时(Volley 在主线程上交付应答)。 */
	public static boolean idleUntil(BooleanSupplier done, long millis) {
		// The timeout is measured in wall-clock time. The looper's clock advances only through
		// idleFor, 20 ms per round.
		long end = System.currentTimeMillis() + millis;
		while (true) {
			// The condition is checked right after idling, so a delivered response ends the wait
			// without a further sleep.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.getAsBoolean())
				return true;
			if (System.currentTimeMillis() > end)
				return false;
			try {
				// Real sleep lets the network threads progress between looper rounds. With millis
				// 10000 this gives at most about 500 rounds.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Interruption is treated like a timeout.
				return false;
			}
		}
	}

	/** 让消息循环再跑一会儿, 把还在路上的请求收完。 */
	public static void settle(long millis) {
		// The condition never holds, so this always runs for the full time.
		idleUntil(() -> false, millis);
	}

	/** 屏幕上看得见的文字, 一行一个。 */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		// INVISIBLE and GONE views are skipped together with all of their children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// The walk is depth-first, so a parent's text comes before its children's. Buttons and
		// edit fields count as TextViews, and blank text is dropped.
		if (view instanceof TextView) {
			CharSequence t = ((TextView) view).getText();
			if (t != null && t.toString().trim().length() > 0)
				sb.append(t.toString().trim()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				collect(group.getChildAt(i), sb);
		}
	}

	public static void png(Activity activity, File file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// Bitmap.createBitmap rejects a zero size, and a window that has not been laid out reports
		// 0, so each side is raised to at least 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	// ---- 几个测试类共用的小工具 ----

	public static void waitFor(BooleanSupplier done) {
		// Fails the test after 10 seconds instead of returning false.
		assertTrue(idleUntil(done, 10000));
	}

	/** 最近弹出的弹窗 */
	public static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** 用户下拉(down)或上拉 */
	@SuppressWarnings("unchecked")
	public static void pull(PullToRefreshListView ptr, boolean down) {
		// The private listener is read by reflection and called directly, as the widget would call
		// it after a real drag gesture.
		PullToRefreshBase.OnRefreshListener2<ListView> l = ReflectionHelpers.getField(ptr, "mOnRefreshListener2");
		if (down)
			l.onPullDownToRefresh(ptr);
		else
			l.onPullUpToRefresh(ptr);
	}

	// 页面上的下拉刷新列表(团购、评价或回复列表)
	public static PullToRefreshListView ptr(Activity a) {
		// Lookup order is groupon_list, then comment_list, then cmt_list, and the first one found
		// wins.
		View v = a.findViewById(R.id.groupon_list);
		if (v == null)
			v = a.findViewById(R.id.comment_list);
		return (PullToRefreshListView) (v != null ? v : a.findViewById(R.id.cmt_list));
	}

	public static ListView list(Activity a) {
		return ptr(a).getRefreshableView();
	}

	/** 列表的每一行(不含页眉页脚), 如用户滚动时所见 */
	public static List<View> rows(Object list) {
		ListView lv = list instanceof PullToRefreshListView
				? ((PullToRefreshListView) list).getRefreshableView() : (ListView) list;
		// Unwrapping HeaderViewListAdapter leaves only the data rows. Each getView call with a
		// null convertView builds a new view rather than returning the one on screen.
		ListAdapter a = lv.getAdapter();
		if (a instanceof HeaderViewListAdapter)
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		List<View> out = new ArrayList<View>();
		for (int i = 0; a != null && i < a.getCount(); i++)
			out.add(a.getView(i, null, lv));
		return out;
	}

	// 页面列表的行数(不含页眉页脚)
	public static int count(Activity a) {
		ListView lv = list(a);
		// For example, 12 adapter items with 1 header and 1 footer give 10.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	public static View rowView(Activity a, int i) {
		ListView lv = list(a);
		// Shifting by the header count makes i = 0 the first data row.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	// 第 i 行上的文字
	public static String row(Activity a, int i) {
		return texts(rowView(a, i));
	}

	public static String text(Activity a, int id) {
		return texts(a.findViewById(id));
	}

	public static String screen(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	public static void has(String text, String... parts) {
		for (String p : parts)
			assertTrue("缺少 " + p + " 于:\n" + text, text.contains(p));
	}

	// 替身内存里的数据(改测试数据用)
	public static JsonObject db(BackendStub stub) {
		// The returned object is the stub's live store, so edits to it change every later
		// response.
		return ReflectionHelpers.getField(stub, "db");
	}

	// 商家标签页(第2个)第 row 行打开的商家页(推广的商家在前: 1,3,6,9,14,2,4,5,7,8), 等详情到齐
	public static ShopDetailActivity shopPage(int row) throws Exception {
		MainActivity main = launchMain();
		main.findViewById(R.id.item1).performClick();
		Activity shops = main.getCurrentActivity();
		// Ten rows is one full page of the stub's paging, which means the first page has arrived.
		waitFor(() -> count(shops) == 10);
		rowView(shops, row).findViewById(R.id.store_item).performClick();
		ShopDetailActivity shop = open(nextStarted());
		// The detail response has arrived once the title shows text.
		waitFor(() -> text(shop, R.id.shop_detail_title).length() > 0);
		return shop;
	}
}
