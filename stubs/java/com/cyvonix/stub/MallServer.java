package com.cyvonix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

/**
 * Stands in for the mall server the app talks to (every host the app names is this one server): a small working replacement on a loopback port. The JVM's proxy settings
 * (http.proxyHost/http.proxyPort) send the app's requests here as absolute URLs; they are served by
 * their path, whatever the host. Shops, categories, goods, banners, notices and prizes come from
 * stubs/mall-data.json; members, addresses, orders, favourites and points are kept in memory and
 * computed from the requests. Any other GET path serves the file at that path under stubs/
 * (placeholder images, e.g. /images/banner1.png). Paths are relative to the working directory.
 */
public class MallServer {
	private static final String JSON = "application/json;charset=UTF-8";
	private final JsonObject data;
	private final HttpServer server;
	private final List<JsonObject> members = new ArrayList<JsonObject>();
	private final List<JsonObject> addresses = new ArrayList<JsonObject>();
	private final List<JsonObject> orders = new ArrayList<JsonObject>();
	private final Set<String> likes = new LinkedHashSet<String>();// "yhid:spid"

	private MallServer(int port) throws IOException {
		try (InputStreamReader r = new InputStreamReader(new FileInputStream("stubs/mall-data.json"), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(r).getAsJsonObject();
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool(run -> {
			Thread t = new Thread(run, "mall-server");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	/** Starts a server on 127.0.0.1:port (0 picks a free port). */
	public static MallServer start(int port) {
		try {
			return new MallServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String reply;
			synchronized (this) {
				reply = answer(path.substring(1), body);
			}
			if (reply != null) {
				send(ex, 200, path.contains("index_yhfxxx") ? "text/plain;charset=UTF-8" : JSON, reply.getBytes(StandardCharsets.UTF_8));
				return;
			}
			File f = new File("stubs" + path);
			if ("GET".equals(ex.getRequestMethod()) && !path.contains("..") && f.isFile()) {
				send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
			} else {
				send(ex, 404, "text/plain", new byte[0]);
			}
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] out) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		if (out.length > 0) {
			ex.getResponseBody().write(out);
		}
	}

	/** The reply to one request, or null when the path is none of the server's actions. */
	private String answer(String path, String body) throws IOException {
		JsonObject q;
		JsonObject r = new JsonObject();
		JsonObject m;
		switch (path) {
		case "androidIndexAction!indexmddw.action": {
			q = obj(arg(body, "baidu_map"));
			JsonObject best = null;
			double bestD = Double.MAX_VALUE;
			for (JsonElement e : data.getAsJsonArray("shops")) {
				JsonObject s = e.getAsJsonObject();
				double d;
				try {
					d = Math.pow(Double.parseDouble(s(q, "longitude")) - Double.parseDouble(s(s, "mdjd")), 2)
							+ Math.pow(Double.parseDouble(s(q, "latitude")) - Double.parseDouble(s(s, "mdwd")), 2);
				} catch (NumberFormatException x) {
					d = Double.MAX_VALUE;
				}
				if (best == null || d < bestD) {
					best = s;
					bestD = d;
				}
			}
			r = best.deepCopy();
			r.remove("notice");
			int md = i(best, "id");
			for (int k = 0; k < r.getAsJsonArray("mdloglist").size(); k++) {
				JsonObject b = r.getAsJsonArray("mdloglist").get(k).getAsJsonObject();
				b.addProperty("id", md * 100 + k + 1);
				b.addProperty("mdid", md);
				b.addProperty("kybs", 1);
				b.addProperty("pxbs", k + 1);
			}
			List<JsonObject> home = goods(md, g -> true);
			r.add("mdxssplist", array(home.subList(0, Math.min(8, home.size()))));
			return r.toString();
		}
		case "androidIndexAction!indexSpfl_yj.action": {
			JsonArray a = data.getAsJsonArray("categories").deepCopy();
			for (JsonElement e : a) {
				for (JsonElement e2 : e.getAsJsonObject().getAsJsonArray("spzl_list")) {
					e2.getAsJsonObject().remove("spzl_list");
				}
			}
			return a.toString();
		}
		case "androidIndexAction!indexSpfl_sj.action": {
			String id = arg(body, "ejfl_id");
			for (JsonElement e : data.getAsJsonArray("categories")) {
				for (JsonElement e2 : e.getAsJsonObject().getAsJsonArray("spzl_list")) {
					if (s(e2.getAsJsonObject(), "id").equals(id)) {
						return e2.getAsJsonObject().getAsJsonArray("spzl_list").toString();
					}
				}
			}
			return "[]";
		}
		case "androidIndexAction!indexSearchSpxxBySjfl.action":
			q = obj(arg(body, "search_data"));
			return page(goods(i(q, "mdid"), g -> i(g, "flid") == i(q, "flid")), q);
		case "androidIndexAction!indexSearchSpxxByKeyword.action":
			q = obj(arg(body, "search_data"));
			return page(goods(i(q, "mdid"), g -> s(g, "spmc").contains(s(q, "keyword"))), q);
		case "androidIndexAction!indexSearchSpxxByxpbs.action":
			q = obj(arg(body, "search_data"));
			return page(goods(i(q, "mdid"), g -> i(g, "xpbs") == 1), q);
		case "androidIndexAction!indexSearchSpxxByspid.action":
			q = obj(arg(body, "search_data"));
			return page(goods(i(q, "mdid"), g -> s(g, "id").equals(s(q, "keyword").trim())), q);
		case "androidIndexAction!indexSearchSpxxBySptm.action":
			q = obj(arg(body, "search_data"));
			return page(goods(i(q, "mdid"), g -> s(g, "sptm").equals(s(q, "keyword").trim())), q);
		case "androidLogAction!login.action":
			q = obj(arg(body, "login"));
			m = member(s(q, "username"));
			boolean in = m != null && s(m, "password").equals(s(q, "password"));
			r.addProperty("flag", in ? 1 : 0);
			r.addProperty("massages", enc(m == null ? "用户不存在" : in ? "登录成功" : "密码错误"));
			r.addProperty("yhid", in ? i(m, "id") : 0);
			r.addProperty("yh_age", in ? i(m, "age") : 0);
			return r.toString();
		case "androidLogAction!register_jy.action":
			q = obj(arg(body, null));
			boolean free = member(s(q, "username")) == null;
			r.addProperty("flag", free ? "1" : "0");
			r.addProperty("massages", enc(free ? "该手机号可用" : "该手机号已被注册"));
			return r.toString();
		case "androidLogAction!register.action":
			q = obj(arg(body, null));
			if (s(q, "username").isEmpty() || s(q, "password").isEmpty() || member(s(q, "username")) != null) {
				r.addProperty("flag", "0");
				r.addProperty("massages", enc(s(q, "username").isEmpty() || s(q, "password").isEmpty() ? "注册失败" : "该手机号已被注册"));
				return r.toString();
			}
			m = new JsonObject();
			m.addProperty("id", members.size() + 1);
			m.addProperty("username", s(q, "username"));
			m.addProperty("password", s(q, "password"));
			m.addProperty("shopId", i(q, "shopId"));
			m.addProperty("user_name", "");
			m.addProperty("sex", -1);
			m.addProperty("age", 0);
			m.addProperty("qq", "null");
			m.addProperty("email", "null");
			m.addProperty("kyjf", 0);
			members.add(m);
			r.addProperty("flag", "1");
			r.addProperty("massages", enc("注册成功"));
			r.addProperty("yhid", i(m, "id"));
			return r.toString();
		case "androidIndexAction!index_wdjf.action":
			m = member(num(arg(body, "yh_id")));
			r.addProperty("yh_id", num(arg(body, "yh_id")));
			r.addProperty("kyjf", m == null ? 0 : i(m, "kyjf"));
			r.add("list_zpxx", data.get("prizes"));
			return r.toString();
		case "androidIndexAction!toindexYhWsxx.action":
			m = member(num(arg(body, "yh_id")));
			if (m == null) {
				return "";
			}
			for (String k : new String[] { "user_name", "sex", "age", "qq", "email" }) {
				r.add(k, m.get(k));
			}
			return r.toString();
		case "androidIndexAction!indexYhWsxx.action":
			q = obj(arg(body, "wsxx_data"));
			m = member(i(q, "yhid"));
			if (m == null || !s(q, "age").trim().matches("\\d{1,3}") || i(q, "age") <= 0) {
				return msg(0, "保存失败");
			}
			m.addProperty("user_name", s(q, "user_name"));
			m.addProperty("age", i(q, "age"));
			if (s(q, "sex").equals("1") || s(q, "sex").equals("0")) {
				m.addProperty("sex", i(q, "sex"));
			}
			m.addProperty("qq", s(q, "qq").isEmpty() ? "null" : s(q, "qq"));
			m.addProperty("email", s(q, "email").isEmpty() ? "null" : s(q, "email"));
			return msg(1, "保存成功");
		case "androidIndexAction!indexYhShdz.action":
			return addresses(num(arg(body, "yh_id"))).toString();
		case "androidIndexAction!indexYhAddShdz.action":
			q = obj(arg(body, "shdz_data"));
			if (member(i(q, "yhid")) == null || !filled(q)) {
				return msg(0, "添加失败");
			}
			JsonObject a = new JsonObject();
			a.addProperty("id", addresses.size() + 1);
			a.addProperty("yhid", i(q, "yhid"));
			a.addProperty("cybs", addresses(i(q, "yhid")).size() == 0 ? 1 : 0);
			copyAddress(q, a);
			addresses.add(a);
			return msg(1, "添加成功");
		case "androidIndexAction!indexYhUpdateShdz.action":
			q = obj(arg(body, "shdz_data"));
			a = address(i(q, "id"), i(q, "yhid"));
			if (a == null || !filled(q)) {
				return msg(0, "修改失败");
			}
			copyAddress(q, a);
			return msg(1, "修改成功");
		case "androidIndexAction!index_update_shdzmrcz.action": {
			q = obj(arg(body, "update_data"));
			a = address(i(q, "id"), i(q, "yhid"));
			if (a != null) {
				for (JsonElement e : addresses(i(q, "yhid"))) {
					e.getAsJsonObject().addProperty("cybs", e == a ? 1 : 0);
				}
			}
			r = obj(msg(a == null ? 0 : 1, a == null ? "设置失败" : "设置成功"));
			r.add("yjshdz_list", addresses(i(q, "yhid")));
			JsonArray list = new JsonArray();
			list.add(r);
			return list.toString();
		}
		case "androidIndexAction!indexYhtjddxx.action":
			return order(obj(arg(body, null)));
		case "androidIndexAction!index_hywddd.action":
		case "androidIndexAction!index_hylsdd.action":
			return array(orders(num(arg(body, "yh_id")), false)).toString();
		case "androidIndexAction!index_spsc.action": {
			q = obj(arg(body, "scsp_data"));
			boolean ok = member(i(q, "yh_id")) != null && good(i(q, "sp_id")) != null;
			boolean added = ok && likes.add(i(q, "yh_id") + ":" + i(q, "sp_id"));
			r.addProperty("flag", added ? "1" : "0");
			r.addProperty("massages", added ? "收藏成功" : ok ? "该商品已收藏" : "收藏失败");
			return r.toString();
		}
		case "androidIndexAction!index_search_yhscsp.action": {
			q = obj(arg(body, "search_data"));
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (String k : likes) {
				JsonObject g = good(Integer.parseInt(k.substring(k.indexOf(':') + 1)));
				if (k.startsWith(i(q, "yh_id") + ":") && i(g, "mdid") == i(q, "md_id")) {
					list.add(item(g));
				}
			}
			return page(list, q);
		}
		case "androidIndexAction!index_delete_yhscsp.action":
			q = obj(arg(body, "scsp_data"));
			return likes.remove(i(q, "yh_id") + ":" + i(q, "sp_id")) ? msg(1, "删除成功") : msg(0, "删除失败");
		case "androidIndexAction!index_search_yhscdd.action":
			q = obj(arg(body, "search_data"));
			return page(orders(i(q, "yh_id"), true), q);
		case "androidIndexAction!index_delete_yhscdd.action":
			q = obj(arg(body, "scdd_data"));
			for (JsonObject o : orders(i(q, "yh_id"), true)) {
				if (i(o, "id") == i(q, "dd_id")) {
					o.addProperty("sfsc", 0);
					return msg(1, "删除成功");
				}
			}
			return msg(0, "删除失败");
		case "androidIndexAction!index_yhfxxx.action":
			m = member(num(arg(body, "yh_id")));
			if (m == null) {
				return "";
			}
			m.addProperty("kyjf", i(m, "kyjf") + 5);
			return "分享成功，积分+5，当前积分" + i(m, "kyjf");
		case "androidIndexAction!index_mdggxx.action":
			for (JsonElement e : data.getAsJsonArray("shops")) {
				if (s(e.getAsJsonObject(), "id").equals(arg(body, "mdid").trim())) {
					return e.getAsJsonObject().get("notice").toString();
				}
			}
			return "";
		default:
			return null;
		}
	}

	/** Stores a posted OrderListDTO as a Ddxx of its member; its goods lines become Mdxsspxx. */
	private String order(JsonObject q) {
		JsonObject r = new JsonObject();
		JsonObject m = member(i(q, "yhid"));
		JsonArray lines = q.has("orderList") && q.get("orderList").isJsonArray() ? q.getAsJsonArray("orderList") : new JsonArray();
		JsonArray sp = new JsonArray();
		BigDecimal sum = BigDecimal.ZERO;
		for (JsonElement e : lines) {
			JsonObject l = e.getAsJsonObject();
			JsonObject g = good(i(l, "spid"));
			int n = i(l, "spgmsl");
			String price = !s(l, "spxj").isEmpty() ? s(l, "spxj") : s(g, "spxj");
			if (n <= 0 || !price.matches("\\d+(\\.\\d+)?")) {
				continue;
			}
			JsonObject x = new JsonObject();
			x.addProperty("spmc", !s(l, "spmc").isEmpty() ? s(l, "spmc") : s(g, "spmc"));
			x.addProperty("sptp_x", !s(l, "sptp_x").isEmpty() ? s(l, "sptp_x") : s(g, "sptp_x"));
			x.addProperty("spgg", !s(l, "spgg").isEmpty() ? s(l, "spgg") : s(g, "spgg"));
			x.addProperty("sccj", s(g, "sccj"));
			x.addProperty("spxj", price);
			x.addProperty("spsl", n + "");
			sp.add(x);
			sum = sum.add(new BigDecimal(price).multiply(new BigDecimal(n)));
		}
		JsonObject shop = null;
		for (JsonElement e : data.getAsJsonArray("shops")) {
			if (i(e.getAsJsonObject(), "id") == i(q, "mdid")) {
				shop = e.getAsJsonObject();
			}
		}
		r.addProperty("yhid", i(q, "yhid"));
		if (m == null || sp.size() == 0 || shop != null && sum.doubleValue() < shop.get("qsje").getAsDouble()) {
			r.addProperty("flag", 0);
			r.addProperty("massages", m == null || sp.size() == 0 ? "下单失败" : "未达到起送金额");
			return r.toString();
		}
		Date now = new Date();
		JsonObject o = new JsonObject();
		o.addProperty("id", orders.size() + 1);
		o.addProperty("ddbh", new SimpleDateFormat("yyyyMMddHHmmss").format(now) + String.format("%04d", orders.size() + 1));
		o.addProperty("ddmc", sp.get(0).getAsJsonObject().get("spmc").getAsString());
		o.addProperty("ddsj", now.getTime());
		o.addProperty("ddsj_str", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
		o.addProperty("ddje", sum.doubleValue());
		o.addProperty("ddbz", s(q, "ddbz"));
		o.addProperty("yhid", i(q, "yhid"));
		o.addProperty("mdid", i(q, "mdid"));
		o.addProperty("shdzid", i(q, "shdzid"));
		JsonObject a = address(i(q, "shdzid"), i(q, "yhid"));
		for (String k : new String[] { "shr", "lxdh", "shdz" }) {
			o.addProperty(k, !s(q, k).isEmpty() || a == null ? s(q, k) : s(a, k));
		}
		o.addProperty("zffs", s(q, "zffs"));
		o.addProperty("sfsc", i(q, "sfsc") == 1 ? 1 : 0);
		o.add("sp_list", sp);
		orders.add(o);
		m.addProperty("kyjf", i(m, "kyjf") + sum.intValue());
		r.addProperty("flag", 1);
		r.addProperty("massages", "下单成功");
		r.addProperty("ddid", i(o, "id"));
		return r.toString();
	}

	/** The value of form field name (null: the first field holding a JSON object); a raw JSON body as it is. */
	private static String arg(String body, String name) throws IOException {
		if (body.trim().startsWith("{") || body.trim().startsWith("[")) {
			return body.trim();
		}
		for (String kv : body.split("&")) {
			int k = kv.indexOf('=');
			String key = URLDecoder.decode(k < 0 ? kv : kv.substring(0, k), "UTF-8");
			String value = k < 0 ? "" : URLDecoder.decode(kv.substring(k + 1), "UTF-8");
			if (name == null ? value.trim().startsWith("{") : key.equals(name)) {
				return value;
			}
		}
		return "";
	}

	private static JsonObject obj(String json) {
		try {
			return JsonParser.parseString(json).getAsJsonObject();
		} catch (RuntimeException e) {
			return new JsonObject();
		}
	}

	private static int i(JsonObject o, String k) {
		try {
			return o.get(k).getAsInt();
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String s(JsonObject o, String k) {
		try {
			return o.get(k).getAsString();
		} catch (RuntimeException e) {
			return "";
		}
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String enc(String s) throws IOException {
		return URLEncoder.encode(s, "UTF-8");
	}

	private static String msg(int flag, String massage) {
		JsonObject r = new JsonObject();
		r.addProperty("flag", flag);
		r.addProperty("massage", massage);
		return r.toString();
	}

	private static JsonArray array(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		for (JsonObject o : list) {
			a.add(o);
		}
		return a;
	}

	/** One page (page_number from 0, page_size) of the list. */
	private static String page(List<JsonObject> list, JsonObject q) {
		int size = i(q, "page_size") > 0 ? i(q, "page_size") : 10;
		int from = Math.max(0, i(q, "page_number")) * size;
		return array(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()))).toString();
	}

	/** ItemDTO of the shop's goods that pass the test. */
	private List<JsonObject> goods(int mdid, Predicate<JsonObject> test) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("goods")) {
			if (i(e.getAsJsonObject(), "mdid") == mdid && test.test(e.getAsJsonObject())) {
				list.add(item(e.getAsJsonObject()));
			}
		}
		return list;
	}

	private static JsonObject item(JsonObject g) {
		JsonObject r = new JsonObject();
		for (String k : new String[] { "id", "spmc", "spxj", "spdw", "spgg", "sptp_x", "sccj" }) {
			r.add(k, g.get(k));
		}
		return r;
	}

	private JsonObject good(int id) {
		for (JsonElement e : data.getAsJsonArray("goods")) {
			if (i(e.getAsJsonObject(), "id") == id) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject member(int id) {
		return id > 0 && id <= members.size() ? members.get(id - 1) : null;
	}

	private JsonObject member(String username) {
		for (JsonObject m : members) {
			if (s(m, "username").equals(username)) {
				return m;
			}
		}
		return null;
	}

	private JsonArray addresses(int yhid) {
		JsonArray a = new JsonArray();
		for (JsonObject o : addresses) {
			if (i(o, "yhid") == yhid) {
				a.add(o);
			}
		}
		return a;
	}

	private JsonObject address(int id, int yhid) {
		return id > 0 && id <= addresses.size() && i(addresses.get(id - 1), "yhid") == yhid ? addresses.get(id - 1) : null;
	}

	private static boolean filled(JsonObject q) {
		return !s(q, "shr").trim().isEmpty() && !s(q, "lxdh").trim().isEmpty() && !s(q, "shdz").trim().isEmpty();
	}

	private static void copyAddress(JsonObject from, JsonObject to) {
		for (String k : new String[] { "shr", "lxdh", "shdz" }) {
			to.addProperty(k, s(from, k));
		}
	}

	/** The member's orders (only favourite ones if asked), newest first. */
	private List<JsonObject> orders(int yhid, boolean favourite) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject o : orders) {
			if (i(o, "yhid") == yhid && (!favourite || i(o, "sfsc") == 1)) {
				list.add(0, o);
			}
		}
		return list;
	}
}
