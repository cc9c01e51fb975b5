/*
 * Requests run one at a time through the synchronized handler, so the JSON data loaded at
 * construction, the code map and the last coordinate change under one lock, and every reply, a
 * caught RuntimeException included, is sent with HTTP status 200. Query and form-body parameters
 * merge into one map, with the body winning on a repeated key, and answer picks the reply by path.
 * The shop, goods and comment lists gather Row entries, narrow them with filter, deep-copy each
 * through shopOut, mealOut or commentOut to add counted fields, then let page slice them.
 * Distances need a saved coordinate, and register consumes a code from code/mobile.action.
 */
package com.sybenex.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * 后台替身：应用所调用的商家服务器（http://www.lifeshop.example/）的一个小型替代品，
 * 由测试和启动程序在本进程内启动（127.0.0.1 上的空闲端口）。应用不改代码，
 * 经 JVM 的 http.proxyHost/http.proxyPort 连到这里，所以请求地址是完整的 URL。
 * 数据取自类路径上的 /backend.json，放在内存里，由各个调用修改（评论、顶踩、账号、验证码、坐标）；
 * 每个回答都按数据和请求现算：{"success":..,"message":..,"data":..}，分页 number 从 1 起每页 10 条。
 * 图片服务器 www.shop-images.example 与 img.example 的任何路径都回一张单色小 PNG。
 * 验证码"短信"只打一行日志，测试用 codeFor(mobile) 取。
 */
public class BackendStub {

	private static final int PAGE = 10;
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static BackendStub instance;

	private final HttpServer server;
	private final JsonObject db;
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Random random = new Random();
	//用户最近一次上报的坐标 "经度,纬度"
	private String coordinate;

	/** 启动（每个 JVM 一次），返回正在运行的实例 */
	public static synchronized BackendStub start() {
		if (instance == null) {
			instance = new BackendStub();
		}
		return instance;
	}

	public static void main(String[] args) {
		System.out.println("BackendStub 端口 " + start().getPort());
	}

	private BackendStub() {
		try (InputStreamReader in = new InputStreamReader(
				BackendStub.class.getResourceAsStream("/backend.json"), StandardCharsets.UTF_8)) {
			db = JsonParser.parseReader(in).getAsJsonObject();
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** 停止；之后 start() 会再起一个新的 */
	public void stop() {
		synchronized (BackendStub.class) {
			server.stop(0);
			if (instance == this) {
				instance = null;
			}
		}
	}

	/** 最近一次发给这个手机号的验证码，没有则为 null */
	public synchronized String codeFor(String mobile) {
		return codes.get(mobile);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceAll(":\\d+$", "");
			if (host.equals("www.shop-images.example") || host.equals("img.example")) {
				send(ex, "image/png", png(uri.getPath()));
				return;
			}
			Map<String, String> p = new HashMap<String, String>();
			decode(uri.getRawQuery(), p);
			decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			JsonObject answer = answer(uri.getPath().replaceFirst("^/", ""), p);
			send(ex, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, "application/json; charset=utf-8",
					GSON.toJson(result(false, "服务器出错：" + e, "")).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private JsonObject answer(String path, Map<String, String> p) {
		switch (path) {
		case "shop!loadShops.action":
			return page(shopRows(filter(rows("shop"), p, "")), p);
		case "shop!getShopById.action": {
			JsonObject shop = byId("shops", "id", p.get("shopId"));
			JsonArray a = new JsonArray();
			if (shop != null) {
				a.add(shopOut(shop));
			}
			return result(shop != null, shop != null ? "" : "商家不存在", a);
		}
		case "shop!loadRecommendShops.action": {
			JsonObject shop = byId("shops", "id", p.get("shopId"));
			JsonArray a = new JsonArray();
			for (JsonElement e : list("shops")) {
				JsonObject s = e.getAsJsonObject();
				if (shop != null && s != shop && str(s, "hangye").equals(str(shop, "hangye"))) {
					a.add(shopOut(s));
				}
			}
			return result(true, "", a);
		}
		case "shop!loadHangye.action":
			return result(true, "", hangyes(p));
		case "shop!loadQuyu.action":
			return result(true, "", quyus(p));
		case "shop!loadHangyeItem.action": {
			JsonObject hy = byId("hangyes", "id", p.get("hid"));
			JsonArray a = new JsonArray();
			if (hy != null) {
				for (JsonElement t : hy.getAsJsonArray("goodsTypes")) {
					a.add(saixuan(t.getAsJsonObject(), "type"));
				}
			}
			return result(hy != null, hy != null ? "" : "行业不存在", a);
		}
		case "shop!loadItem.action": {
			JsonArray types = new JsonArray();
			JsonArray areas = new JsonArray();
			JsonArray depts = new JsonArray();
			for (JsonElement h : list("hangyes")) {
				for (JsonElement t : h.getAsJsonObject().getAsJsonArray("goodsTypes")) {
					types.add(saixuan(t.getAsJsonObject(), "type"));
				}
			}
			for (JsonElement q : list("quyus")) {
				depts.add(saixuan(q.getAsJsonObject(), "quyu"));
				for (JsonElement a : q.getAsJsonObject().getAsJsonArray("shangquans")) {
					areas.add(saixuan(a.getAsJsonObject(), "shangquan"));
				}
			}
			JsonObject item = new JsonObject();
			item.add("jsonTypes", types);
			item.add("jsonShangquans", areas);
			item.add("jsonDepts", depts);
			// 应用把整个回答当作 SaiXuanItem 读，三个列表放在最外层
			JsonObject r = result(true, "", item);
			for (String k : item.keySet()) {
				r.add(k, item.get(k));
			}
			return r;
		}
		case "shop!loadComment.action": {
			// 首页热门评论：顶最多的在前，取 5 条
			List<Row> rows = rows("comment");
			rows.sort(Comparator.comparingInt((Row r) -> -r.item.get("praise").getAsInt()));
			JsonArray a = new JsonArray();
			for (int i = 0; i < rows.size() && i < 5; i++) {
				a.add(commentOut(rows.get(i).item));
			}
			return result(a.size() > 0, a.size() > 0 ? "" : "暂无评论", a);
		}
		case "mobile/index!loadTopAd.action":
			return result(true, "", list("ads").deepCopy());
		case "products!loadGoods.action": {
			List<Row> rows = rows("goods");
			if (set(p.get("shopId"))) {
				rows.removeIf(r -> !p.get("shopId").equals(str(r.shop, "id")));
			} else {
				rows = filter(rows, p, "");
			}
			List<JsonElement> out = new ArrayList<JsonElement>();
			for (Row r : rows) {
				out.add(mealOut(r.item));
			}
			return page(out, p);
		}
		case "products!getGoodsById.action": {
			JsonObject meal = byId("meals", "fiId", p.get("mealId"));
			JsonArray a = new JsonArray();
			if (meal != null) {
				a.add(mealOut(meal));
			}
			return result(meal != null, meal != null ? "" : "团购不存在", a);
		}
		case "products!loadRecommendGoods.action": {
			JsonObject meal = byId("meals", "fiId", p.get("mealId"));
			JsonArray a = new JsonArray();
			for (Row r : rows("goods")) {
				if (meal != null && r.item != meal
						&& str(r.shop, "hangye").equals(str(shopOf(meal), "hangye"))) {
					a.add(mealOut(r.item));
				}
			}
			return result(true, "", a);
		}
		case "comment!loadComments.action": {
			List<Row> rows = rows("comment");
			if (set(p.get("shopId"))) {
				rows.removeIf(r -> !p.get("shopId").equals(str(r.shop, "id")));
			} else {
				rows = filter(rows, p, "");
			}
			// 新的在前
			rows.sort(Comparator.comparing((Row r) -> str(r.item, "cdate") + " " + str(r.item, "ctime"))
					.thenComparingInt(r -> r.item.get("id").getAsInt()).reversed());
			List<JsonElement> out = new ArrayList<JsonElement>();
			for (Row r : rows) {
				out.add(commentOut(r.item));
			}
			return page(out, p);
		}
		case "comment!loadReplyInteractComments.action": {
			// 新的在前(回复按保存的先后排在数据里)
			List<JsonElement> out = new ArrayList<JsonElement>();
			for (JsonElement e : list("comments")) {
				if (p.get("cId") != null && p.get("cId").equals(str(e.getAsJsonObject(), "cid"))) {
					out.add(0, commentOut(e.getAsJsonObject()));
				}
			}
			return page(out, p);
		}
		case "comment!saveComment.action":
			return saveComment(p);
		case "comment!operaComment.action": {
			JsonObject c = byId("comments", "id", p.get("cid"));
			String flag = p.get("flag");
			if (c == null || !("praise".equals(flag) || "tread".equals(flag)) || num(p.get("value"), -1) < 0) {
				return result(false, "操作失败", "操作失败");
			}
			c.addProperty(flag, num(p.get("value"), 0));
			return result(true, "操作成功", "操作成功");
		}
		case "code/mobile.action": {
			String mobile = p.get("mobile");
			if (mobile == null || !mobile.matches("\\d{11}")) {
				return result(false, "请输入正确的手机号码", "");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(mobile, code);
			System.out.println("[BackendStub] 短信 " + mobile + "：您的验证码是 " + code);
			return result(true, "验证码已发送", "");
		}
		case "account/register!save.action": {
			String mobile = p.get("mobile");
			if (mobile == null || codes.get(mobile) == null || !codes.get(mobile).equals(p.get("code"))) {
				return result(false, "验证码错误", "");
			}
			if (!set(p.get("password"))) {
				return result(false, "请输入密码", "");
			}
			codes.remove(mobile);
			JsonObject acc = account(mobile);
			if (acc == null) {
				// 新账号，登录名即手机号
				acc = new JsonObject();
				acc.addProperty("mobile", mobile);
				acc.addProperty("loginName", mobile);
				acc.addProperty("headPortrait", "");
				acc.addProperty("yueMsg", 0);
				acc.add("collections", new JsonArray());
				acc.add("cart", new JsonArray());
				acc.add("orders", new JsonArray());
				list("accounts").add(acc);
			}
			acc.addProperty("password", p.get("password"));
			return result(true, str(acc, "loginName"), "");
		}
		case "index!Login.action": {
			JsonObject acc = account(p.get("uname"));
			if (acc == null || !str(acc, "password").equals(p.get("upwd"))) {
				return result(false, "用户名或密码错误", "");
			}
			JsonObject user = new JsonObject();
			user.add("loginName", acc.get("loginName"));
			user.add("headPortrait", acc.get("headPortrait"));
			return result(true, "登录成功", user);
		}
		case "index!SignOut.action":
			return result(true, "已退出", "");
		case "index!loadUnreadMsg.action": {
			JsonObject acc = account(p.get("uname"));
			JsonObject info = new JsonObject();
			if (acc == null) {
				return result(false, "用户不存在", info);
			}
			int mine = 0;
			for (JsonElement e : list("comments")) {
				if (str(acc, "loginName").equals(str(e.getAsJsonObject(), "username"))) {
					mine++;
				}
			}
			info.add("yueMsg", acc.get("yueMsg"));
			info.addProperty("collectionsMsg", acc.getAsJsonArray("collections").size());
			info.addProperty("cartMsg", acc.getAsJsonArray("cart").size());
			info.addProperty("orderMsg", acc.getAsJsonArray("orders").size());
			info.addProperty("commentMsg", mine);
			return result(true, "", info);
		}
		case "index!saveUserGeographicCoordinates.action":
			coordinate = p.get("coordinate");
			return result(true, "", "");
		default:
			return result(false, "没有这个接口：" + path, "");
		}
	}

	private JsonObject saveComment(Map<String, String> p) {
		if (!set(p.get("username")) || account(p.get("username")) == null) {
			return result(false, "请先登录", "");
		}
		if (p.get("content") == null || p.get("content").trim().isEmpty()) {
			return result(false, "评论内容不能为空", "");
		}
		Date now = new Date();
		JsonObject c = new JsonObject();
		int id = 0;
		for (JsonElement e : list("comments")) {
			id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
		}
		c.addProperty("id", id + 1);
		if (set(p.get("cid"))) {
			// 回复：挂在主评论下，回复某条回复时记下它，层级加一
			JsonObject main = byId("comments", "id", p.get("cid"));
			if (main == null || main.has("cid")) {
				return result(false, "评论不存在", "");
			}
			c.add("cid", main.get("id"));
			if (set(p.get("rid"))) {
				JsonObject to = byId("comments", "id", p.get("rid"));
				if (to == null) {
					return result(false, "评论不存在", "");
				}
				c.add("rid", to.get("id"));
			}
			c.addProperty("level", set(p.get("level")) ? num(p.get("level"), 0) + 1 : 1);
		} else {
			JsonObject shop = byId("shops", "id", p.get("shopId"));
			if (shop == null) {
				return result(false, "商家不存在", "");
			}
			c.add("shopId", shop.get("id"));
			c.addProperty("level", 0);
		}
		c.addProperty("username", str(account(p.get("username")), "loginName"));
		c.addProperty("content", p.get("content"));
		c.addProperty("praise", 0);
		c.addProperty("tread", 0);
		c.addProperty("cdate", new SimpleDateFormat("yyyy-MM-dd").format(now));
		c.addProperty("ctime", new SimpleDateFormat("HH:mm").format(now));
		list("comments").add(c);
		return result(true, "评论成功", "");
	}

	// ---------- 筛选 ----------

	/** 一条商家、团购或主评论，连同它的商家和关键字要搜的文字 */
	private static class Row {
		JsonObject item;
		JsonObject shop;
		String text;

		Row(JsonObject item, JsonObject shop, String text) {
			this.item = item;
			this.shop = shop;
			this.text = text;
		}
	}

	/** flag：shop（默认）、goods 或 comment */
	private List<Row> rows(String flag) {
		List<Row> rows = new ArrayList<Row>();
		if ("goods".equals(flag)) {
			for (JsonElement e : list("meals")) {
				JsonObject m = e.getAsJsonObject();
				rows.add(new Row(m, shopOf(m), str(m, "fsMealname") + str(m, "fsDesc") + str(shopOf(m), "shopName")));
			}
		} else if ("comment".equals(flag)) {
			for (JsonElement e : list("comments")) {
				JsonObject c = e.getAsJsonObject();
				if (!c.has("cid")) {
					rows.add(new Row(c, shopOf(c), str(c, "content") + str(shopOf(c), "shopName")));
				}
			}
		} else {
			// 推广的商家在前
			for (JsonElement e : list("shops")) {
				JsonObject s = e.getAsJsonObject();
				rows.add(new Row(s, s, str(s, "shopName") + str(s, "shopDesc") + str(s, "mainShop")));
			}
			rows.sort(Comparator.comparing((Row r) -> !"1".equals(str(r.shop, "isExtend"))));
		}
		return rows;
	}

	/** 按请求里的条件筛选；skip 为 hangye 时不看行业和分类，为 quyu 时不看区域和商圈（弹窗里的计数用） */
	private List<Row> filter(List<Row> rows, Map<String, String> p, String skip) {
		List<Row> out = new ArrayList<Row>();
		for (Row r : rows) {
			if (set(p.get("keyword")) && !r.text.contains(p.get("keyword"))) {
				continue;
			}
			if (!skip.equals("hangye") && (!same(p.get("hangye"), r.shop, "hangye") || !same(p.get("type"), r.shop, "type")
					|| set(p.get("hid")) && !p.get("hid").equals("0")
							&& !p.get("hid").equals(str(hangyeOf(r.shop), "id")))) {
				continue;
			}
			if (!skip.equals("quyu") && (!same(p.get("quyu"), r.shop, "quyu") || !same(p.get("shangquan"), r.shop, "shangquan"))) {
				continue;
			}
			out.add(r);
		}
		return out;
	}

	private static boolean same(String want, JsonObject shop, String key) {
		return !set(want) || want.equals(str(shop, key));
	}

	/** 空、"null"、"全部" 都不筛选 */
	private static boolean set(String v) {
		return v != null && !v.isEmpty() && !v.equals("null") && !v.equals("全部");
	}

	private static int count(List<Row> rows, String key, String value) {
		int n = 0;
		for (Row r : rows) {
			if (value.equals(str(r.shop, key))) {
				n++;
			}
		}
		return n;
	}

	/** 行业及其分类，spCount/tpCount 是 flag 所指的条目在其他条件下的个数 */
	private JsonArray hangyes(Map<String, String> p) {
		List<Row> rows = filter(rows(p.get("flag")), p, "hangye");
		JsonArray a = new JsonArray();
		for (JsonElement e : list("hangyes")) {
			JsonObject h = e.getAsJsonObject().deepCopy();
			h.addProperty("spCount", count(rows, "hangye", str(h, "name")));
			for (JsonElement t : h.getAsJsonArray("goodsTypes")) {
				t.getAsJsonObject().addProperty("tpCount", count(rows, "type", str(t.getAsJsonObject(), "name")));
			}
			a.add(h);
		}
		return a;
	}

	/** 区域及其商圈，dpCount 同上 */
	private JsonArray quyus(Map<String, String> p) {
		List<Row> rows = filter(rows(p.get("flag")), p, "quyu");
		JsonArray a = new JsonArray();
		for (JsonElement e : list("quyus")) {
			JsonObject q = e.getAsJsonObject().deepCopy();
			q.addProperty("dpCount", count(rows, "quyu", str(q, "name")));
			for (JsonElement s : q.getAsJsonArray("shangquans")) {
				s.getAsJsonObject().addProperty("dpCount", count(rows, "shangquan", str(s.getAsJsonObject(), "name")));
			}
			a.add(q);
		}
		return a;
	}

	/** 一个筛选项：id、名称和该项下的商家数（key 为商家的 type、quyu 或 shangquan） */
	private JsonObject saixuan(JsonObject o, String key) {
		JsonObject s = new JsonObject();
		s.add("id", o.get("id"));
		s.add("name", o.get("name"));
		s.addProperty("dpCount", count(rows("shop"), key, str(o, "name")));
		return s;
	}

	// ---------- 输出 ----------

	private List<JsonElement> shopRows(List<Row> rows) {
		List<JsonElement> out = new ArrayList<JsonElement>();
		for (Row r : rows) {
			out.add(shopOut(r.shop));
		}
		return out;
	}

	/** 商家加上现算的行业对象、评论数、团购数和到用户的距离 */
	private JsonObject shopOut(JsonObject s) {
		JsonObject o = s.deepCopy();
		JsonObject hy = new JsonObject();
		hy.add("id", hangyeOf(s).get("id"));
		hy.add("name", hangyeOf(s).get("name"));
		o.add("hy", hy);
		o.addProperty("haveComment", String.valueOf(count(rows("comment"), "id", str(s, "id"))));
		o.addProperty("tuangouCount", count(rows("goods"), "id", str(s, "id")));
		String d = distance(str(s.getAsJsonObject("shanghu"), "markpoint"));
		if (d != null) {
			o.addProperty("distance", d);
		}
		return o;
	}

	private JsonObject mealOut(JsonObject m) {
		JsonObject o = m.deepCopy();
		o.add("shop", shopOut(shopOf(m)));
		return o;
	}

	/** 主评论带商家和回复数，回复带被回复的那条 */
	private JsonObject commentOut(JsonObject c) {
		JsonObject o = c.deepCopy();
		if (c.has("shopId")) {
			o.add("shop", shopOut(shopOf(c)));
			int n = 0;
			for (JsonElement e : list("comments")) {
				if (str(c, "id").equals(str(e.getAsJsonObject(), "cid"))) {
					n++;
				}
			}
			o.addProperty("replyCount", n);
		}
		if (c.has("rid")) {
			JsonObject to = byId("comments", "id", str(c, "rid"));
			JsonObject r = new JsonObject();
			r.add("id", to.get("id"));
			r.add("username", to.get("username"));
			r.add("content", to.get("content"));
			o.add("replyOf", r);
		}
		return o;
	}

	private String distance(String markpoint) {
		try {
			String[] a = coordinate.split(",");
			String[] b = markpoint.split(",");
			double lat1 = Math.toRadians(Double.parseDouble(a[1].trim()));
			double lat2 = Math.toRadians(Double.parseDouble(b[1].trim()));
			double dLng = Math.toRadians(Double.parseDouble(b[0].trim()) - Double.parseDouble(a[0].trim()));
			double m = 6371000 * Math.acos(Math.min(1, Math.sin(lat1) * Math.sin(lat2)
					+ Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLng)));
			return m < 1000 ? Math.round(m) + "m" : String.format("%.1fkm", m / 1000);
		} catch (RuntimeException e) {
			// 没有坐标或格式不对：不给距离
			return null;
		}
	}

	private JsonObject page(List<JsonElement> rows, Map<String, String> p) {
		int from = (Math.max(num(p.get("number"), 1), 1) - 1) * PAGE;
		JsonArray a = new JsonArray();
		for (int i = from; i < rows.size() && i < from + PAGE; i++) {
			a.add(rows.get(i));
		}
		return result(a.size() > 0, a.size() > 0 ? "" : "无更多数据", a);
	}

	private static JsonObject result(boolean success, String message, Object data) {
		JsonObject r = new JsonObject();
		r.addProperty("success", success);
		r.addProperty("message", message);
		if (data instanceof JsonElement) {
			r.add("data", (JsonElement) data);
		} else {
			r.addProperty("data", String.valueOf(data));
		}
		return r;
	}

	// ---------- 数据 ----------

	private JsonArray list(String name) {
		return db.getAsJsonArray(name);
	}

	private JsonObject byId(String list, String key, String id) {
		for (JsonElement e : list(list)) {
			if (str(e.getAsJsonObject(), key).equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject shopOf(JsonObject o) {
		return byId("shops", "id", str(o, "shopId"));
	}

	private JsonObject hangyeOf(JsonObject shop) {
		for (JsonElement e : list("hangyes")) {
			if (str(e.getAsJsonObject(), "name").equals(str(shop, "hangye"))) {
				return e.getAsJsonObject();
			}
		}
		return new JsonObject();
	}

	/** 按登录名或手机号找账号 */
	private JsonObject account(String name) {
		for (JsonElement e : list("accounts")) {
			JsonObject a = e.getAsJsonObject();
			if (str(a, "loginName").equals(name) || str(a, "mobile").equals(name)) {
				return a;
			}
		}
		return null;
	}

	private static String str(JsonObject o, String key) {
		return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
	}

	private static int num(String v, int def) {
		try {
			return Integer.parseInt(v.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	// ---------- 传输 ----------

	private static void decode(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
	}

	/** 64x64 的单色 PNG，颜色随路径而定 */
	private static byte[] png(String path) {
		int[] colors = { 0xE57373, 0x64B5F6, 0x81C784, 0xFFB74D, 0xBA68C8, 0x4DB6AC };
		int rgb = colors[Math.floorMod(path.hashCode(), colors.length)];
		int w = 64;
		byte[] raw = new byte[w * (1 + w * 3)];
		for (int y = 0; y < w; y++) {
			for (int x = 0; x < w; x++) {
				int i = y * (1 + w * 3) + 1 + x * 3;
				raw[i] = (byte) (rgb >> 16);
				raw[i + 1] = (byte) (rgb >> 8);
				raw[i + 2] = (byte) rgb;
			}
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(raw);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).array());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(t);
		out.writeBytes(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
