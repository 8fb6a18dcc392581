/* Stand-in for the app's HTTP backend (http://<host>:8088/secretholiday/sholiday/..., not available), written from the
 * app's callers: accounts (login, register, password, third-party login), the home screen's period calendar, check-in,
 * solar terms and their tips, the profile, the diary, projects, shops and bookings, the physique tests, the community,
 * the mall, articles and group buy, and the file host (http://files.example:8088/app/<path>). Data lives in memory,
 * seeded from stubs/server/seed.json and the pictures in stubs/server/app; every reply is computed from that data and
 * from earlier requests. */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend implements HttpHandler {

	public static final int PORT = 8088;
	private static final String SEED = "stubs/server/seed.json", APP = "stubs/server/app";
	/** Fields of the user object (Enity_user); the password and the period lengths are never sent. */
	private static final String[] USER_FIELDS = { "id", "openid", "phone", "birthday", "height", "niname", "marriage",
			"city", "province", "receivecity", "address", "recei", "tel", "image", "level", "money", "state" };
	private static final Gson GSON = new GsonBuilder().serializeNulls().create();

	private static HttpServer server;
	private static List<JsonObject> users;
	private static JsonArray solarterms, tips;
	private static List<Period> periods;
	private static Map<Integer, LocalDate> signins;
	private static Map<String, int[]> flows; // "userid/yyyy-MM-dd" -> {flow, pain}
	/** Uploaded files by path under /app (e.g. "/upload/a.jpg"); served by GET /app/<path>. */
	public static Map<String, byte[]> files;
	private static int nextUser, nextPeriod;
	/** Articles (id, title, content) and group-buy items (Enity_store's fields). */
	private static JsonArray articles, groupbuy;
	// projects, shops, masters, shop photos and bookings
	private static List<JsonObject> shops, items, masters, shopimages, orders;
	private static int nextOrder;

	// mall: categories, goods, their colours, cart lines (state "0" in the cart, "1" in the recycle bin), customer service
	private static JsonArray goodsClassify, goods;
	private static JsonObject goodsColors, serverCenter;
	private static List<JsonObject> carts;
	private static int nextCart;
	/** The physique questionnaire (PhysiqueTestInfo rows), and the project recommended for each of the 15 groups. */
	private static JsonArray physiquetest, physiqueprojects;
	// community: boards, talks (classify "0" a board's topic, "1" a dynamic), replies, follows ("user/followed"), coupons
	private static JsonArray boards, coupons;
	private static List<JsonObject> talks, replies;
	private static Set<String> follows;
	private static int nextTalk;
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	// diary ("我的记录"): entries (id, userid, addtime "yyyy-MM-dd HH:mm:ss", imgid 0-5, photo path under /app or null, humor)
	private static List<JsonObject> diary;
	private static int nextDiary;

	static class Period {
		int id, userid;
		LocalDate start, end; // end null while the period is open
	}

	public static synchronized void start() {
		if (server != null) {
			return;
		}
		reset();
		try {
			// binds where the app's host names point (stubs/hosts)
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.holiday.example"), PORT), 0);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		server.createContext("/", new Backend());
		server.start();
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("Backend on " + server.getAddress());
		Thread.currentThread().join();
	}

	/** Reloads the seed; period dates there are relative to the current month (see "_periods" in the seed). */
	public static synchronized void reset() {
		JsonObject seed;
		try {
			seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8))
					.getAsJsonObject();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		users = new ArrayList<JsonObject>();
		nextUser = 1;
		for (JsonElement u : seed.getAsJsonArray("users")) {
			users.add(u.getAsJsonObject());
			nextUser = Math.max(nextUser, u.getAsJsonObject().get("id").getAsInt() + 1);
		}
		solarterms = seed.getAsJsonArray("solarterms");
		tips = seed.getAsJsonArray("tips");
		periods = new ArrayList<Period>();
		nextPeriod = 1;
		LocalDate month = LocalDate.now().withDayOfMonth(1);
		for (JsonElement e : seed.getAsJsonArray("periods")) {
			JsonObject o = e.getAsJsonObject();
			Period p = new Period();
			p.id = o.get("id").getAsInt();
			p.userid = o.get("userid").getAsInt();
			LocalDate m = month.plusMonths(o.get("month").getAsInt());
			p.start = m.plusDays(o.get("start").getAsInt() - 1);
			p.end = o.get("end").getAsInt() == 0 ? null : m.plusDays(o.get("end").getAsInt() - 1);
			periods.add(p);
			nextPeriod = Math.max(nextPeriod, p.id + 1);
		}
		signins = new HashMap<Integer, LocalDate>();
		flows = new HashMap<String, int[]>();
		for (JsonElement e : seed.getAsJsonArray("flows")) {
			JsonObject o = e.getAsJsonObject();
			LocalDate day = month.plusMonths(o.get("month").getAsInt()).plusDays(o.get("day").getAsInt() - 1);
			flows.put(o.get("userid").getAsInt() + "/" + day, new int[] { o.get("flow").getAsInt(), o.get("pain").getAsInt() });
		}
		files = new HashMap<String, byte[]>();
		// the seed's pictures: stubs/server/app/<folder>/<name> is served at /app/<folder>/<name>
		try (DirectoryStream<Path> folders = Files.newDirectoryStream(Paths.get(APP))) {
			for (Path folder : folders) {
				try (DirectoryStream<Path> pictures = Files.newDirectoryStream(folder)) {
					for (Path picture : pictures) {
						files.put("/" + folder.getFileName() + "/" + picture.getFileName(), Files.readAllBytes(picture));
					}
				}
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		articles = seed.getAsJsonArray("articles");
		groupbuy = seed.getAsJsonArray("groupbuy");
		// projects, shops, masters, shop photos and bookings
		shops = objects(seed, "shops");
		items = objects(seed, "items");
		masters = objects(seed, "masters");
		shopimages = objects(seed, "shopimages");
		orders = objects(seed, "orders");
		nextOrder = 1;
		for (JsonObject o : orders) {
			nextOrder = Math.max(nextOrder, o.get("id").getAsInt() + 1);
		}
		// mall
		goodsClassify = seed.getAsJsonArray("goodsclassify");
		goods = seed.getAsJsonArray("goods");
		goodsColors = seed.getAsJsonObject("goodscolors");
		serverCenter = seed.getAsJsonObject("servercenter");
		carts = new ArrayList<JsonObject>();
		nextCart = 1;
		for (JsonElement e : seed.getAsJsonArray("carts")) {
			carts.add(e.getAsJsonObject());
			nextCart = Math.max(nextCart, e.getAsJsonObject().get("carid").getAsInt() + 1);
		}
		physiquetest = seed.getAsJsonArray("physiquetest");
		physiqueprojects = seed.getAsJsonArray("physiqueprojects");
		// community
		boards = seed.getAsJsonArray("boards");
		coupons = seed.getAsJsonArray("coupons");
		talks = dated(seed.getAsJsonArray("talks"));
		replies = dated(seed.getAsJsonArray("replies"));
		nextTalk = 1;
		for (JsonObject t : talks) {
			nextTalk = Math.max(nextTalk, t.get("talkid").getAsInt() + 1);
		}
		follows = new HashSet<String>();
		for (JsonElement e : seed.getAsJsonArray("follows")) {
			follows.add(e.getAsJsonArray().get(0).getAsString() + "/" + e.getAsJsonArray().get(1).getAsString());
		}
		// diary
		diary = objects(seed, "diary");
		nextDiary = 1;
		for (JsonObject d : diary) {
			nextDiary = Math.max(nextDiary, d.get("id").getAsInt() + 1);
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		int code = 200;
		String type = "text/plain; charset=utf-8";
		byte[] body;
		try {
			synchronized (Backend.class) {
				if (path.startsWith("/app/") && ex.getRequestMethod().equals("GET")) {
					body = files.get(path.substring(4));
					type = URLConnection.guessContentTypeFromName(path);
					if (type == null) {
						type = "application/octet-stream";
					}
				} else {
					String reply = answer(path.substring(path.lastIndexOf('/') + 1), params(ex));
					body = reply == null ? null : reply.getBytes(StandardCharsets.UTF_8);
				}
			}
			if (body == null) {
				code = 404;
				body = "not found".getBytes(StandardCharsets.UTF_8);
				type = "text/plain; charset=utf-8";
			}
		} catch (RuntimeException e) { // missing or malformed parameter
			code = 400;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Cache-Control", "no-cache");
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The reply for one endpoint (last path segment), or null for an unknown one. */
	private static String answer(String action, Map<String, String> q) {
		switch (action) {
		case "login": {
			JsonObject u = find("phone", q.get("phone"));
			boolean ok = u != null && str(u, "password").length() > 0 && str(u, "password").equals(q.get("password"));
			return ok ? user(u) : "{\"id\":0}";
		}
		case "register": { // ACT_InputPassword reads "1" as success
			String phone = q.get("phone"), password = q.get("password");
			if (phone == null || phone.isEmpty() || password == null || password.isEmpty() || find("phone", phone) != null) {
				return "0";
			}
			JsonObject u = newUser();
			u.addProperty("phone", phone);
			u.addProperty("password", password);
			return "1";
		}
		case "updatepassword": {
			JsonObject u = find("phone", q.get("phone"));
			if (u == null || str(u, "phone").isEmpty() || q.get("password") == null || q.get("password").isEmpty()) {
				return "0";
			}
			u.addProperty("password", q.get("password"));
			return "1";
		}
		case "thirdlogin": {
			String openid = q.get("openid");
			if (openid == null || openid.isEmpty()) {
				return "{\"id\":0}";
			}
			JsonObject u = find("openid", openid);
			if (u == null) {
				u = newUser();
				u.addProperty("openid", openid);
			}
			return user(u);
		}
		case "getlimitsolarterm":
			return solarterms.toString();
		case "getcomment": // tips of one solar term (Address.getComment)
			return tips(num(q, "solartermid"));
		case "save_signin":
			// Plain "1", not a JSON object: the app sends this with a JsonObjectRequest that has no
			// listeners, and Volley 1.0.10 calls the success listener without a null check.
			signins.put(num(q, "userid"), LocalDate.now());
			return "1";
		case "updateperiod": {
			JsonObject u = find("id", q.get("userid"));
			int jingqi = Integer.parseInt(q.get("jingqi").trim()), zhouqi = Integer.parseInt(q.get("zhouqi").trim());
			if (u == null || jingqi <= 0 || zhouqi <= 0) { // 400: ACT_Setting reports any 2xx as saved
				throw new IllegalArgumentException("bad userid, jingqi or zhouqi");
			}
			u.addProperty("jingqi", jingqi);
			u.addProperty("zhouqi", zhouqi);
			return "1";
		}
		case "getrecordlist":
			return recordList(num(q, "userid"), q.get("date"));
		case "addstarttime": {
			Period p = new Period();
			p.id = nextPeriod++;
			p.userid = num(q, "userid");
			p.start = day(q.get("start"));
			p.end = q.get("end") == null || q.get("end").isEmpty() ? null : day(q.get("end"));
			periods.add(p);
			return "1";
		}
		case "updatestarttime":
		case "updateendtime":
		case "deletestarttime":
		case "deleteendtime": {
			Period p = period(num(q, "id"));
			if (p == null) {
				return "0";
			}
			if (action.equals("updatestarttime")) {
				p.start = day(q.get("date"));
			} else if (action.equals("updateendtime")) {
				p.end = day(q.get("date"));
			} else if (action.equals("deletestarttime")) {
				// ACT_Index sends this when the tapped day is the record's start: a period without a
				// start means nothing, so the record goes.
				periods.remove(p);
			} else {
				// Sent when the tapped day is the record's end: the end is cleared and the period is open again.
				p.end = null;
			}
			return "1";
		}
		case "getdateflow": {
			int[] v = flows.get(num(q, "userid") + "/" + day(q.get("date")));
			return v == null ? "{\"flow\":0,\"pain\":0}" : "{\"flow\":" + v[0] + ",\"pain\":" + v[1] + "}";
		}
		case "savedateflow":
		case "save_tongjing": {
			String key = num(q, "userid") + "/" + day(q.get("date"));
			int[] v = flows.get(key);
			if (v == null) {
				flows.put(key, v = new int[2]);
			}
			v[action.equals("savedateflow") ? 0 : 1] = num(q, "number");
			return "1";
		}
		case "uploadimage": // the file, stored by params: its path under /app
			return "{\"imgUrl\":\"" + q.get("file") + "\"}";
		// articles (ACT_Search, ACT_Search_Detail) and group buy (ACT_He, at http://<host>:8088/secretholiday)
		case "getarticlelist": // {"list":[{id, title}]}, ten a page
			return articleList(num(q, "page"));
		case "getcontentbyid": { // "0" when there is no such article
			for (JsonElement e : articles) {
				JsonObject a = e.getAsJsonObject();
				if (a.get("id").getAsInt() == num(q, "id")) {
					JsonObject o = new JsonObject();
					o.add("title", a.get("title"));
					o.add("content", a.get("content"));
					return o.toString();
				}
			}
			return "0";
		}
		case "secretholiday":
			return groupbuy.toString();
		// projects, nearby shops, a shop's projects and photos, bookings
		case "projectlist": { // the project names of all items
			JsonArray names = new JsonArray();
			for (JsonObject i : items) {
				if (!names.contains(i.get("project"))) {
					names.add(i.get("project"));
				}
			}
			return names.toString();
		}
		case "nearbyshop":
			return nearbyShops(Double.parseDouble(q.get("longitude")), Double.parseDouble(q.get("latitude")),
					num(q, "page"), num(q, "pagesize"));
		case "itemmaster":
			return itemMaster(num(q, "shopid"), null);
		case "shopimage": {
			JsonArray rows = new JsonArray();
			for (JsonObject i : shopimages) {
				if (i.get("shopid").getAsInt() == num(q, "shopid")) {
					rows.add(i);
				}
			}
			return rows.toString();
		}
		case "addappoint": { // a booking of the master (and so of the master's item), waiting for the shop
			if (find("id", q.get("userid")) == null || byId(masters, num(q, "masterid")) == null) {
				return "0";
			}
			JsonObject o = new JsonObject();
			o.addProperty("id", nextOrder++);
			o.addProperty("userid", num(q, "userid"));
			o.addProperty("masterid", num(q, "masterid"));
			o.addProperty("state", 0);
			orders.add(o);
			return "1";
		}
		case "myorder": { // the user's bookings as OrderInfo rows
			JsonArray rows = new JsonArray();
			for (JsonObject o : orders) {
				if (o.get("userid").getAsInt() == num(q, "userid")) {
					JsonObject m = byId(masters, o.get("masterid").getAsInt()), row = new JsonObject();
					row.add("id", o.get("id"));
					row.add("image", m.get("headimage"));
					row.add("name", m.get("name"));
					row.add("sex", m.get("sex"));
					row.add("itemname", byId(items, m.get("itemid").getAsInt()).get("itemname"));
					row.add("state", o.get("state"));
					rows.add(row);
				}
			}
			return rows.toString();
		}
		// mall (FM_Buy, ACT_ShopDetail, ACT_TallyOrder, ACT_RecycleBin, ACT_NewReceiverAddress, ACT_ServerCenter); "400" = failure
		case "goodsclassify":
			return goodsClassify.toString();
		case "goodslistdefault":
		case "goodslist":
		case "searchgoods":
		case "goodshotsale": {
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonElement e : goods) {
				JsonObject g = e.getAsJsonObject();
				if (action.equals("goodslist") ? str(g, "classify").equals(q.get("classify"))
						: !action.equals("searchgoods") || str(g, "title").contains(q.get("key"))) {
					found.add(g);
				}
			}
			if (action.equals("goodshotsale")) { // the three best sold
				Collections.sort(found, new Comparator<JsonObject>() {
					public int compare(JsonObject a, JsonObject b) {
						return Integer.parseInt(str(b, "number")) - Integer.parseInt(str(a, "number"));
					}
				});
				return GSON.toJson(page(found, 1, 3));
			}
			return GSON.toJson(page(found, num(q, "page"), num(q, "pagesize")));
		}
		case "goodscolors": {
			JsonElement colors = goodsColors.get(q.get("goods_id"));
			return colors == null ? "[]" : colors.toString();
		}
		case "mycart":
			return cart(q.get("user_id"), "0");
		case "getrecyclebin":
			return cart(q.get("userid"), "1");
		case "addtocart": { // number +1 or -1 on the user's line of that goods and colour; never below 1
			String userid = q.get("user_id"), color = "null".equals(q.get("color")) ? "" : q.get("color");
			JsonObject g = find(goods, "goodsid", q.get("goods_id"));
			if (find("id", userid) == null || g == null || price(g, color) == null) {
				return "400";
			}
			JsonObject line = line(userid, str(g, "goodsid"), color);
			int number = (line == null ? 0 : line.get("number").getAsInt()) + num(q, "number");
			if (number < 1) {
				return "400";
			}
			if (line == null) {
				line = new JsonObject();
				line.addProperty("carid", String.valueOf(nextCart++));
				line.addProperty("userid", userid);
				line.addProperty("goodsid", str(g, "goodsid"));
				line.addProperty("goodsselect", color);
				line.addProperty("state", "0");
				carts.add(line);
			}
			line.addProperty("number", number);
			return cart(userid, "0");
		}
		case "addrecycle":
		case "recoverrecycle":
		case "deleterecycle": {
			String carid = q.get(action.equals("addrecycle") ? "cart_id" : "cartid");
			JsonObject line = null;
			for (JsonObject c : carts) {
				if (str(c, "carid").equals(carid) && str(c, "state").equals(action.equals("addrecycle") ? "0" : "1")) {
					line = c;
				}
			}
			if (line == null) {
				return "400";
			}
			JsonObject same = line(str(line, "userid"), str(line, "goodsid"), str(line, "goodsselect"));
			if (action.equals("addrecycle")) {
				line.addProperty("state", "1");
			} else if (action.equals("deleterecycle")) {
				carts.remove(line);
			} else if (same == null) {
				line.addProperty("state", "0");
			} else { // back onto the cart's line of the same goods and colour
				same.addProperty("number", same.get("number").getAsInt() + line.get("number").getAsInt());
				carts.remove(line);
			}
			return "1";
		}
		case "getservercenter":
			return serverCenter.toString();
		case "updatereceiveraddress": {
			JsonObject u = find("id", q.get("userid"));
			if (u == null) {
				return "0";
			}
			for (String f : new String[] { "recei", "tel", "receivecity", "address" }) {
				u.addProperty(f, q.get(f));
			}
			return "1";
		}
		// settings: the profile (ACT_Setting_My, ACT_My_nick, ACT_My_marriage); the login returns these fields
		case "updatenickname":
			return profile(q, "niname", text(q, "niname"));
		case "updatecity":
			return profile(q, "city", text(q, "city"));
		case "updatebirthday":
			day(q.get("day"));
			return profile(q, "birthday", text(q, "day"));
		case "updatheight": // read back as a number (SavePara.getPara_int)
			return profile(q, "height", num(q, "height"));
		case "updatemaritalstatus": { // 0 未婚, 1 已婚
			int type = num(q, "type");
			if (type != 0 && type != 1) {
				throw new IllegalArgumentException("type " + type);
			}
			return profile(q, "marriage", type);
		}
		case "updateheadsculpture": // the uploaded file's path under /app
			return profile(q, "image", text(q, "file"));
		// physique tests: the questionnaire, the project for a result, that project's items and masters
		case "physiquetest":
			return physiquetest.toString();
		case "testresult": { // score: the group with the most ticks (0-14), or two tied groups "m1,m2": the first one's project
			JsonObject reply = new JsonObject();
			reply.add("project", physiqueprojects.get(Integer.parseInt(q.get("score").split(",")[0].trim())));
			return reply.toString();
		}
		case "findproject":
			return itemMaster(0, q.get("name"));
		// community (model/message): boards, topics, dynamics, replies, follows, publishing; the user's coupons
		case "communityclassify": {
			JsonArray list = new JsonArray();
			for (JsonElement e : boards) {
				JsonObject b = e.getAsJsonObject().deepCopy();
				b.addProperty("talknumber", String.valueOf(talks("0", str(b, "id"), false).size()));
				list.add(b);
			}
			return list.toString();
		}
		case "comtodaytalk":
			return String.valueOf(talks("0", q.get("cyclassify"), true).size());
		case "communityboard":
			return talkRows(page(talks("0", q.get("cyclassify"), false), num(q, "page"), num(q, "pagesize")));
		case "comrecommend": { // 精华 (state "1") first, then the most read
			List<JsonObject> list = talks("0", null, false);
			Collections.sort(list, new Comparator<JsonObject>() {
				public int compare(JsonObject a, JsonObject b) {
					int c = str(b, "state").compareTo(str(a, "state"));
					return c != 0 ? c : b.get("viewnumber").getAsInt() - a.get("viewnumber").getAsInt();
				}
			});
			return talkRows(page(list, num(q, "page"), num(q, "pagesize")));
		}
		case "casuallook":
			return talkRows(page(talks("1", null, false), num(q, "page"), num(q, "pagesize")));
		case "frienddynamic": { // the user's own dynamics and those of the users followed
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject t : talks("1", null, false)) {
				if (str(t, "userid").equals(q.get("user_id")) || follows.contains(q.get("user_id") + "/" + str(t, "userid"))) {
					list.add(t);
				}
			}
			return talkRows(page(list, num(q, "page"), num(q, "pagesize")));
		}
		case "communityreply": { // oldest first
			JsonArray rows = new JsonArray();
			for (JsonObject r : page(replies(q.get("talk_id")), num(q, "page"), num(q, "pagesize"))) {
				JsonObject to = r.get("to").getAsInt() == 0 ? find(talks, "talkid", str(r, "talkid")) : find(replies, "replyid", str(r, "to"));
				JsonObject row = new JsonObject();
				row.addProperty("replyid", str(r, "replyid"));
				row.addProperty("talkid", str(r, "talkid"));
				row.addProperty("content", str(r, "content"));
				row.addProperty("addtime", str(r, "addtime"));
				row.addProperty("by_comment_id", str(r, "to"));
				row.addProperty("by_comment_username", str(find("id", str(to, "userid")), "niname"));
				row.addProperty("reply_userid", str(r, "userid"));
				row.addProperty("reply_userid_username", str(find("id", str(r, "userid")), "niname"));
				rows.add(row);
			}
			return rows.toString();
		}
		case "checkpublish": // "1" once the user has published a topic or a dynamic
			for (JsonObject t : talks) {
				if (str(t, "userid").equals(q.get("user_id"))) {
					return "1";
				}
			}
			return "0";
		case "follow": {
			String user = q.get("user_id"), followed = q.get("touser_id");
			if (find("id", user) == null || find("id", followed) == null || user.equals(followed)) {
				return "0";
			}
			return follows.add(user + "/" + followed) ? "200" : "300";
		}
		case "publishdynamic": { // the pictures imag1..imag4 are already stored by params
			String classify = q.get("classify");
			boolean board = "0".equals(classify) && find(boards, "id", q.get("cyclassify")) != null;
			if (find("id", q.get("user_id")) == null || q.get("title") == null || q.get("content") == null || !(board || "1".equals(classify))) {
				return "0";
			}
			List<String> images = new ArrayList<String>();
			for (int i = 1; i <= 4; i++) {
				if (q.get("imag" + i) != null) {
					images.add(q.get("imag" + i));
				}
			}
			JsonObject t = new JsonObject();
			t.addProperty("talkid", nextTalk++);
			t.addProperty("userid", q.get("user_id"));
			t.addProperty("classify", classify);
			t.addProperty("cyclassify", board ? q.get("cyclassify") : "");
			t.addProperty("title", q.get("title"));
			t.addProperty("content", q.get("content"));
			t.addProperty("images", String.join(",", images));
			t.addProperty("addtime", LocalDateTime.now().format(TIME));
			t.addProperty("viewnumber", 0);
			t.addProperty("state", "0");
			talks.add(t);
			return "200";
		}
		case "mycoupon": {
			JsonArray list = new JsonArray();
			for (JsonElement c : coupons) {
				if (str(c.getAsJsonObject(), "userid").equals(q.get("user_id"))) {
					list.add(c);
				}
			}
			return list.toString();
		}
		// diary (ACT_Setting_record, ACT_Record_detail, ACT_Record_detail2)
		case "getrecord": // {"list":[...]}, the user's entries ten a page, newest first
			return diaryPage(num(q, "userid"), num(q, "page"));
		case "adddayrecord":
		case "updatedayrecord": { // photoUrl "" = no photo
			JsonObject d;
			if (action.equals("adddayrecord")) {
				if (find("id", q.get("userid")) == null) {
					throw new IllegalArgumentException("no user " + q.get("userid"));
				}
				d = new JsonObject();
				d.addProperty("id", nextDiary++);
				d.addProperty("userid", num(q, "userid"));
				d.addProperty("addtime", LocalDateTime.now().format(TIME));
				diary.add(d);
			} else if ((d = byId(diary, num(q, "id"))) == null) {
				throw new IllegalArgumentException("no entry " + q.get("id"));
			}
			int imgid = num(q, "imgid");
			if (imgid < 0 || imgid > 5) {
				throw new IllegalArgumentException("imgid " + imgid);
			}
			d.addProperty("imgid", imgid);
			d.addProperty("humor", q.get("humor") == null ? "" : q.get("humor"));
			d.addProperty("photo", q.get("photoUrl") == null || q.get("photoUrl").isEmpty() ? null : q.get("photoUrl"));
			return "1";
		}
		case "deleterecord": // "0" when there is no such entry
			return diary.remove(byId(diary, num(q, "id"))) ? "1" : "0";
		default:
			return null;
		}
	}

	/**
	 * The user's periods that touch the month of date ("yyyy-M-d", month 1-12), newest first, as days of that month:
	 * day 1 is the 1st, so a period begun last month has a start of 0 or less and one running into next month an end
	 * past the month's length (keeps the app's day arithmetic right across the month edge). An open period has end =
	 * start. A month without any gets the latest period before it (all days 0 or less), from which the app predicts
	 * the periods of the months after the last record.
	 */
	private static String recordList(int userid, String date) {
		String[] ym = date.trim().split("-"); // only year and month: the app sends today's day number with any month
		LocalDate first = LocalDate.of(Integer.parseInt(ym[0]), 1, 1).plusMonths(Integer.parseInt(ym[1]) - 1), last = first.plusMonths(1).minusDays(1);
		JsonObject u = find("id", String.valueOf(userid));
		List<Period> found = new ArrayList<Period>();
		Period before = null;
		for (Period p : periods) {
			LocalDate end = p.end == null ? p.start : p.end;
			if (p.userid == userid && !p.start.isAfter(last) && !end.isBefore(first)) {
				found.add(p);
			} else if (p.userid == userid && end.isBefore(first) && (before == null || p.start.isAfter(before.start))) {
				before = p;
			}
		}
		if (found.isEmpty() && before != null) {
			found.add(before);
		}
		Collections.sort(found, new Comparator<Period>() {
			public int compare(Period a, Period b) {
				return b.start.compareTo(a.start);
			}
		});
		JsonArray list = new JsonArray();
		for (Period p : found) {
			JsonObject o = new JsonObject();
			int start = (int) ChronoUnit.DAYS.between(first, p.start) + 1;
			int end = p.end == null ? start : (int) ChronoUnit.DAYS.between(first, p.end) + 1;
			o.addProperty("id", p.id);
			// ACT_Index reads the rows as Enity_Calender2, whose fields are named Start / End.
			o.addProperty("Start", start);
			o.addProperty("End", end);
			list.add(o);
		}
		JsonObject jz = new JsonObject();
		jz.addProperty("jingqi", u != null && u.has("jingqi") ? u.get("jingqi").getAsInt() : 5);
		jz.addProperty("zhouqi", u != null && u.has("zhouqi") ? u.get("zhouqi").getAsInt() : 28);
		JsonObject reply = new JsonObject();
		reply.add("jingzhouqi", jz);
		reply.add("date", list);
		return reply.toString();
	}

	/** The tips of one solar term, as CommentInfo rows (id, moth, title, starttime, endtime, making). */
	private static String tips(int solartermid) {
		JsonObject term = null;
		for (JsonElement t : solarterms) {
			if (t.getAsJsonObject().get("id").getAsInt() == solartermid) {
				term = t.getAsJsonObject();
			}
		}
		JsonArray rows = new JsonArray();
		for (JsonElement e : tips) {
			JsonObject tip = e.getAsJsonObject();
			if (term != null && tip.get("solartermid").getAsInt() == solartermid) {
				JsonObject row = new JsonObject();
				row.add("id", tip.get("id"));
				row.add("moth", term.get("moth"));
				row.add("title", term.get("title"));
				row.add("starttime", term.get("starttime"));
				row.add("endtime", term.get("endtime"));
				row.add("making", tip.get("making"));
				rows.add(row);
			}
		}
		return rows.toString();
	}

	/** Page "page" (from 1) of a list cut into pages of size rows. */
	private static <T> List<T> page(List<T> list, int page, int size) {
		int from = Math.min(list.size(), Math.max(0, (page - 1) * size));
		return list.subList(from, Math.min(list.size(), from + size));
	}

	/** The price of a goods in a colour ("" for none), or null when it is not sold so. */
	private static String price(JsonObject g, String color) {
		JsonElement colors = goodsColors.get(str(g, "goodsid"));
		if (colors == null) {
			return color.isEmpty() ? str(g, "price") : null;
		}
		for (JsonElement c : colors.getAsJsonArray()) {
			if (str(c.getAsJsonObject(), "title").equals(color)) {
				return str(c.getAsJsonObject(), "price");
			}
		}
		return null;
	}

	/** The user's line in the cart (not recycled) of a goods in a colour, or null. */
	private static JsonObject line(String userid, String goodsid, String color) {
		for (JsonObject c : carts) {
			if (str(c, "userid").equals(userid) && str(c, "goodsid").equals(goodsid) && str(c, "goodsselect").equals(color)
					&& str(c, "state").equals("0")) {
				return c;
			}
		}
		return null;
	}

	/** The user's lines in a state ("0" the cart, "1" the recycle bin) as Entity_Cart rows, with price, title and picture. */
	private static String cart(String userid, String state) {
		JsonArray rows = new JsonArray();
		for (JsonObject c : carts) {
			if (str(c, "userid").equals(userid) && str(c, "state").equals(state)) {
				JsonObject g = find(goods, "goodsid", str(c, "goodsid")), row = c.deepCopy();
				row.addProperty("price", price(g, str(c, "goodsselect")));
				row.add("title", g.get("title"));
				row.add("images", g.get("images"));
				rows.add(row);
			}
		}
		return rows.toString();
	}

	private static String articleList(int page) {
		JsonArray list = new JsonArray();
		for (JsonElement e : page(articles.asList(), page, 10)) {
			JsonObject a = e.getAsJsonObject(), o = new JsonObject();
			o.add("id", a.get("id"));
			o.add("title", a.get("title"));
			list.add(o);
		}
		JsonObject reply = new JsonObject();
		reply.add("list", list);
		return reply.toString();
	}

	/**
	 * One page (from 1) of the shops, nearest first to (longitude, latitude); customeres[i] counts the users who booked
	 * a master of shop[i], fans[i] its followers.
	 */
	private static String nearbyShops(final double longitude, final double latitude, int page, int pagesize) {
		List<JsonObject> sorted = new ArrayList<JsonObject>(shops);
		Collections.sort(sorted, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Double.compare(distance(a, longitude, latitude), distance(b, longitude, latitude));
			}
		});
		JsonArray shop = new JsonArray(), customeres = new JsonArray(), fans = new JsonArray();
		for (JsonObject s : page(sorted, page, pagesize)) {
			List<Integer> users = new ArrayList<Integer>();
			for (JsonObject o : orders) {
				JsonObject m = byId(masters, o.get("masterid").getAsInt());
				if (m.get("shopid").equals(s.get("id")) && !users.contains(o.get("userid").getAsInt())) {
					users.add(o.get("userid").getAsInt());
				}
			}
			shop.add(s);
			customeres.add(users.size());
			fans.add(s.get("fans"));
		}
		JsonObject reply = new JsonObject();
		reply.add("shop", shop);
		reply.add("customeres", customeres);
		reply.add("fans", fans);
		return reply.toString();
	}

	/** Great-circle distance in km from (longitude, latitude) to a shop. */
	private static double distance(JsonObject shop, double longitude, double latitude) {
		double la1 = Math.toRadians(latitude), la2 = Math.toRadians(shop.get("latitude").getAsDouble());
		double dLa = la2 - la1, dLo = Math.toRadians(shop.get("longitude").getAsDouble() - longitude);
		double h = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h));
	}

	/**
	 * A shop's masters (or those whose item belongs to the project named) with their items, aligned: item[i] is what
	 * master[i] does; a master carries the shop's address.
	 */
	private static String itemMaster(int shopid, String project) {
		JsonArray item = new JsonArray(), master = new JsonArray();
		for (JsonObject m : masters) {
			JsonObject it = byId(items, m.get("itemid").getAsInt());
			if (m.get("shopid").getAsInt() == shopid || it.get("project").getAsString().equals(project)) {
				JsonObject row = m.deepCopy(), shop = byId(shops, m.get("shopid").getAsInt());
				row.add("address", shop.get("address"));
				row.add("area", shop.get("area"));
				item.add(it);
				master.add(row);
			}
		}
		JsonObject reply = new JsonObject();
		reply.add("item", item);
		reply.add("master", master);
		return reply.toString();
	}

	private static JsonObject byId(List<JsonObject> list, int id) {
		return find(list, "id", String.valueOf(id));
	}

	private static List<JsonObject> objects(JsonObject seed, String key) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : seed.getAsJsonArray(key)) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	/** Sets one field of the user that the parameter userid names; an unknown user is a bad request. */
	private static String profile(Map<String, String> q, String field, Object value) {
		JsonObject u = find("id", q.get("userid"));
		if (u == null) {
			throw new IllegalArgumentException("no user " + q.get("userid"));
		}
		u.add(field, GSON.toJsonTree(value));
		return "1";
	}

	/** A parameter that may not be missing or blank. */
	private static String text(Map<String, String> q, String name) {
		String v = q.get(name);
		if (v == null || v.trim().isEmpty()) {
			throw new IllegalArgumentException("no " + name);
		}
		return v;
	}

	/** Seed rows with "days" (before today) and "time" given an addtime "yyyy-MM-dd HH:mm:ss". */
	private static List<JsonObject> dated(JsonArray seed) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : seed) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			o.addProperty("addtime", LocalDate.now().minusDays(o.remove("days").getAsInt()) + " " + o.remove("time").getAsString());
			list.add(o);
		}
		return list;
	}

	/** The talks of a classify (and of a board, unless null; only today's if today), newest first. */
	private static List<JsonObject> talks(String classify, String board, boolean today) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject t : talks) {
			if (str(t, "classify").equals(classify) && (board == null || str(t, "cyclassify").equals(board))
					&& (!today || str(t, "addtime").startsWith(LocalDate.now().toString()))) {
				list.add(0, t);
			}
		}
		return list;
	}

	private static List<JsonObject> replies(String talkid) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject r : replies) {
			if (str(r, "talkid").equals(talkid)) {
				list.add(r);
			}
		}
		return list;
	}

	/** Talks as Entity_TalkInfo rows: the talk's fields as talk_..., its author's as user_..., and the reply count. */
	private static String talkRows(List<JsonObject> list) {
		JsonArray rows = new JsonArray();
		for (JsonObject t : list) {
			JsonObject u = find("id", str(t, "userid")), row = new JsonObject();
			for (Map.Entry<String, JsonElement> e : t.entrySet()) {
				row.add("talk_" + e.getKey(), e.getValue());
			}
			row.addProperty("talk_replynumber", String.valueOf(replies(str(t, "talkid")).size()));
			row.addProperty("user_niname", str(u, "niname"));
			row.addProperty("user_images", str(u, "image"));
			row.addProperty("user_grade", str(u, "level").isEmpty() ? null : str(u, "level")); // the app reads it as a number
			rows.add(row);
		}
		return rows.toString();
	}

	private static JsonObject find(Iterable<? extends JsonElement> list, String field, String value) {
		for (JsonElement e : list) {
			if (str(e.getAsJsonObject(), field).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** One page (from 1) of a user's diary entries, newest first. */
	private static String diaryPage(int userid, int page) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject d : diary) {
			if (d.get("userid").getAsInt() == userid) {
				rows.add(d);
			}
		}
		Collections.sort(rows, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				int c = str(b, "addtime").compareTo(str(a, "addtime"));
				return c != 0 ? c : b.get("id").getAsInt() - a.get("id").getAsInt();
			}
		});
		return "{\"list\":" + GSON.toJson(page(rows, page, 10)) + "}";
	}

	private static String user(JsonObject u) {
		JsonObject o = new JsonObject();
		for (String f : USER_FIELDS) {
			o.add(f, u.get(f));
		}
		o.addProperty("signined", LocalDate.now().equals(signins.get(u.get("id").getAsInt())) ? 0 : 1);
		return GSON.toJson(o);
	}

	private static JsonObject newUser() {
		JsonObject u = new JsonObject();
		for (String f : USER_FIELDS) {
			u.addProperty(f, "");
		}
		u.addProperty("id", nextUser++);
		u.addProperty("height", 0);
		u.addProperty("marriage", 0);
		users.add(u);
		return u;
	}

	private static JsonObject find(String field, String value) {
		for (JsonObject u : users) {
			if (value != null && u.has(field) && u.get(field).getAsString().equals(value)) {
				return u;
			}
		}
		return null;
	}

	private static Period period(int id) {
		for (Period p : periods) {
			if (p.id == id) {
				return p;
			}
		}
		return null;
	}

	private static String str(JsonObject o, String field) {
		return o.has(field) ? o.get(field).getAsString() : "";
	}

	private static int num(Map<String, String> q, String name) {
		return Integer.parseInt(q.get(name).trim());
	}

	/** "yyyy-M-d" or "yyyy-MM-dd"; a day past the month's end rolls into the next month ("2024-03-35" = April 4). */
	private static LocalDate day(String s) {
		String[] p = s.trim().split("-");
		return LocalDate.of(Integer.parseInt(p[0]), 1, 1).plusMonths(Integer.parseInt(p[1]) - 1)
				.plusDays(Integer.parseInt(p[2]) - 1);
	}

	/** Query parameters, plus an application/x-www-form-urlencoded POST body. */
	/**
	 * The query, and a POST's form fields; a multipart POST's files are stored in files under "/upload/<n>-<name>",
	 * and that path stands as the field's value.
	 */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), q);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (!ex.getRequestMethod().equals("POST") || type == null) {
			return q;
		}
		byte[] body = ex.getRequestBody().readAllBytes();
		if (type.startsWith("application/x-www-form-urlencoded")) {
			parse(new String(body, StandardCharsets.UTF_8), q);
		} else if (type.startsWith("multipart/form-data")) {
			String all = new String(body, StandardCharsets.ISO_8859_1); // one char a byte
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
			for (String part : all.split(Pattern.quote(boundary))) {
				int head = part.indexOf("\r\n\r\n");
				Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
				if (head < 0 || !name.find()) {
					continue;
				}
				byte[] data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
				if (name.group(3) == null) {
					q.put(name.group(1), new String(data, StandardCharsets.UTF_8));
				} else {
					String path = "/upload/" + (files.size() + 1) + "-" + name.group(3);
					files.put(path, data);
					q.put(name.group(1), path);
				}
			}
		}
		return q;
	}

	private static void parse(String s, Map<String, String> q) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
			q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}
}
