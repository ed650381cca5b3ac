// Stand-in backend for tests/dev: the endpoints' logic. Answers are computed from the request, data.json and the
// state earlier requests stored in memory (accounts, collects, favours, views, comments, threads, tokens, query jobs).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Routes each request by its path: a path starting with /mob gets an HTML page, and otherwise the
 * last path segment picks the endpoint, which runs under a lock on this instance so only one
 * request at a time reads and changes the shared in-memory lists and maps. Most answers are JSON
 * {"status":0,"data":...} from ok() or a non-zero status with a message from fail(), while some
 * endpoints answer bare text such as "0", "-1", "1" or "NodataAction". The real-time query takes
 * calls in order: searchQuery stores a Job, and each searchResult call (delayed 400 ms outside the
 * lock) hands out up to two more rows, then status 0 with all of them. For a province listed in
 * needCode, searchResult answers status 7 until queryValidCode sets a code and a searchQuery with
 * the same jobId and that code (any letter case) marks the job verified. Codes for phone numbers
 * and jobs are also stored as system properties under the BackendServer.CODE prefix.
 */
final class Api {

	static final String BASE = "http://app.service.example/enterprises/new/";

	static final class Answer {
		final int code;
		final String type;
		final byte[] body;

		Answer(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}
	}

	private static final class Job {
		final String id;
		final String key;
		final List<JsonObject> rows;
		final boolean needCode;
		boolean verified;
		String code;
		int shown;
		int images;

		Job(String id, String key, List<JsonObject> rows, boolean needCode) {
			this.id = id;
			this.key = key;
			this.rows = rows;
			this.needCode = needCode;
		}
	}

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final SecureRandom random = new SecureRandom();
	private final JsonObject data;
	private final List<JsonObject> companies, dishonest, operatored, trademarks, users, threads, comments;
	private final Map<String, String> tokens = new HashMap<>();
	private final Map<String, LinkedHashMap<String, JsonObject>> collects = new HashMap<>();
	private final Set<String> likes = new HashSet<>();
	private final Map<String, byte[]> faces = new HashMap<>();
	private final List<JsonObject> errors = new ArrayList<>(), reports = new ArrayList<>();
	private final Map<String, Job> jobs = new HashMap<>();
	private int sequence = 100;

	Api(JsonObject data) {
		this.data = data;
		companies = list("companies");
		dishonest = list("dishonest");
		operatored = list("operatored");
		trademarks = list("trademarks");
		users = list("users");
		threads = list("threads");
		comments = list("comments");
		for (JsonObject c : list("collects")) {
			JsonObject company = company(str(c, "unique"), null);
			collects.computeIfAbsent(str(c, "userId"), k -> new LinkedHashMap<>()).put(str(c, "unique"),
					collectVO(company, str(c, "unique"), new HashMap<>(), str(c, "creDate")));
		}
	}

	private List<JsonObject> list(String name) {
		List<JsonObject> l = new ArrayList<>();
		data.getAsJsonArray(name).forEach(e -> l.add(e.getAsJsonObject()));
		return l;
	}

	Answer answer(String path, Map<String, String> p, Map<String, byte[]> files) throws InterruptedException {
		if (path.startsWith("/mob")) {
			return new Answer(200, "text/html; charset=utf-8", homePage().getBytes(StandardCharsets.UTF_8));
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (name.equals("searchResult")) {
			Thread.sleep(400); // the apps poll again at once; the wait belongs to the server
		}
		synchronized (this) {
			return route(name, p, files);
		}
	}

	private Answer route(String name, Map<String, String> p, Map<String, byte[]> files) {
		switch (name) {
		case "homeVersion": return ok(object("home_version", data.get("homeVersion")));
		case "getCopyright": return ok(object("copyright", data.get("copyright")));
		case "sendValidateToken": return sendValidateToken(p);
		case "register": return register(p);
		case "login": return login(p);
		case "userInfo": { JsonObject u = user(p); return u == null ? text("") : json(loginVO(u)); }
		case "changeAccount": case "updateEmail": case "changeName": case "changePassword": case "checkPassword":
			return account(name, p);
		case "uploadFace": return uploadFace(p, files);
		case "face": { byte[] b = faces.get(p.get("id")); return b == null ? notFound() : new Answer(200, b[0] == (byte) 0x89 ? "image/png" : "image/jpeg", b); }
		case "addErrors": return addErrors(p);
		case "getEnterpriseDetail": case "enterpriseDetail": case "enterpriseRefresh": return enterprise(name, p);
		case "addCollectData": case "cancelCollectData": return collect(name, p);
		case "getCollectData": return getCollectData(p);
		case "addFavour": return p.containsKey("threadId") ? likeThread(p) : companyCount(p, "Favours", 1);
		case "cancelFavour": return companyCount(p, "Favours", -1);
		case "addView": return companyCount(p, "Views", 1);
		case "getFavourCount": { JsonObject c = company(p.get("unique"), null); return text(c == null ? "0" : c.get("Favours").getAsString()); }
		case "getEvaluateCount": return text(String.valueOf(commentsOf(p.get("unique")).size()));
		case "sendReport": return sendReport(p);
		case "cityQuery": return json(data.get("provinces"));
		case "companyQuery": return companyQuery(p);
		case "blistQuery": return blistQuery(p);
		case "lawSuitQuery": return lawSuitQuery(p);
		case "lawSuitPage": return lawSuitPage(p);
		case "tradeMarks": return tradeMarks(p);
		case "tradeMarkDetail": { JsonObject t = find(trademarks, "ID", p.get("id")); return t == null ? text("") : json(trademark(t, true)); }
		case "tradeMarkImage": { JsonObject t = find(trademarks, "ID", p.get("id")); return t == null ? notFound() : png(Pictures.mark(str(t, "Name"), str(t, "ID"))); }
		case "searchQuery": return searchQuery(p);
		case "searchResult": return searchResult(p.get("jobId"));
		case "queryValidCode": return queryValidCode(p.get("jobId"));
		case "validCodeImage": { Job j = jobs.get(p.get("jobId")); return j == null || j.code == null ? notFound() : png(Pictures.code(j.code)); }
		case "getComments": return getComments(p);
		case "addComment": return addComment(p);
		case "getThreads": return getThreads(p);
		case "getThreadDetail": return getThreadDetail(p);
		case "addReply": return addReply(p);
		case "checkVersion": return checkVersion(p);
		case "download": return "iCredit.apk".equals(p.get("file"))
				? new Answer(200, "application/vnd.android.package-archive", Pictures.updatePackage(data.getAsJsonObject("version"))) : notFound();
		default: return notFound();
		}
	}

	// ---- answers and small helpers

	private Answer json(JsonElement e) {
		return text(gson.toJson(e), "application/json; charset=utf-8");
	}

	private static Answer text(String s) {
		return text(s, "text/plain; charset=utf-8");
	}

	private static Answer text(String s, String type) {
		return new Answer(200, type, s.getBytes(StandardCharsets.UTF_8));
	}

	private static Answer notFound() {
		return new Answer(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
	}

	private static Answer png(byte[] b) {
		return new Answer(200, "image/png", b);
	}

	private Answer ok(JsonElement data) {
		JsonObject o = object("status", new JsonPrimitive(0));
		if (data != null) {
			o.add("data", data);
		}
		return json(o);
	}

	private Answer fail(int status, String message) {
		JsonObject o = object("status", new JsonPrimitive(status));
		o.addProperty("message", message);
		return json(o);
	}

	private static JsonObject object(String key, JsonElement value) {
		JsonObject o = new JsonObject();
		o.add(key, value);
		return o;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static String arg(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v.trim();
	}

	private static int number(Map<String, String> p, String key, int fallback) {
		try {
			return Integer.parseInt(arg(p, key));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static JsonObject find(List<JsonObject> list, String key, String value) {
		if (value == null || value.isEmpty()) {
			return null;
		}
		for (JsonObject o : list) {
			if (value.equals(str(o, key))) {
				return o;
			}
		}
		return null;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private String next(String prefix) {
		return prefix + (++sequence);
	}

	private static JsonObject copy(JsonObject o, String... drop) {
		JsonObject c = o.deepCopy();
		for (String d : drop) {
			c.remove(d);
		}
		return c;
	}

	private static JsonArray array(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		list.forEach(a::add);
		return a;
	}

	private static <T> List<T> page(List<T> list, int page, int size) {
		int from = Math.max(0, page) * size;
		return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + size));
	}

	private static boolean inProvince(JsonObject o, String province, String key) {
		return province.isEmpty() || province.equals(str(o, key));
	}

	// ---- accounts

	private JsonObject loginVO(JsonObject u) {
		return copy(u, "password");
	}

	private JsonObject user(Map<String, String> p) {
		return "1".equals(arg(p, "flag")) ? find(users, "key", arg(p, "key")) : find(users, "account", arg(p, "account"));
	}

	private Answer sendValidateToken(Map<String, String> p) {
		String account = arg(p, "account");
		if (!account.matches("1\\d{10}")) {
			return fail(1, "手机号码格式不正确");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		tokens.put(account, code);
		System.setProperty(BackendServer.CODE + account, code); // read by tests through BackendServer.validCode
		return ok(new JsonPrimitive(code));
	}

	private Answer register(Map<String, String> p) {
		String account = arg(p, "account");
		if (!arg(p, "code").equals(tokens.get(account))) {
			return fail(1, "验证码错误");
		}
		if (find(users, "account", account) != null) {
			return fail(2, "该手机号已注册");
		}
		if (arg(p, "password").isEmpty()) {
			return fail(3, "密码不能为空");
		}
		tokens.remove(account);
		String name = arg(p, "name");
		return ok(loginVO(newUser("", account, name.isEmpty() ? account : name, "", arg(p, "password"))));
	}

	private JsonObject newUser(String key, String account, String name, String email, String password) {
		JsonObject u = new JsonObject();
		u.addProperty("id", next("U"));
		u.addProperty("key", key);
		u.addProperty("account", account);
		u.addProperty("name", name);
		u.addProperty("email", email);
		u.addProperty("photo_url", "");
		u.addProperty("accountStatus", 0);
		u.addProperty("password", password);
		users.add(u);
		return u;
	}

	private Answer login(Map<String, String> p) {
		if ("0".equals(arg(p, "loginSystem")) || arg(p, "loginSystem").isEmpty()) {
			JsonObject u = find(users, "account", arg(p, "account"));
			if (u == null) {
				return fail(1, "账号不存在");
			}
			if (!str(u, "password").equals(arg(p, "password"))) {
				return fail(2, "密码错误");
			}
			return ok(loginVO(u));
		}
		String openId = arg(p, "openId");
		if (openId.isEmpty()) {
			return fail(1, "授权信息无效");
		}
		JsonObject u = find(users, "key", openId);
		if (u == null) {
			String name = arg(p, "name");
			u = newUser(openId, "", name.isEmpty() ? "用户" + (sequence + 1) : name, arg(p, "email"), "");
		}
		return ok(loginVO(u));
	}

	private Answer account(String name, Map<String, String> p) {
		JsonObject u = name.equals("changeAccount") && !"1".equals(arg(p, "flag"))
				? find(users, "account", arg(p, "oldaccount")) : user(p);
		if (u == null) {
			return fail(1, "用户不存在");
		}
		switch (name) {
		case "changeAccount":
			JsonObject other = find(users, "account", arg(p, "account"));
			if (!arg(p, "account").matches("1\\d{10}")) {
				return fail(1, "手机号码格式不正确");
			}
			if (other != null && other != u) {
				return fail(1, "该手机号已被使用");
			}
			if (!arg(p, "code").equals(tokens.get(arg(p, "account")))) {
				return fail(1, "验证码错误");
			}
			tokens.remove(arg(p, "account"));
			u.addProperty("account", arg(p, "account"));
			break;
		case "updateEmail":
			u.addProperty("email", arg(p, "email"));
			break;
		case "changeName":
			if (arg(p, "name").isEmpty()) {
				return fail(2, "昵称不能为空");
			}
			u.addProperty("name", arg(p, "name"));
			break;
		case "changePassword":
			if (arg(p, "password").isEmpty()) {
				return fail(2, "密码不能为空");
			}
			u.addProperty("password", arg(p, "password"));
			return ok(null);
		default: // checkPassword
			return str(u, "password").equals(arg(p, "oldpassword")) ? ok(null) : fail(1, "原密码错误");
		}
		return ok(loginVO(u));
	}

	private Answer uploadFace(Map<String, String> p, Map<String, byte[]> files) {
		JsonObject u = user(p);
		if (u == null) {
			return fail(1, "用户不存在");
		}
		byte[] image = files.get("thumbnail");
		if (image == null || image.length == 0) {
			return fail(2, "没有收到图片");
		}
		String id = next("F");
		faces.put(id, image);
		String url = BASE + "face?id=" + id;
		u.addProperty("photo_url", url);
		return ok(new JsonPrimitive(url));
	}

	// ---- companies

	private JsonObject company(String unique, String id) {
		JsonObject c = find(companies, "Unique", unique);
		if (c == null) {
			c = find(companies, "Id", id);
		}
		return c;
	}

	private Answer enterprise(String name, Map<String, String> p) {
		JsonObject c = company(arg(p, "unique"), arg(p, "companyId"));
		if (c == null) {
			return text("");
		}
		if (name.equals("enterpriseRefresh")) {
			c.addProperty("UpdateTime", now());
		}
		return json(copy(c, "Favours", "Views", "Finanacializs"));
	}

	private Answer companyCount(Map<String, String> p, String key, int step) {
		JsonObject c = company(arg(p, "unique"), null);
		if (c == null) {
			return text("-1");
		}
		c.addProperty(key, Math.max(0, c.get(key).getAsInt() + step));
		return text("0");
	}

	private Answer sendReport(Map<String, String> p) {
		String companyId = arg(p, "companyId");
		JsonObject c = company(companyId, companyId);
		if (c == null || !arg(p, "email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return text("1");
		}
		JsonObject r = new JsonObject();
		r.addProperty("company", str(c, "Unique"));
		r.addProperty("email", arg(p, "email"));
		r.addProperty("reportType", arg(p, "reportType"));
		r.addProperty("date", now());
		reports.add(r);
		return text("0");
	}

	private Answer addErrors(Map<String, String> p) {
		if (arg(p, "content").isEmpty()) {
			return fail(1, "请填写错误描述");
		}
		JsonObject e = new JsonObject();
		for (String k : new String[] { "category", "content", "phone", "unique", "name" }) {
			e.addProperty(k, arg(p, k));
		}
		e.addProperty("id", next("E"));
		e.addProperty("date", now());
		errors.add(e);
		return ok(e.get("id"));
	}

	private Answer collect(String name, Map<String, String> p) {
		JsonObject u = user(p);
		if (u == null) {
			return text("-1");
		}
		LinkedHashMap<String, JsonObject> mine = collects.computeIfAbsent(str(u, "id"), k -> new LinkedHashMap<>());
		String unique = arg(p, "unique");
		mine.remove(unique);
		if (name.equals("addCollectData")) {
			JsonObject vo = collectVO(company(unique, null), unique, p, now());
			mine.put(unique, vo);
		}
		return text("0");
	}

	private static JsonObject collectVO(JsonObject c, String unique, Map<String, String> p, String date) {
		JsonObject vo = new JsonObject();
		vo.addProperty("_id", c == null ? unique : str(c, "Id"));
		vo.addProperty("name", p.containsKey("name") ? arg(p, "name") : c == null ? "" : str(c, "Name"));
		vo.addProperty("provice", p.containsKey("provice") ? arg(p, "provice") : c == null ? "" : str(c, "Province"));
		vo.addProperty("startDate", p.containsKey("startdate") ? arg(p, "startdate") : c == null ? "" : str(c, "StartDate"));
		vo.addProperty("status", p.containsKey("status") ? arg(p, "status") : c == null ? "" : str(c, "Status"));
		vo.addProperty("unique", unique);
		vo.addProperty("creDate", date);
		return vo;
	}

	private Answer getCollectData(Map<String, String> p) {
		JsonObject u = user(p);
		if (u == null) {
			return fail(1, "用户不存在");
		}
		List<JsonObject> mine = new ArrayList<>(collects.getOrDefault(str(u, "id"), new LinkedHashMap<>()).values());
		java.util.Collections.reverse(mine);
		return ok(array(mine));
	}

	private JsonObject timeResult(JsonObject c) {
		JsonObject r = new JsonObject();
		for (String k : new String[] { "Unique", "Name", "OperName", "Status", "Address", "Province" }) {
			r.add(k, c.get(k));
		}
		r.addProperty("Estiblish", str(c, "StartDate").length() >= 10 ? str(c, "StartDate").substring(0, 10) : "");
		r.add("Finanacializs", c.get("Finanacializs"));
		r.add("State", c.get("Status"));
		return r;
	}

	private List<JsonObject> matchCompanies(String key, String province) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject c : companies) {
			if (!key.isEmpty() && (str(c, "Name").contains(key) || str(c, "OperName").contains(key))
					&& inProvince(c, province, "Province")) {
				l.add(timeResult(c));
			}
		}
		return l;
	}

	private Answer companyQuery(Map<String, String> p) {
		return ok(array(page(matchCompanies(arg(p, "key"), arg(p, "province")), 0, 10)));
	}

	// ---- lawsuits and trademarks

	private static List<JsonObject> records(List<JsonObject> from, String key, String province, boolean exact) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject r : from) {
			String name = str(r, "Name");
			if (!key.isEmpty() && (exact ? name.equals(key) : name.contains(key)) && inProvince(r, province, "ProvinceCode")) {
				l.add(copy(r, "ProvinceCode"));
			}
		}
		return l;
	}

	private Answer blistQuery(Map<String, String> p) {
		return ok(array(page(records(dishonest, arg(p, "key"), arg(p, "province"), false), 0, 10)));
	}

	private JsonObject lawSuits(List<JsonObject> d, List<JsonObject> o) {
		JsonObject r = new JsonObject();
		r.add("dishonest", array(d));
		r.add("operatored", array(o));
		return r;
	}

	private Answer lawSuitQuery(Map<String, String> p) {
		List<JsonObject> d = records(dishonest, arg(p, "key"), arg(p, "province"), false);
		List<JsonObject> o = records(operatored, arg(p, "key"), arg(p, "province"), false);
		return d.isEmpty() && o.isEmpty() ? text("NodataAction") : ok(lawSuits(d, o));
	}

	private Answer lawSuitPage(Map<String, String> p) {
		JsonObject c = company(arg(p, "unique"), null);
		String name = c != null ? str(c, "Name") : arg(p, "name");
		List<JsonObject> all = records(dishonest, name, "", true);
		int split = all.size();
		all.addAll(records(operatored, name, "", true));
		int size = Math.max(1, number(p, "pageSize", 10));
		int from = (Math.max(1, number(p, "pageNo", 1)) - 1) * size;
		if (from >= all.size()) {
			return text("NodataAction");
		}
		int to = Math.min(all.size(), from + size);
		return json(lawSuits(all.subList(from, Math.max(from, Math.min(split, to))), all.subList(Math.max(from, split), to)));
	}

	private JsonObject trademark(JsonObject t, boolean detail) {
		JsonObject r = detail ? copy(t) : new JsonObject();
		if (!detail) {
			for (String k : new String[] { "ID", "Name", "Category", "Person", "HasImage", "Flow" }) {
				r.add(k, t.get(k));
			}
			r.addProperty("CategoryId", str(t, "CategoryId"));
		}
		r.addProperty("ImageUrl", t.get("HasImage").getAsBoolean() ? BASE + "tradeMarkImage?id=" + str(t, "ID") : "");
		return r;
	}

	private Answer tradeMarks(Map<String, String> p) {
		JsonArray a = new JsonArray();
		for (JsonObject t : trademarks) {
			if (str(t, "Person").equals(arg(p, "name"))) {
				a.add(trademark(t, false));
			}
		}
		return json(a);
	}

	// ---- real-time query

	private Answer jobAnswer(Job j, int status, String message, List<JsonObject> rows) {
		JsonObject o = object("status", new JsonPrimitive(status));
		o.addProperty("message", message);
		o.addProperty("jobid", j == null ? "" : j.id);
		if (rows != null) {
			o.add("data", array(rows));
		}
		return json(o);
	}

	private Answer searchQuery(Map<String, String> p) {
		Job old = jobs.get(arg(p, "jobId"));
		if (old != null && !arg(p, "validCode").isEmpty()) {
			if (old.code == null || !old.code.equalsIgnoreCase(arg(p, "validCode"))) {
				return jobAnswer(old, 8, "验证码错误", null);
			}
			old.verified = true;
			old.code = null;
			return jobAnswer(old, 1, "正在查询", null);
		}
		String key = arg(p, "key"), province = arg(p, "province");
		if (key.isEmpty()) {
			return jobAnswer(null, -2, "请输入查询条件", null);
		}
		JsonObject city = null;
		for (JsonElement e : data.getAsJsonArray("provinces")) {
			if (str(e.getAsJsonObject(), "Code").equals(province)) {
				city = e.getAsJsonObject();
			}
		}
		if (!province.isEmpty() && (city == null || city.get("Status").getAsInt() == 0)) {
			return jobAnswer(null, 6, "该省份暂不支持实时查询", null);
		}
		Job j = new Job(next("J") + Integer.toHexString(random.nextInt()), key, page(matchCompanies(key, province), 0, 5),
				data.getAsJsonArray("needCode").contains(new JsonPrimitive(province)));
		jobs.put(j.id, j);
		return jobAnswer(j, 1, "正在查询", null);
	}

	private Answer searchResult(String jobId) {
		Job j = jobs.get(jobId);
		if (j == null) {
			return jobAnswer(null, -2, "查询任务不存在", null);
		}
		if (j.needCode && !j.verified) {
			return jobAnswer(j, 7, "请输入验证码", null);
		}
		if (j.rows.isEmpty()) {
			return jobAnswer(j, 3, "未查询到与“" + j.key + "”相关的企业", null);
		}
		if (j.shown < j.rows.size()) {
			int from = j.shown;
			j.shown = Math.min(j.rows.size(), j.shown + 2);
			return jobAnswer(j, 1, "已找到" + j.shown + "家企业", j.rows.subList(from, j.shown));
		}
		return jobAnswer(j, 0, "查询完成", j.rows);
	}

	private Answer queryValidCode(String jobId) {
		Job j = jobs.get(jobId);
		if (j == null) {
			return fail(1, "查询任务不存在");
		}
		String letters = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			code.append(letters.charAt(random.nextInt(letters.length())));
		}
		j.code = code.toString();
		j.images++;
		System.setProperty(BackendServer.CODE + j.id, j.code); // read by tests through BackendServer.validCode
		return ok(object("validCodeURL", new JsonPrimitive(
				"http://app.credit-portal.example/enterprises/new/validCodeImage?jobId=" + j.id + "&n=" + j.images)));
	}

	// ---- comments and community

	private List<JsonObject> commentsOf(String unique) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject c : comments) {
			if (str(c, "enterpriseUnique").equals(unique)) {
				l.add(c);
			}
		}
		l.sort(Comparator.comparing((JsonObject c) -> str(c, "date")).reversed());
		return l;
	}

	private JsonObject author(JsonObject o) {
		JsonObject u = find(users, "id", str(o, "userId"));
		JsonObject r = copy(o, "userId", "category", "password");
		r.addProperty("name", u == null ? "" : str(u, "name"));
		r.addProperty("photoUrl", u == null ? "" : str(u, "photo_url"));
		return r;
	}

	private Answer getComments(Map<String, String> p) {
		JsonArray a = new JsonArray();
		for (JsonObject c : commentsOf(arg(p, "unique"))) {
			JsonObject r = author(c);
			JsonObject company = company(str(c, "enterpriseUnique"), null);
			if (!r.has("enterpriseName")) {
				r.addProperty("enterpriseName", company == null ? "" : str(company, "Name"));
			}
			a.add(r);
		}
		return ok(a);
	}

	private String refuse(JsonObject u, String text) {
		if (u == null) {
			return "请先登录";
		}
		if (u.get("accountStatus").getAsInt() == 3) {
			return "账号已被禁用";
		}
		return text.isEmpty() ? "内容不能为空" : null;
	}

	private Answer addComment(Map<String, String> p) {
		JsonObject u = find(users, "id", arg(p, "userId"));
		String why = refuse(u, arg(p, "content"));
		if (why != null) {
			return fail(u != null && u.get("accountStatus").getAsInt() == 3 ? 3 : 1, why);
		}
		JsonObject company = company(arg(p, "unique"), null);
		JsonObject c = new JsonObject();
		c.addProperty("_id", next("C"));
		c.addProperty("content", arg(p, "content"));
		c.addProperty("date", now());
		c.addProperty("enterpriseName", company != null ? str(company, "Name") : arg(p, "companyName"));
		c.addProperty("enterpriseUnique", arg(p, "unique"));
		c.addProperty("userId", str(u, "id"));
		comments.add(c);
		return ok(author(c));
	}

	private JsonObject thread(JsonObject t, boolean withReplys) {
		JsonObject r = author(t);
		JsonArray replys = new JsonArray();
		if (withReplys) {
			t.getAsJsonArray("replys").forEach(e -> replys.add(author(e.getAsJsonObject())));
		}
		r.add("replys", replys);
		r.addProperty("replysCount", t.getAsJsonArray("replys").size());
		return r;
	}

	private Answer getThreads(Map<String, String> p) {
		String type = arg(p, "type"), userId = arg(p, "userId"), keyword = arg(p, "keyword");
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject t : threads) {
			boolean replied = false;
			for (JsonElement e : t.getAsJsonArray("replys")) {
				replied |= str(e.getAsJsonObject(), "userId").equals(userId);
			}
			boolean mine = type.equals("2") ? str(t, "userId").equals(userId) : !type.equals("3") || replied;
			if (str(t, "category").equals(arg(p, "category")) && mine && str(t, "toptic").contains(keyword)) {
				l.add(t);
			}
		}
		l.sort(Comparator.comparing((JsonObject t) -> str(t, "createdDate")).reversed());
		JsonArray a = new JsonArray();
		page(l, number(p, "page", 0), 10).forEach(t -> a.add(thread(t, false)));
		return ok(a);
	}

	private Answer getThreadDetail(Map<String, String> p) {
		JsonObject t = find(threads, "id", arg(p, "threadId"));
		if (t == null) {
			return fail(1, "帖子不存在");
		}
		if (!"0".equals(p.get("view"))) {
			t.addProperty("viewCount", t.get("viewCount").getAsInt() + 1);
		}
		return ok(thread(t, true));
	}

	private Answer addReply(Map<String, String> p) {
		JsonObject u = find(users, "id", arg(p, "userId")), t = find(threads, "id", arg(p, "threadId"));
		String why = t == null ? "帖子不存在" : refuse(u, arg(p, "content"));
		if (why != null) {
			return fail(u != null && u.get("accountStatus").getAsInt() == 3 ? 3 : 1, why);
		}
		JsonObject r = new JsonObject();
		r.addProperty("id", next("R"));
		r.addProperty("userId", str(u, "id"));
		r.addProperty("createdDate", now());
		r.addProperty("content", arg(p, "content"));
		t.getAsJsonArray("replys").add(r);
		return ok(author(r));
	}

	private Answer likeThread(Map<String, String> p) {
		JsonObject u = find(users, "id", arg(p, "userId")), t = find(threads, "id", arg(p, "threadId"));
		if (u == null || t == null) {
			return fail(1, u == null ? "请先登录" : "帖子不存在");
		}
		if (!likes.add(str(t, "id") + "/" + str(u, "id"))) {
			return fail(2, "已赞过");
		}
		t.addProperty("favoutCount", t.get("favoutCount").getAsInt() + 1);
		return ok(t.get("favoutCount"));
	}

	// ---- version and the web home page

	private Answer checkVersion(Map<String, String> p) {
		JsonObject v = data.getAsJsonObject("version");
		int code = number(p, "versionCode", 0);
		JsonObject o = new JsonObject();
		o.addProperty("islatestversion", code >= v.get("versionCode").getAsInt() ? "Y" : "N");
		o.addProperty("forceupdate", code < v.get("minVersionCode").getAsInt() ? "1" : "0");
		o.addProperty("url", BASE + "download?file=iCredit.apk");
		o.addProperty("content", str(v, "content"));
		o.addProperty("versionName", str(v, "versionName"));
		return json(o);
	}

	private synchronized String homePage() {
		StringBuilder rows = new StringBuilder();
		for (JsonElement e : data.getAsJsonArray("provinces")) {
			int n = matchCompanies("公司", str(e.getAsJsonObject(), "Code")).size();
			if (n > 0) {
				rows.append("<li>").append(str(e.getAsJsonObject(), "ProvinceName")).append("：").append(n).append(" 家企业</li>");
			}
		}
		List<JsonObject> latest = new ArrayList<>(companies);
		latest.sort(Comparator.comparing((JsonObject c) -> str(c, "UpdateTime")).reversed());
		StringBuilder news = new StringBuilder();
		page(latest, 0, 3).forEach(c -> news.append("<li>").append(str(c, "Name")).append("（").append(str(c, "UpdateTime"), 0, 10).append(" 更新）</li>"));
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>企业信用查询</title></head><body>"
				+ "<h3>企业信用查询</h3><p>可查询省份</p><ul>" + rows + "</ul><p>最近更新</p><ul>" + news + "</ul>"
				+ "<p>页面版本 " + data.get("homeVersion").getAsInt() + "</p></body></html>";
	}
}
