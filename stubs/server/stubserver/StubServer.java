// Stand-in for the app's backend (the real server can't be had): a small working replacement
// written from the app's callers. Plain JDK HTTP server, state in memory (Store, seeded from
// seed.txt); POST /<Api constant> answers JSON in the shape json.PullUtil reads, GET serves the
// about, notice and news pages and the uploaded pictures.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import stubserver.Store.Apply;
import stubserver.Store.Booth;
import stubserver.Store.Collect;
import stubserver.Store.Company;
import stubserver.Store.Fair;
import stubserver.Store.Feedback;
import stubserver.Store.Job;
import stubserver.Store.News;
import stubserver.Store.Person;

public class StubServer {

	static final int PAGE = 10;
	/** Booths one company may hold or have booked at one fair. */
	static final int MAX_BOOTHS = 3;

	private final HttpServer server;
	private final Store st = new Store();
	private final Random random = new Random();

	private StubServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public static StubServer start(int port) {
		try {
			StubServer s = new StubServer(port);
			s.server.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stub server: http://127.0.0.1:" + s.port() + "/");
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/";
			if (ex.getRequestMethod().equals("GET") || ex.getRequestMethod().equals("HEAD")) {
				get(ex, path.substring(1), base);
				return;
			}
			Map<String, String> p = form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
			Map<String, Object> reply;
			synchronized (st) {
				reply = post(path.substring(1), p, base);
			}
			if (reply == null) {
				send(ex, 404, "text/plain; charset=utf-8", "no such endpoint".getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json; charset=utf-8", json(reply).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n = in.read(buf); n > 0; n = in.read(buf)) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = ex.getRequestMethod().equals("HEAD");
		ex.sendResponseHeaders(code, head ? -1 : body.length);
		OutputStream o = ex.getResponseBody();
		if (!head) {
			o.write(body);
		}
		o.close();
	}

	/** application/x-www-form-urlencoded, UTF-8; empty pairs (a trailing "&") are skipped. */
	static Map<String, String> form(String body) {
		Map<String, String> m = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int i = pair.indexOf('=');
			m.put(decode(i < 0 ? pair : pair.substring(0, i)), decode(i < 0 ? "" : pair.substring(i + 1)));
		}
		return m;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private void get(HttpExchange ex, String path, String base) throws IOException {
		byte[] body = null;
		String type = "text/html; charset=utf-8";
		synchronized (st) {
			if (path.equals("about.html")) {
				body = page("关于我们", "本平台为企业提供职位发布、简历搜索、人才邀请和招聘会展位预定等服务。"
						+ "目前共有" + st.companies.size() + "家企业入驻，" + st.persons.size() + "份求职简历。").getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("notice.html")) {
				body = page("注册须知", "1. 请如实填写单位名称、证照类型和证照号码，一个证照号码只能注册一个账号。<br>"
						+ "2. 注册成功后须上传证照图片，审核通过后方可登录。<br>"
						+ "3. 发布的职位信息须真实合法，不得含有歧视性内容。").getBytes(StandardCharsets.UTF_8);
			} else if (path.startsWith("news/") && path.endsWith(".html")) {
				for (News n : st.news) {
					if (path.equals("news/" + n.id + ".html")) {
						body = page(n.title, esc(n.date) + "<br><br>" + esc(n.text)).getBytes(StandardCharsets.UTF_8);
					}
				}
			} else if (st.pictures.containsKey(path)) {
				body = st.pictures.get(path);
				type = png(body) ? "image/png" : "image/jpeg";
			}
		}
		if (body == null) {
			send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, type, body);
		}
	}

	private static String page(String title, String html) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
				+ esc(title) + "</h3><p>" + html + "</p></body></html>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static boolean png(byte[] b) {
		return b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
	}

	/** Stores a posted Base64 picture ("+" arrives as the text %2B) and answers its path, or null. */
	private String picture(String data, String prefix) {
		byte[] b;
		try {
			b = Base64.getMimeDecoder().decode(data.replace("%2B", "+").replace(' ', '+'));
		} catch (IllegalArgumentException e) {
			return null;
		}
		if (b.length == 0) {
			return null;
		}
		String path = "pic/" + prefix + st.newId() + (png(b) ? ".png" : ".jpg");
		st.pictures.put(path, b);
		return path;
	}

	// ---------------------------------------------------------------- JSON

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static String json(Object o) {
		StringBuilder sb = new StringBuilder();
		write(sb, o);
		return sb.toString();
	}

	private static void write(StringBuilder sb, Object o) {
		if (o instanceof Map) {
			sb.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				sb.append(sep);
				sep = ",";
				write(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
			}
			sb.append('}');
		} else if (o instanceof List) {
			sb.append('[');
			String sep = "";
			for (Object e : (List<?>) o) {
				sb.append(sep);
				sep = ",";
				write(sb, e);
			}
			sb.append(']');
		} else {
			String s = o == null ? "" : String.valueOf(o);
			sb.append('"');
			for (char c : s.toCharArray()) {
				if (c == '"' || c == '\\') {
					sb.append('\\').append(c);
				} else if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
			sb.append('"');
		}
	}

	private static Map<String, Object> result(Object r) {
		return obj("result", String.valueOf(r));
	}

	// ---------------------------------------------------------------- helpers

	private static String v(Map<String, String> p, String k) {
		String s = p.get(k);
		return s == null ? "" : s.trim();
	}

	private static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	private static <T> List<T> page(List<T> all, String page, int size) {
		int from = (Math.max(num(page, 1), 1) - 1) * size;
		return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
	}

	private static List<String> ids(String s) {
		List<String> l = new ArrayList<String>();
		for (String id : s.split(",")) {
			if (!id.trim().isEmpty()) {
				l.add(id.trim());
			}
		}
		return l;
	}

	private List<Object> jobRows(String company) {
		List<Object> l = new ArrayList<Object>();
		for (Job j : st.jobsOf(company)) {
			l.add(obj("ACB210", j.id, "AAB001", j.company, "CCA113", j.name, "ACB21R", j.count,
					"ECC034", st.name("tab_salary", j.salary), "ACB208", j.secret, "CCPR05", j.booth));
		}
		return l;
	}

	private Map<String, Object> jobsReply(Object result, String company) {
		Map<String, Object> m = result(result);
		m.put("list", jobRows(company));
		return m;
	}

	private int count(String company, boolean invite) {
		int n = 0;
		for (Apply a : st.applies) {
			if (a.company.equals(company) && a.invite == invite) {
				n++;
			}
		}
		return n;
	}

	private int collected(String company) {
		int n = 0;
		for (Collect c : st.collects) {
			if (c.company.equals(company)) {
				n++;
			}
		}
		return n;
	}

	private Map<String, Object> personRow(Person p, String date) {
		return obj("AAC001", p.id, "AAC003", p.name, "AAC004", p.sex, "AAC011", st.name("tab_education", p.edu),
				"CCA113", p.job, "AAE036", date);
	}

	/** Reads a job's fields from a request (ADD_UPDATE_JOB, QUICK_RELEASE); false when a field is bad. */
	private boolean jobFields(Job j, Map<String, String> p) {
		if (v(p, "CCA113").isEmpty() || num(v(p, "ACB21R"), 0) <= 0) {
			return false;
		}
		String[][] codes = { { "BCA111", "tab_craft" }, { "AAC011", "tab_education" }, { "ACC034", "tab_salary" },
				{ "ACC217", "tab_workyears" } };
		for (String[] c : codes) {
			String code = v(p, c[0]);
			if (!code.isEmpty() && !st.isCode(c[1], code) && !st.dict.isEmpty()) {
				return false;
			}
		}
		j.name = v(p, "CCA113");
		j.count = String.valueOf(num(v(p, "ACB21R"), 0));
		j.category = v(p, "BCA111").isEmpty() ? j.category : v(p, "BCA111");
		j.edu = v(p, "AAC011").isEmpty() ? j.edu : v(p, "AAC011");
		j.salary = v(p, "ACC034").isEmpty() ? j.salary : v(p, "ACC034");
		j.years = v(p, "ACC217").isEmpty() ? j.years : v(p, "ACC217");
		j.desc = p.containsKey("CCA114") ? v(p, "CCA114") : j.desc;
		return true;
	}

	// ---------------------------------------------------------------- endpoints

	private Map<String, Object> post(String name, Map<String, String> p, String base) {
		switch (name) {
		case "LOGIN": {
			Company c = null;
			for (Company x : st.companies) {
				if (x.username.equals(v(p, "user"))) {
					c = x;
				}
			}
			if (c == null) {
				return result(-4);
			}
			if (!c.password.equals(v(p, "password"))) {
				return result(-1);
			}
			if (c.needPhoto) {
				return result(-2); // registered, licence photo not uploaded yet
			}
			int fairs = 0, booked = 0;
			for (Fair f : st.fairs) {
				if (f.dates.get(f.dates.size() - 1).compareTo(Store.today()) >= 0) {
					fairs++;
				}
			}
			for (Booth b : st.booths) {
				if (b.company.equals(c.id) && b.state == 2) {
					booked++;
				}
			}
			Map<String, Object> m = obj("result", "1", "CCMU01", c.mid, "AAB001", c.id, "AAB004", c.name,
					"FBZ", String.valueOf(st.jobsOf(c.id).size()), "ZWSQ", String.valueOf(count(c.id, false)),
					"ZPH", String.valueOf(fairs), "BOOTH", String.valueOf(booked),
					"RRCOUNT", String.valueOf(collected(c.id)), "YQCOUNT", String.valueOf(count(c.id, true)),
					"CCMU15", c.pic, "weburl", base);
			m.put("list", jobRows(c.id));
			return m;
		}
		case "COMS_REGISTER": {
			String[] need = { "AAB004", "AAB006", "AAB007", "AAB010", "AAB011", "AAE139" };
			for (String k : need) {
				if (v(p, k).isEmpty()) {
					return result(-1);
				}
			}
			if (!v(p, "AAE139").matches("1\\d{10}")) {
				return result(0);
			}
			if (!st.isCode("tab_ucttype", v(p, "AAB006")) && !st.dict.isEmpty()) {
				return result(-20);
			}
			for (Company x : st.companies) {
				if (x.licence.equalsIgnoreCase(v(p, "AAB007"))) {
					return result(-2);
				}
			}
			Company c = new Company();
			c.id = st.newId();
			c.mid = st.newId();
			c.username = "qy" + c.id;
			c.password = String.format("%06d", random.nextInt(1000000));
			c.name = v(p, "AAB004");
			c.uctType = v(p, "AAB006");
			c.licence = v(p, "AAB007");
			c.from = v(p, "AAB010");
			c.to = v(p, "AAB011");
			c.mobile = v(p, "AAE139");
			c.phone = c.mobile;
			c.needPhoto = true;
			st.companies.add(c);
			return obj("result", c.id, "username", c.username, "password", c.password, "picnooff", "1");
		}
		case "FIND_PASSWORD": {
			for (Company c : st.companies) {
				if (c.mobile.equals(v(p, "AAE139")) && c.licence.equalsIgnoreCase(v(p, "AAB007"))) {
					return obj("result", "1", "username", c.username, "password", c.password);
				}
			}
			return result(0);
		}
		case "UPLOAD_PIC": {
			Company c = null;
			for (Company x : st.companies) {
				if (x.licence.equalsIgnoreCase(v(p, "zzhm"))) {
					c = x;
				}
			}
			String path = c == null ? null : picture(v(p, "zzpicdata"), "licence");
			if (path == null) {
				return result(-1);
			}
			c.licencePic = path;
			c.needPhoto = false;
			return obj("result", "1", "url", base + path);
		}
		case "ABOUT_US":
			return obj("weburl", base, "gywm", "about.html", "grzcxz", "notice.html");
		case "GET_COMPANY_DATE": {
			Company c = st.company(v(p, "baseid"));
			if (c == null) {
				return obj();
			}
			return obj("AAB004", c.name, "AAB007", c.licence, "AAB056", st.name("tab_scope", c.size), "AAB056N", c.size,
					"AAB019", st.name("tab_character", c.nature), "AAB019N", c.nature, "AAB040", c.address,
					"AAE004", c.contact, "AAE005", c.phone, "AAB015", c.tel, "ACB206", c.intro, "ACB205", c.bus);
		}
		case "UODATE_COMPANY_DATE": {
			Company c = st.company(v(p, "baseid"));
			if (c == null) {
				return result(-1);
			}
			String size = v(p, "AAB056"), nature = v(p, "AAB019");
			if ((!size.isEmpty() && !st.isCode("tab_scope", size) || !nature.isEmpty() && !st.isCode("tab_character", nature))
					&& !st.dict.isEmpty()) {
				return result(0);
			}
			c.size = size.isEmpty() ? c.size : size;
			c.nature = nature.isEmpty() ? c.nature : nature;
			c.address = v(p, "AAB040");
			c.intro = v(p, "ACB206");
			c.bus = v(p, "ACB205");
			c.phone = v(p, "AAE005").isEmpty() ? c.phone : v(p, "AAE005");
			return result(1);
		}
		case "UP_LOADPICTURE": {
			Company c = st.companyByMid(v(p, "mid"));
			String path = c == null ? null : picture(v(p, "picdata"), "cover");
			if (path == null) {
				return result(-1);
			}
			c.pic = path;
			return obj("result", "1", "url", base + path);
		}
		case "GET_MAP_POINT": {
			Company c = st.companyByMid(v(p, "mid"));
			if (c == null || !c.mapSaved) {
				return obj("CABQ01", "0", "CABQ02", "", "CABQ03", "", "CABQ04", "");
			}
			return obj("CABQ01", "1", "CABQ02", c.lng, "CABQ03", c.lat, "CABQ04", String.valueOf(c.zoom));
		}
		case "UPDATE_MAP_POINT": {
			Company c = st.companyByMid(v(p, "mid"));
			try {
				double lat = Double.parseDouble(v(p, "lat")), lng = Double.parseDouble(v(p, "lng"));
				float zoom = Float.parseFloat(v(p, "zoom"));
				if (c == null || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
					return result(0);
				}
				c.lat = String.valueOf(lat);
				c.lng = String.valueOf(lng);
				c.zoom = (int) zoom;
				c.mapSaved = true;
				return result(1);
			} catch (NumberFormatException e) {
				return result(0);
			}
		}
		case "ADD_UPDATE_JOB": {
			Company c = st.company(v(p, "baseid"));
			if (c == null) {
				return result(-1);
			}
			Job j = v(p, "jobid").isEmpty() ? new Job() : st.job(v(p, "jobid"));
			if (j == null || j.company != null && !j.company.equals(c.id)) {
				return jobsReply(-1, c.id);
			}
			if (!jobFields(j, p)) {
				return jobsReply(-1, c.id);
			}
			j.end = v(p, "AAE031");
			j.contact = v(p, "AAE004");
			j.phone = v(p, "AAE005");
			j.address = v(p, "AAB040");
			if (j.company == null) {
				j.id = st.newId();
				j.company = c.id;
				st.jobs.add(j);
			}
			return jobsReply(1, c.id);
		}
		case "QY_JOB_INFO": {
			Job j = st.job(v(p, "jobid"));
			Company c = st.companyByMid(v(p, "mid"));
			if (j == null || c == null || !j.company.equals(c.id)) {
				return result(0);
			}
			return obj("result", "1", "CCA113", j.name, "BCA112", st.name("tab_craft", j.category), "BCA111", j.category,
					"ACB21R", j.count, "AAE031", j.end, "AAC011", st.name("tab_education", j.edu), "AAC011N", j.edu,
					"ACC034", st.name("tab_salary", j.salary), "ACC034N", j.salary,
					"ACC217", st.name("tab_workyears", j.years), "ACC217N", j.years, "CCA114", j.desc,
					"AAE004", j.contact, "AAE005", j.phone, "ACB204", j.address);
		}
		case "SET_JOB_STATUS": {
			Job j = st.job(v(p, "jobid"));
			String sup = v(p, "sup");
			if (j == null || !j.company.equals(v(p, "baseid")) || !(sup.equals("y") || sup.equals("n"))) {
				return jobsReply(0, v(p, "baseid"));
			}
			j.secret = sup.equals("y") ? "y" : "0";
			return jobsReply(1, j.company);
		}
		case "DELETE_JOBS": {
			Job j = st.job(v(p, "jobid"));
			if (j == null || !j.company.equals(v(p, "baseid"))) {
				return jobsReply(0, v(p, "baseid"));
			}
			st.jobs.remove(j);
			return jobsReply(1, j.company);
		}
		case "GET_RECEIVED":
		case "GET_APPLY": {
			List<Apply> l = new ArrayList<Apply>();
			for (Apply a : st.applies) {
				if (a.company.equals(v(p, "baseid")) && a.invite == name.equals("GET_APPLY")) {
					l.add(a);
				}
			}
			l.sort(Comparator.comparing((Apply a) -> a.date).reversed());
			List<Object> rows = new ArrayList<Object>();
			for (Apply a : page(l, v(p, "page"), PAGE)) {
				Person ps = st.person(a.person);
				Map<String, Object> row = personRow(ps, a.date);
				row.put("ACC220", a.id);
				row.put("CCA113", a.jobName);
				rows.add(row);
			}
			return obj("result", String.valueOf(l.size()), "list", rows);
		}
		case "DEL_APPLY":
		case "DEL_RESUME": {
			List<String> ids = ids(v(p, "ids"));
			int n = 0;
			if (name.equals("DEL_APPLY")) {
				for (Apply a : new ArrayList<Apply>(st.applies)) {
					if (a.company.equals(v(p, "baseid")) && ids.contains(a.id)) {
						st.applies.remove(a);
						n++;
					}
				}
			} else {
				for (Collect c : new ArrayList<Collect>(st.collects)) {
					if (c.company.equals(v(p, "baseid")) && ids.contains(c.id)) {
						st.collects.remove(c);
						n++;
					}
				}
			}
			return obj("result", n > 0 ? "1" : "0", "sucess", String.valueOf(n), "fail", String.valueOf(ids.size() - n));
		}
		case "COMPANY_RESUME_LIST": {
			List<Collect> l = new ArrayList<Collect>();
			for (Collect c : st.collects) {
				Person ps = st.person(c.person);
				if (c.company.equals(v(p, "baseid")) && matches(ps, v(p, "keywords"))) {
					l.add(c);
				}
			}
			l.sort(Comparator.comparing((Collect c) -> c.date).reversed());
			List<Object> rows = new ArrayList<Object>();
			for (Collect c : page(l, v(p, "page"), PAGE)) {
				Map<String, Object> row = personRow(st.person(c.person), c.date);
				row.remove("AAC001");
				row.put("CCPG01", c.id);
				row.put("CCMP01", c.person);
				rows.add(row);
			}
			return obj("result", String.valueOf(l.size()), "list", rows);
		}
		case "GET_RESUME_LIST": {
			String cat = v(p, "jobids"), edu = v(p, "dipid");
			int days = num(v(p, "pubdate"), 0);
			String since = LocalDate.now().minusDays(days).toString();
			List<Person> l = new ArrayList<Person>();
			for (Person ps : st.persons) {
				if ((cat.isEmpty() || cat.equals("00") || ps.category.equals(cat))
						&& (edu.isEmpty() || edu.equals("00") || ps.edu.equals(edu))
						&& (days <= 0 || ps.date.compareTo(since) >= 0) && matches(ps, v(p, "keywords"))) {
					l.add(ps);
				}
			}
			l.sort(Comparator.comparing((Person ps) -> ps.date).reversed());
			List<Object> rows = new ArrayList<Object>();
			for (Person ps : page(l, v(p, "page"), Math.max(num(v(p, "pagnum"), PAGE), 1))) {
				Map<String, Object> row = personRow(ps, ps.date);
				row.put("NUM", String.valueOf(l.size()));
				rows.add(row);
			}
			return obj("result", String.valueOf(l.size()), "list", rows);
		}
		case "PREVIEW_RESUME": {
			Person ps = st.person(v(p, "baseid"));
			List<Object> groups = new ArrayList<Object>(), children = new ArrayList<Object>();
			if (ps != null) {
				String[][] g = {
						{ "基本信息", "姓名", ps.name, "性别", ps.sex, "出生年月", ps.birth, "学历",
								st.name("tab_education", ps.edu), "联系电话", ps.phone, "现居住地", ps.address },
						{ "求职意向", "期望职位", ps.job, "职位类别", st.name("tab_craft", ps.category), "期望薪资",
								st.name("tab_salary", ps.salary), "工作年限", st.name("tab_workyears", ps.years), "更新时间", ps.date },
						{ "工作经历", "经历", ps.work, "技能", ps.keywords },
						{ "自我评价", "评价", ps.self } };
				for (String[] grp : g) {
					Map<String, Object> info = personRow(ps, ps.date);
					info.keySet().retainAll(Arrays.asList("AAC003", "AAC004", "AAC011"));
					info.put("title", grp[0]);
					info.put("AAE005", ps.phone);
					groups.add(info);
					List<Object> rows = new ArrayList<Object>();
					for (int i = 1; i + 1 < grp.length; i += 2) {
						rows.add(obj("NAME", grp[i], "VALUE", grp[i + 1]));
					}
					children.add(rows);
				}
			}
			return obj("mGroupData", groups, "mChildData", children);
		}
		case "COLLECT_RESUME": {
			Company c = st.companyByMid(v(p, "mid"));
			List<String> ids = ids(v(p, "down_id"));
			int ok = 0;
			for (String id : ids) {
				boolean had = false;
				for (Collect x : st.collects) {
					had |= c != null && x.company.equals(c.id) && x.person.equals(id);
				}
				if (c != null && !had && st.person(id) != null) {
					Collect x = new Collect();
					x.id = st.newId();
					x.company = c.id;
					x.person = id;
					x.date = Store.today();
					st.collects.add(x);
					ok++;
				}
			}
			return obj("result", ok > 0 ? "1" : "0", "sucess", String.valueOf(ok), "fail", String.valueOf(ids.size() - ok));
		}
		case "ADD_APPLY": {
			Company c = st.companyByMid(v(p, "mid"));
			Job j = st.job(v(p, "jid"));
			List<String> ids = ids(v(p, "baseid"));
			int ok = 0;
			for (String id : ids) {
				boolean had = false;
				for (Apply x : st.applies) {
					had |= c != null && x.invite && x.company.equals(c.id) && x.person.equals(id) && x.job.equals(v(p, "jid"));
				}
				if (c != null && j != null && j.company.equals(c.id) && !had && st.person(id) != null) {
					Apply a = new Apply();
					a.id = st.newId();
					a.company = c.id;
					a.person = id;
					a.job = j.id;
					a.jobName = j.name;
					a.date = Store.today();
					a.info = v(p, "info");
					a.invite = true;
					st.applies.add(a);
					ok++;
				}
			}
			return obj("result", ok > 0 ? "1" : "0", "sucess", String.valueOf(ok), "fail", String.valueOf(ids.size() - ok));
		}
		case "FAIR_LIST": {
			List<Object> rows = new ArrayList<Object>();
			for (Fair f : st.fairs) {
				String time = f.dates.get(0) + (f.dates.size() > 1 ? " 至 " + f.dates.get(f.dates.size() - 1) : "") + " " + f.hours;
				rows.add(obj("ACB330", f.id, "ACB331", f.name, "ACB333", time, "ACB335N", f.type, "ACD202", f.organiser,
						"ADDRESS", f.address, "BUS", f.bus, "AAE005", f.phone));
			}
			return obj("result", String.valueOf(rows.size()), "list", rows);
		}
		case "BOOKING_JOB_FAIR": {
			Fair f = st.fair(v(p, "id"));
			List<Object> places = new ArrayList<Object>(), dates = new ArrayList<Object>(), main = new ArrayList<Object>(),
					booths = new ArrayList<Object>();
			if (f != null) {
				for (String[] pl : f.places) {
					places.add(obj("ACD250", pl[0], "ACD253", pl[1]));
				}
				for (String d : f.dates) {
					dates.add(obj("date", d));
				}
				main.add(obj("ACB331", f.name));
				List<Booth> all = new ArrayList<Booth>(st.booths);
				all.sort(Comparator.comparing((Booth b) -> b.date).thenComparing(b -> b.number));
				for (Booth b : all) {
					if (b.fair.equals(f.id) && (v(p, "pid").isEmpty() || b.place.equals(v(p, "pid")))
							&& (v(p, "riqi").isEmpty() || b.date.equals(v(p, "riqi")))) {
						Company c = st.company(b.company);
						booths.add(obj("ACE201", b.number, "CCZY01", b.id, "ECZY05", b.state == 0 ? "1" : "0",
								"AAB004", c == null ? "" : c.name, "CCZY13", b.state == 0 ? "空闲" : b.state == 1 ? "预留" : "已预订",
								"AAE036", b.date));
					}
				}
			}
			return obj("place", places, "date", dates, "main", main, "booth", booths);
		}
		case "BOOK_SAVE": {
			Booth b = st.booth(v(p, "id"));
			if (v(p, "baseid").isEmpty()) { // leaving the jobs screen: release a hold never confirmed
				if (b != null && b.state == 1) {
					b.state = 0;
					b.company = "";
					return result(1);
				}
				return result(0);
			}
			Company c = st.company(v(p, "baseid"));
			if (c == null) {
				return result(-6);
			}
			if (b == null || b.date.compareTo(LocalDate.now().plusDays(1).toString()) <= 0) {
				return result(-2); // booking of a day closes the day before
			}
			if (st.fair(b.fair).members && !c.member) {
				return result(-5);
			}
			if (b.state == 2) {
				return result(-3);
			}
			if (b.state == 1) {
				return result(b.company.equals(c.id) ? 1 : -4);
			}
			int held = 0;
			for (Booth x : st.booths) {
				if (x.fair.equals(b.fair) && x.company.equals(c.id)) {
					held++;
				}
			}
			if (held >= MAX_BOOTHS) {
				return result(-1);
			}
			b.state = 1;
			b.company = c.id;
			return result(1);
		}
		case "QUICK_LIST": {
			List<Object> rows = new ArrayList<Object>();
			for (Job j : st.jobsOf(v(p, "baseid"))) {
				rows.add(obj("ACB210", j.id, "CCA113", j.name, "ACB21R", j.count, "ECC034", st.name("tab_salary", j.salary)));
			}
			return obj("result", String.valueOf(rows.size()), "list", rows);
		}
		case "QUICK_RELEASE": {
			Company c = st.company(v(p, "baseid"));
			Booth b = st.booth(v(p, "boothid"));
			if (c == null || b == null || b.state == 0 || !b.company.equals(c.id)) {
				return result(0);
			}
			List<Job> chosen = new ArrayList<Job>();
			if (!v(p, "jid").isEmpty()) {
				for (String id : ids(v(p, "jid"))) {
					Job j = st.job(id);
					if (j != null && j.company.equals(c.id)) {
						chosen.add(j);
					}
				}
			} else {
				Job j = new Job();
				if (jobFields(j, p)) {
					j.id = st.newId();
					j.company = c.id;
					j.end = b.date;
					j.contact = c.contact;
					j.phone = c.phone;
					j.address = c.address;
					st.jobs.add(j);
					chosen.add(j);
				}
			}
			if (chosen.isEmpty()) {
				return result(0);
			}
			for (Job j : chosen) {
				j.booth = b.id;
			}
			b.state = 2;
			return result(1);
		}
		case "GET_INFOS": {
			List<News> l = new ArrayList<News>();
			for (News n : st.news) {
				if (v(p, "types").isEmpty() || n.type.equals(v(p, "types"))) {
					l.add(n);
				}
			}
			l.sort(Comparator.comparing((News n) -> n.date).reversed());
			List<Object> rows = new ArrayList<Object>();
			for (News n : page(l, v(p, "page"), Math.max(num(v(p, "pagenum"), PAGE), 1))) {
				rows.add(obj("infourl", base + "news/", "CAND01", n.id + ".html", "CAND02", n.title, "AAE036", n.date));
			}
			return obj("result", String.valueOf(l.size()), "list", rows);
		}
		case "FEEDBACK_ADD": {
			if (st.company(v(p, "AAB001")) == null) {
				return result(-1);
			}
			if (v(p, "zt").isEmpty() || v(p, "nr").isEmpty()) {
				return result(0);
			}
			Feedback fb = new Feedback();
			fb.company = v(p, "AAB001");
			fb.subject = v(p, "zt");
			fb.text = v(p, "nr");
			fb.date = Store.today();
			st.feedbacks.add(fb);
			return result(st.feedbacks.size());
		}
		default:
			return null;
		}
	}

	/** Every blank-separated keyword is found in the person's name, job, category, keywords or experience. */
	private boolean matches(Person ps, String keywords) {
		if (ps == null) {
			return false;
		}
		String text = (ps.name + " " + ps.job + " " + st.name("tab_craft", ps.category) + " " + ps.keywords + " " + ps.work)
				.toLowerCase();
		for (String k : keywords.toLowerCase().split("\\s+")) {
			if (!k.isEmpty() && !text.contains(k)) {
				return false;
			}
		}
		return true;
	}
}
