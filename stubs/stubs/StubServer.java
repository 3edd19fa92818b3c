// Stands in for the app's web server: the API (api/*.asp), the billing pages (order_preview.asp,
// register_result.asp), the news and occasion images and the update package. Tests and the start
// run it in-process; the JVM's http proxy settings send the app's unchanged http:// URLs here.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer {
	private static final String COOKIE = "ASPSESSIONIDSTUB";
	private static final String HIDDEN = "عضو شويد";

	private static final String[] FILE_KEYS = { "status", "owner", "owner_tel", "region", "town_code", "city", "territory",
			"address", "category_id", "title", "floors", "total_units", "floor_units", "front", "age", "density", "area_size",
			"modify", "front_width", "bldg_direction", "pool", "description", "filename" };
	private static final String[] UNIT_KEYS = { "unit_title", "contract_type", "document_type", "document_status", "floor",
			"cabinet", "covered_size", "bedrooms", "bathrooms", "toilet", "direction", "current_status", "tels",
			"floor_material", "price_total", "price_ejareh", "price_desc" };
	private static final String[] UNIT_FLAGS = { "openkithchen", "parking", "storage", "shoomineh", "verdana", "beside_owner",
			"facility1", "facility2", "facility3", "facility4", "facility5", "facility6", "facility7", "facility8", "facility9",
			"facility10", "facility11", "facility12", "facility13", "facility14", "facility15", "facility16", "facility17",
			"facility18", "facility19", "facility20", "facility21", "facility22", "facility23", "facility24", "facility25",
			"facility26" };
	// facilityN of a unit is the N-th of these in unit_details.asp; the lift filter is facility3
	private static final String[] FACILITIES = { "chiler", "hayat", "asansor", "sona_shared", "package", "hayat_khatval",
			"video_iphone", "jackozi_shared", "cooler", "under_ground", "remote_door", "sona_inner", "fan", "kolfat",
			"central_anten", "jakozi_inner", "shofazh", "pasio", "cleaner_central", "heater", "keeper", "shooter", "gas",
			"mobleh" };

	private static HttpServer server;
	private static ExecutorService executor;
	private static int latestVersion;
	private static long nextId;
	private static JSONObject contractTypes;
	private static List<JSONObject> categories, members, memberTypes, accounts, homes, news, ocasions, faqs, contacts, payments;
	private static Map<String, Integer> sessions;

	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", StubServer::handle);
			executor = Executors.newCachedThreadPool();
			server.setExecutor(executor);
			server.start();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		System.setProperty("http.nonProxyHosts", "");
		reset();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("http.nonProxyHosts");
	}

	private static synchronized void reset() {
		try {
			JSONObject d = new JSONObject(new String(resource("data.json"), StandardCharsets.UTF_8));
			contractTypes = d.getJSONObject("contract_types");
			categories = list(d.getJSONArray("categories"));
			members = list(d.getJSONArray("members"));
			memberTypes = list(d.getJSONArray("member_types"));
			accounts = list(d.getJSONArray("accounts"));
			homes = list(d.getJSONArray("homes"));
			news = list(d.getJSONArray("news"));
			ocasions = list(d.getJSONArray("ocasions"));
			faqs = list(d.getJSONArray("faq"));
			nextId = 1;
			for (JSONObject h : homes) {
				h.put("creation_date", format(LocalDate.now().minusDays(h.optInt("days_ago"))));
				h.remove("days_ago");
				nextId = Math.max(nextId, h.optLong("id") + 1);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		contacts = new ArrayList<>();
		payments = new ArrayList<>();
		sessions = new HashMap<>();
		latestVersion = manifestVersion();
	}

	public static synchronized void setLatestVersion(int versionCode) {
		latestVersion = versionCode;
	}

	public static synchronized void endSessions() {
		sessions.clear();
	}

	public static synchronized JSONObject getMember(String email) {
		return memberByEmail(email);
	}

	public static synchronized JSONObject getHome(long id) {
		return find(homes, "id", String.valueOf(id));
	}

	public static synchronized List<JSONObject> getHomes() {
		return new ArrayList<>(homes);
	}

	public static synchronized List<JSONObject> getContacts() {
		return new ArrayList<>(contacts);
	}

	public static synchronized List<JSONObject> getPayments() {
		return new ArrayList<>(payments);
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String path = uri.getPath() == null ? "/" : uri.getPath();
			String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
			Map<String, String> p = params(ex);
			byte[] body;
			String type = "application/json; charset=utf-8";
			// Any path ending in .apk gets the same bundled package, whatever its name or version,
			// so an update download in this stub never reflects the version that check_update.asp
			// reports.
			if (name.endsWith(".apk")) {
				body = resource("Melkeman.apk");
				type = "application/vnd.android.package-archive";
			} else if (name.matches(".*\\.(png|jpg|jpeg|gif)") || path.contains("/images/") || path.contains("/thumb/")) {
				body = resource("image.png");
				type = "image/png";
			} else {
				String s;
				synchronized (StubServer.class) {
					s = answer(ex, name, path, p);
				}
				body = s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
				if (s != null && !s.startsWith("{") && !s.startsWith("["))
					type = "text/html; charset=utf-8";
			}
			ex.getResponseHeaders().set("Content-Type", type);
			int code = body.length == 0 ? 404 : ex.getResponseHeaders().containsKey("Location") ? 302 : 200;
			ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
			if (body.length > 0)
				ex.getResponseBody().write(body);
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	private static String answer(HttpExchange ex, String name, String path, Map<String, String> p) throws Exception {
		JSONObject me = sessionMember(ex);
		switch (name) {
		case "check_update.asp":
			return obj("result", latestVersion > num(p.get("ver"), 0)).toString();
		case "latest.asp":
			return latest(p);
		case "details.asp":
			return details(p, me);
		case "unit_details.asp":
			return unitDetails(p);
		case "news.asp":
			return page(sorted(news, true), p, 10);
		case "ocasion.asp":
			return page(sorted(ocasions, true), p, 10);
		case "faq.asp":
			return page(sorted(faqs, false), p, 10);
		case "member_types.asp":
			return obj("member_types", new JSONArray(memberTypes)).toString();
		case "accounts.asp":
			return obj("accounts", new JSONArray(accounts)).toString();
		case "register.asp":
			return register(ex, p);
		case "login.asp":
			return login(ex, p);
		// Only checks that the email belongs to a member and then answers with the success
		// message. No password is mailed or changed, so a test can check only the reply text,
		// never a delivery.
		case "forget_password.asp":
			return memberByEmail(p.get("email")) == null
					? obj("result", "false", "message", "ایمیل وارد شده در سیستم ثبت نشده است!").toString()
					: obj("result", "true", "message", "رمز عبور به ایمیل شما ارسال شد.").toString();
		case "contact_us.asp":
			JSONObject c = new JSONObject();
			for (String k : new String[] { "gender", "email", "name", "subject", "message", "tel" })
				c.put(k, p.containsKey(k) ? p.get(k) : "");
			contacts.add(c);
			return obj("result", "true", "message", "پیام شما دریافت شد.").toString();
		case "my_homes.asp":
			return myHomes(p, me);
		case "insert_home.asp":
			return insertHome(p, me);
		case "edit_home.asp":
			return editHome(p, me);
		case "delete_home.asp":
		case "delete_unit.asp":
			return deleteHome(p, me, name.equals("delete_home.asp"));
		case "order_preview.asp":
			return orderPreview(ex, path, p);
		case "register_result.asp":
			return "<html><body><h3>" + ("true".equals(p.get("result")) ? "پرداخت انجام شد" : "پرداخت انجام نشد")
					+ "</h3><p>" + html(p.get("message")) + "</p></body></html>";
		}
		return null;
	}

	private static String latest(Map<String, String> p) throws Exception {
		List<JSONObject[]> rows = new ArrayList<>();
		for (JSONObject f : homes) {
			if (f.optLong("parentId") != 0 || !fileMatches(f, p))
				continue;
			for (JSONObject u : units(f)) {
				if (unitMatches(u, p)) {
					rows.add(new JSONObject[] { f, u });
					break;
				}
			}
		}
		String sort = has(p, "form_sorting") ? p.get("form_sorting") : "creation_date";
		boolean desc = !has(p, "form_sorting") || "desc".equalsIgnoreCase(p.get("sorting_type"));
		Comparator<JSONObject[]> byValue = Comparator.comparingDouble(r -> sortValue(r, sort));
		rows.sort(desc ? byValue.reversed() : byValue);
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject[] r : rows) {
			JSONObject f = r[0], u = r[1];
			list.add(obj("id", f.optLong("id"), "code", f.optString("id"), "floor", u.optString("floor"), "current_status",
					u.optString("current_status"), "region", f.optString("region"), "category", categoryTitle(f), "covered_size",
					u.optString("covered_size"), "contract_type", contractTitle(u), "bedrooms", u.optString("bedrooms"), "price_1",
					u.optString("price_total"), "price_2", u.optString("price_ejareh"), "creation_date", f.optString("creation_date")));
		}
		return page(list, p, 30);
	}

	private static boolean fileMatches(JSONObject f, Map<String, String> p) {
		if (!range(p, "age", f, "age"))
			return false;
		boolean t1 = has(p, "town_code_1"), t2 = has(p, "town_code_2");
		if ((t1 || t2) && !(t1 && same(f.optString("town_code"), p.get("town_code_1"))
				|| t2 && same(f.optString("town_code"), p.get("town_code_2"))))
			return false;
		if (has(p, "region") && !same(f.optString("region"), p.get("region")))
			return false;
		if (has(p, "category_id")) {
			String c = f.optString("category_id");
			JSONObject cat = find(categories, "id", c);
			if (!same(c, p.get("category_id")) && (cat == null || !same(cat.optString("parent"), p.get("category_id"))))
				return false;
		}
		if (has(p, "filehistory")) {
			LocalDate d = parseDate(f.optString("creation_date"));
			if (d == null || d.isBefore(LocalDate.now().minusDays((long) num(p.get("filehistory"), 0))))
				return false;
		}
		return true;
	}

	private static boolean unitMatches(JSONObject u, Map<String, String> p) {
		return range(p, "bedrooms", u, "bedrooms") && range(p, "covered_size", u, "covered_size")
				&& range(p, "price_1", u, "price_total") && range(p, "price_2", u, "price_ejareh")
				&& (!has(p, "contract_type") || same(u.optString("contract_type"), p.get("contract_type")))
				&& (!p.containsKey("lift") || u.optInt("facility3") > 0)
				&& (!p.containsKey("parking") || u.optInt("parking") > 0)
				&& (!p.containsKey("storage") || u.optInt("storage") > 0);
	}

	private static double sortValue(JSONObject[] r, String sort) {
		switch (sort) {
		case "age":
			return num(r[0].optString("age"), 0);
		case "covered_size":
			return num(r[1].optString("covered_size"), 0);
		case "price_1":
			return num(r[1].optString("price_total"), 0);
		case "price_2":
			return num(r[1].optString("price_ejareh"), 0);
		}
		LocalDate d = parseDate(r[0].optString("creation_date"));
		return (d == null ? 0 : d.toEpochDay()) * 1e7 + r[0].optLong("id");
	}

	private static String details(Map<String, String> p, JSONObject me) throws Exception {
		JSONObject f = find(homes, "id", p.get("id"));
		if (f != null && f.optLong("parentId") != 0)
			f = find(homes, "id", f.optString("parentId"));
		if (f == null)
			return null;
		boolean show = me != null && paid(me);
		JSONObject melk = new JSONObject();
		for (String k : new String[] { "floors", "area_size", "density", "total_units", "pool", "front", "description", "modify",
				"floor_units", "age", "front_width" })
			melk.put(k, f.optString(k));
		melk.put("category", categoryTitle(f));
		melk.put("beside_owner", f.optInt("beside_owner") > 0 ? "1" : "0");
		melk.put("tels", f.optString("tels"));
		melk.put("direction", f.optString("bldg_direction").replaceAll(",$", "").replace(",", "، "));
		JSONArray ua = new JSONArray();
		for (JSONObject u : units(f))
			ua.put(obj("contract_type", contractTitle(u), "floor", u.optString("floor"), "covered_size", u.optString("covered_size"),
					"bedrooms", u.optString("bedrooms"), "tels", u.optString("tels"), "floor_material", u.optString("floor_material"),
					"parking", flag(u, "parking"), "anbar", flag(u, "storage"), "shomineh", flag(u, "shoomineh"), "teras",
					flag(u, "verdana"), "price_total", u.optString("price_total"), "price_ejareh", u.optString("price_ejareh")));
		return obj("id", f.optLong("id"), "code", f.optString("id"), "creation_date", f.optString("creation_date"), "town_code",
				f.optString("town_code"), "city", f.optString("city"), "territory", f.optString("territory"), "region",
				f.optString("region"), "owner_info",
				obj("owner", show ? f.optString("owner") : HIDDEN, "owner_tel", show ? f.optString("owner_tel") : HIDDEN, "address",
						show ? f.optString("address") : HIDDEN),
				"melk_info", melk, "unit_info", ua).toString();
	}

	private static String unitDetails(Map<String, String> p) throws Exception {
		JSONObject u = find(homes, "id", p.get("id"));
		if (u == null)
			return null;
		JSONObject o = new JSONObject();
		for (String k : new String[] { "document_type", "document_status", "bedrooms", "bathrooms", "direction", "cabinet", "tels",
				"covered_size", "toilet", "current_status" })
			o.put(k, u.optString(k));
		JSONObject fac = new JSONObject();
		for (int i = 0; i < FACILITIES.length; i++)
			fac.put(FACILITIES[i], u.optInt("facility" + (i + 1)) > 0 ? 1 : 0);
		o.put("facilities", fac);
		o.put("price", obj("total", u.optString("price_total"), "ejareh", u.optString("price_ejareh"), "price_description",
				u.optString("price_desc")));
		return o.toString();
	}

	private static String register(HttpExchange ex, Map<String, String> p) throws Exception {
		String email = p.containsKey("email") ? p.get("email").trim() : "";
		String refusal = null;
		if (!email.contains("@") || !has(p, "member_password"))
			refusal = "ایمیل و رمز عبور را وارد کنید!";
		else if (memberByEmail(email) != null)
			refusal = "این ایمیل قبلا ثبت شده است!";
		else if (find(memberTypes, "id", p.get("member_type_id")) == null)
			refusal = "نوع عضویت را انتخاب کنید!";
		if (refusal != null)
			return obj("result", "false", "msg_code", "2", "msg_desc", encode(refusal)).toString();
		int id = 1;
		for (JSONObject m : members)
			id = Math.max(id, m.optInt("member_id") + 1);
		JSONObject m = obj("member_id", id, "email", email, "password", p.get("member_password"));
		for (String k : new String[] { "first_name", "last_name", "mobile", "tel", "member_type_id" })
			m.put(k, p.containsKey(k) ? p.get(k) : "");
		m.put("gender", "1".equals(p.get("gender")) ? "True" : "False");
		m.put("expire_date", format(LocalDate.now().minusDays(1)));
		members.add(m);
		startSession(ex, m);
		return memberJson(m, "true", "0", encode("ثبت نام شما انجام شد.")).toString();
	}

	private static String login(HttpExchange ex, Map<String, String> p) throws Exception {
		JSONObject m = memberByEmail(p.get("email"));
		if (m == null || !m.optString("password").equals(p.get("password")))
			return obj("result", "false", "msg_code", "1", "msg_desc", "ایمیل یا رمز عبور اشتباه است!").toString();
		startSession(ex, m);
		if (paid(m))
			return memberJson(m, "true", "0", "خوش آمدید").toString();
		return memberJson(m, "false", "9", "اعتبار عضویت شما به پایان رسیده یا پرداخت نشده است. لطفا حساب خود را شارژ کنید.")
				.toString();
	}

	private static String myHomes(Map<String, String> p, JSONObject me) throws Exception {
		if (me == null)
			return obj("result", "false").toString();
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject f : homes) {
			if (f.optLong("parentId") != 0 || f.optInt("member_id") != me.optInt("member_id"))
				continue;
			JSONObject o = obj("id", f.optString("id"), "parentId", "0", "creation_date", f.optString("creation_date"),
					"category_id_text", categoryTitle(f));
			for (String k : FILE_KEYS)
				o.put(k, f.optString(k));
			JSONArray ua = new JSONArray();
			for (JSONObject u : units(f)) {
				JSONObject uo = obj("id", u.optString("id"));
				for (String k : UNIT_KEYS)
					uo.put(k, u.optString(k));
				for (String k : UNIT_FLAGS)
					uo.put(k, u.optInt(k) > 0 ? 1 : 0);
				ua.put(uo);
			}
			o.put("unit_info", ua);
			list.add(o);
		}
		list.sort(Comparator.comparingLong((JSONObject o) -> o.optLong("id")).reversed());
		return page(list, p, 30);
	}

	private static String insertHome(Map<String, String> p, JSONObject me) throws Exception {
		if (me == null)
			return obj("result", "false", "message", "ابتدا باید وارد شوید!").toString();
		long parentId = (long) num(p.get("parentId"), 0);
		if (parentId != 0) {
			String refusal = ownerRefusal(find(homes, "id", String.valueOf(parentId)), me);
			if (refusal != null)
				return obj("result", "false", "message", refusal).toString();
		}
		JSONObject h = obj("id", nextId++, "parentId", parentId, "member_id", me.optInt("member_id"), "status", "0",
				"creation_date", format(LocalDate.now()));
		apply(h, p, parentId == 0);
		homes.add(h);
		return obj("result", "true", "message", (parentId == 0 ? "ملک" : "واحد") + " با کد " + h.optLong("id") + " ثبت شد.", "id",
				h.optLong("id")).toString();
	}

	private static String editHome(Map<String, String> p, JSONObject me) throws Exception {
		if (me == null)
			return obj("result", "false", "message", "ابتدا باید وارد شوید!").toString();
		JSONObject h = find(homes, "id", p.get("id"));
		String refusal = ownerRefusal(h, me);
		if (refusal != null)
			return obj("result", "false", "message", refusal).toString();
		apply(h, p, h.optLong("parentId") == 0);
		return obj("result", "true", "message", "تغییرات ملک با کد " + h.optLong("id") + " ذخیره شد.").toString();
	}

	private static String deleteHome(Map<String, String> p, JSONObject me, boolean file) throws Exception {
		if (me == null)
			return obj("result", "false", "message", "ابتدا باید وارد شوید!").toString();
		JSONObject h = find(homes, "id", p.get("id"));
		String refusal = ownerRefusal(file && h != null && h.optLong("parentId") != 0 ? null : h, me);
		if (refusal != null)
			return obj("result", "false", "message", refusal).toString();
		homes.removeAll(units(h));
		return obj("result", "true", "message", (file ? "ملک" : "واحد") + " با کد " + h.optLong("id") + " حذف شد.").toString();
	}

	/**
	 * Every order is refused: the payment is logged with result false and the redirect always
	 * carries result=false. No gateway is contacted and the member's expire_date is never
	 * extended, so a test can reach the paid state only through markPaid.
	 */
	private static String orderPreview(HttpExchange ex, String path, Map<String, String> p) throws Exception {
		JSONObject t = find(memberTypes, "id", p.get("member_type_id"));
		JSONObject a = find(accounts, "id", p.get("paytype"));
		String msg = find(members, "member_id", p.get("member_id")) == null || t == null || a == null
				? "اطلاعات سفارش نامعتبر است."
				: "پرداخت " + t.optString("price") + " ریال برای " + t.optString("member_type") + " از طریق "
						+ a.optString("account_name") + " تایید نشد.";
		payments.add(obj("member_id", p.get("member_id"), "member_type_id", p.get("member_type_id"), "paytype", p.get("paytype"),
				"result", "false", "message", msg));
		URI uri = ex.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
		String location = (uri.getScheme() != null ? uri.getScheme() : "http") + "://" + host
				+ path.substring(0, path.lastIndexOf('/') + 1) + "register_result.asp?result=false&message=" + encode(msg);
		ex.getResponseHeaders().set("Location", location);
		return "<html><body><p>" + html(msg) + "</p><a href=\"" + html(location) + "\">ادامه</a></body></html>";
	}

	private static void apply(JSONObject h, Map<String, String> p, boolean file) throws Exception {
		Map<String, String> v = new HashMap<>();
		if (file && p.containsKey("unit_info")) {
			try {
				JSONObject first = new JSONArray(p.get("unit_info")).optJSONObject(0);
				for (String k : concat(UNIT_KEYS, UNIT_FLAGS))
					if (first != null && first.has(k))
						v.put(k, first.optString(k));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		v.putAll(p);
		for (String k : FILE_KEYS)
			if (file && has(v, k))
				h.put(k, v.get(k));
		for (String k : UNIT_KEYS)
			if (v.containsKey(k))
				h.put(k, k.equals("price_total") || k.equals("price_ejareh") ? v.get(k).replace(",", "") : v.get(k));
		for (String k : UNIT_FLAGS)
			if (v.containsKey(k))
				h.put(k, num(v.get(k), 0) > 0 ? 1 : 0);
	}

	private static String ownerRefusal(JSONObject h, JSONObject me) {
		if (h == null)
			return "ملک مورد نظر یافت نشد!";
		if (h.optInt("member_id") != me.optInt("member_id"))
			return "این ملک متعلق به شما نیست!";
		return null;
	}

	private static List<JSONObject> units(JSONObject f) {
		List<JSONObject> list = new ArrayList<>();
		list.add(f);
		for (JSONObject h : homes)
			if (h.optLong("parentId") == f.optLong("id") && h.optLong("parentId") != 0)
				list.add(h);
		return list;
	}

	private static JSONObject memberJson(JSONObject m, String result, String code, String desc) throws Exception {
		JSONObject o = obj("member_id", m.optInt("member_id"), "result", result, "msg_code", code, "msg_desc", desc);
		for (String k : new String[] { "email", "first_name", "last_name", "gender", "mobile", "tel", "member_type_id",
				"expire_date" })
			o.put(k, m.optString(k));
		JSONObject t = find(memberTypes, "id", m.optString("member_type_id"));
		o.put("member_type_text", t == null ? "" : t.optString("member_type"));
		return o;
	}

	private static boolean paid(JSONObject m) {
		LocalDate d = parseDate(m.optString("expire_date"));
		return d != null && !d.isBefore(LocalDate.now());
	}

	private static void startSession(HttpExchange ex, JSONObject m) {
		String id = UUID.randomUUID().toString().replace("-", "").substring(0, 24).toUpperCase();
		sessions.put(id, m.optInt("member_id"));
		ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + id + "; path=/");
	}

	private static JSONObject sessionMember(HttpExchange ex) {
		List<String> headers = ex.getRequestHeaders().get("Cookie");
		if (headers != null)
			for (String h : headers)
				for (String c : h.split("[;,]")) {
					c = c.trim();
					if (c.startsWith(COOKIE + "=") && sessions.containsKey(c.substring(COOKIE.length() + 1)))
						return find(members, "member_id", String.valueOf(sessions.get(c.substring(COOKIE.length() + 1))));
				}
		return null;
	}

	private static String categoryTitle(JSONObject f) {
		JSONObject c = find(categories, "id", f.optString("category_id"));
		return c != null ? c.optString("title") : f.optString("category_id_text");
	}

	private static String contractTitle(JSONObject u) {
		return contractTypes.optString(u.optString("contract_type"));
	}

	private static List<JSONObject> sorted(List<JSONObject> list, boolean newestFirst) {
		List<JSONObject> s = new ArrayList<>(list);
		Comparator<JSONObject> c = Comparator.comparingLong(o -> o.optLong("id"));
		s.sort(newestFirst ? c.reversed() : c);
		return s;
	}

	private static String page(List<JSONObject> list, Map<String, String> p, int defaultLimit) {
		int limit = (int) num(p.get("limit"), defaultLimit), page = Math.max(1, (int) num(p.get("page"), 1));
		JSONArray a = new JSONArray();
		for (int i = (page - 1) * limit; i < Math.min(list.size(), page * limit); i++)
			a.put(list.get(i));
		return a.toString();
	}

	private static JSONObject memberByEmail(String email) {
		for (JSONObject m : members)
			if (email != null && m.optString("email").equalsIgnoreCase(email.trim()))
				return m;
		return null;
	}

	private static JSONObject find(List<JSONObject> list, String key, String value) {
		for (JSONObject o : list)
			if (value != null && o.optString(key).equals(value.trim()))
				return o;
		return null;
	}

	private static boolean range(Map<String, String> p, String key, JSONObject o, String field) {
		double v = num(o.optString(field), Double.NaN);
		return (!has(p, key + "_from") || v >= num(p.get(key + "_from"), 0))
				&& (!has(p, key + "_to") || v <= num(p.get(key + "_to"), 0));
	}

	private static boolean has(Map<String, String> p, String key) {
		String v = p.get(key);
		return v != null && !v.trim().isEmpty() && !v.trim().equals("-1");
	}

	private static boolean same(String a, String b) {
		double x = num(a, Double.NaN), y = num(b, Double.NaN);
		return !Double.isNaN(x) && !Double.isNaN(y) ? x == y : a.trim().equals(b.trim());
	}

	private static double num(String s, double def) {
		try {
			return Double.parseDouble(s.replace(",", "").trim());
		} catch (Exception e) {
			return def;
		}
	}

	private static String flag(JSONObject u, String key) {
		return u.optInt(key) > 0 ? "1" : "0";
	}

	private static String format(LocalDate d) {
		return d.getDayOfMonth() + "/" + d.getMonthValue() + "/" + d.getYear();
	}

	private static LocalDate parseDate(String s) {
		try {
			String[] p = s.trim().split("/");
			return LocalDate.of(Integer.parseInt(p[2]), Integer.parseInt(p[1]), Integer.parseInt(p[0]));
		} catch (Exception e) {
			return null;
		}
	}

	private static JSONObject obj(Object... kv) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2)
			o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	private static List<JSONObject> list(JSONArray a) throws Exception {
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; i < a.length(); i++)
			list.add(a.getJSONObject(i));
		return list;
	}

	private static String[] concat(String[] a, String[] b) {
		String[] r = new String[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		parseParams(p, ex.getRequestURI().getRawQuery());
		parseParams(p, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		return p;
	}

	private static void parseParams(Map<String, String> p, String s) {
		if (s == null)
			return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				p.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static String encode(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	private static String html(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static byte[] resource(String name) throws IOException {
		try (InputStream in = StubServer.class.getResourceAsStream(name)) {
			return in.readAllBytes();
		}
	}

	private static int manifestVersion() {
		try {
			Matcher m = Pattern.compile("android:versionCode=\"(\\d+)\"").matcher(
					new String(Files.readAllBytes(new File("src/main/AndroidManifest.xml").toPath()), StandardCharsets.UTF_8));
			return m.find() ? Integer.parseInt(m.group(1)) : 1;
		} catch (Exception e) {
			return 1;
		}
	}
}
