// Stand-in for the app's backend (the real server can't be had): the stub server's state, kept in
// memory, seeded from seed.txt beside this file, with the dictionary codes the app's pickers use.
package stubserver;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

	static final String DICTIONARY = "src/main/res/raw/dictionary.txt";
	static final String SEED = "stubs/server/stubserver/seed.txt";

	static class Company {
		String id, mid, username, password, name, uctType, licence, from, to, mobile;
		String size = "", nature = "", address = "", contact = "", phone = "", tel = "", intro = "", bus = "";
		String pic = "", licencePic = "", lat = "", lng = "";
		int zoom;
		boolean member, needPhoto, mapSaved;
	}

	static class Job {
		String id, company, name, category = "", count = "", end = "", edu = "", salary = "", years = "", desc = "";
		String contact = "", phone = "", address = "", secret = "0", booth = "";
	}

	static class Person {
		String id, name, sex, birth, edu, category, job, salary, years, date, phone, address, keywords, work, self;
	}

	/** An ACC220 row: an application the company received, or an invitation it sent. */
	static class Apply {
		String id, company, person, job, jobName, date, info = "";
		boolean invite;
	}

	static class Collect {
		String id, company, person, date;
	}

	static class Fair {
		String id, name, type, organiser, address, bus, phone, hours;
		boolean members;
		int perDay;
		List<String[]> places = new ArrayList<String[]>(); // {ACD250, ACD253, prefix}
		List<String> dates = new ArrayList<String>();
	}

	/** state: 0 free, 1 held (not confirmed), 2 booked. */
	static class Booth {
		String id, fair, place, date, number, company = "";
		int state;
	}

	static class News {
		String id, type, date, title, text;
	}

	static class Feedback {
		String company, subject, text, date;
	}

	final Map<String, Map<String, String>> dict = new HashMap<String, Map<String, String>>();
	final List<Company> companies = new ArrayList<Company>();
	final List<Job> jobs = new ArrayList<Job>();
	final List<Person> persons = new ArrayList<Person>();
	final List<Apply> applies = new ArrayList<Apply>();
	final List<Collect> collects = new ArrayList<Collect>();
	final List<Fair> fairs = new ArrayList<Fair>();
	final List<Booth> booths = new ArrayList<Booth>();
	final List<News> news = new ArrayList<News>();
	final List<Feedback> feedbacks = new ArrayList<Feedback>();
	final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
	private int nextId = 20001;

	Store() {
		loadDictionary();
		loadSeed();
	}

	String newId() {
		return String.valueOf(nextId++);
	}

	static String today() {
		return LocalDate.now().toString();
	}

	static String day(String offset) {
		return LocalDate.now().plusDays(Long.parseLong(offset.replace("+", "").trim())).toString();
	}

	/** The name of a dictionary code ("" when unknown). */
	String name(String table, String code) {
		Map<String, String> t = dict.get(table);
		String n = t == null || code == null ? null : t.get(code);
		return n == null ? "" : n;
	}

	boolean isCode(String table, String code) {
		Map<String, String> t = dict.get(table);
		return t != null && code != null && t.containsKey(code);
	}

	/** The code of a dictionary name (the text itself when it is no name of that table). */
	String code(String table, String text) {
		Map<String, String> t = dict.get(table);
		if (t != null) {
			for (Map.Entry<String, String> e : t.entrySet()) {
				if (e.getValue().equals(text)) {
					return e.getKey();
				}
			}
		}
		return text;
	}

	private void loadDictionary() {
		Path p = Paths.get(DICTIONARY);
		if (!Files.exists(p)) {
			System.err.println("stub server: no " + p.toAbsolutePath() + ", codes stay as written");
			return;
		}
		try {
			for (String line : Files.readAllLines(p, StandardCharsets.UTF_8)) {
				String[] f = line.split("\t");
				if (f.length >= 3) {
					Map<String, String> t = dict.get(f[0].trim());
					if (t == null) {
						t = new HashMap<String, String>();
						dict.put(f[0].trim(), t);
					}
					t.put(f[2].trim(), f[1].trim());
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("stub server: cannot read " + p, e);
		}
	}

	private List<String> seedLines() throws Exception {
		InputStream in = Store.class.getResourceAsStream("seed.txt");
		if (in == null) {
			return Files.readAllLines(Paths.get(SEED), StandardCharsets.UTF_8);
		}
		List<String> lines = new ArrayList<String>();
		BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		for (String s = r.readLine(); s != null; s = r.readLine()) {
			lines.add(s);
		}
		r.close();
		return lines;
	}

	private void loadSeed() {
		List<String> lines;
		try {
			lines = seedLines();
		} catch (Exception e) {
			throw new RuntimeException("stub server: cannot read the seed file " + SEED, e);
		}
		for (String line : lines) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			for (int i = 0; i < f.length; i++) {
				f[i] = f[i].trim();
			}
			switch (f[0]) {
			case "company": {
				Company c = new Company();
				c.id = f[1]; c.mid = f[2]; c.username = f[3]; c.password = f[4]; c.name = f[5];
				c.uctType = code("tab_ucttype", f[6]); c.licence = f[7]; c.from = f[8]; c.to = f[9];
				c.mobile = f[10]; c.size = code("tab_scope", f[11]); c.nature = code("tab_character", f[12]);
				c.address = f[13]; c.contact = f[14]; c.phone = f[15]; c.tel = f[16]; c.intro = f[17];
				c.bus = f[18]; c.member = f[19].equals("1");
				companies.add(c);
				break;
			}
			case "job": {
				Company c = company(f[2]);
				Job j = new Job();
				j.id = f[1]; j.company = f[2]; j.name = f[3]; j.category = code("tab_craft", f[4]);
				j.count = f[5]; j.end = day(f[6]); j.edu = code("tab_education", f[7]);
				j.salary = code("tab_salary", f[8]); j.years = code("tab_workyears", f[9]);
				j.secret = f[10]; j.desc = f[11];
				j.contact = c.contact; j.phone = c.phone; j.address = c.address;
				jobs.add(j);
				break;
			}
			case "person": {
				Person p = new Person();
				p.id = f[1]; p.name = f[2]; p.sex = f[3]; p.birth = f[4]; p.edu = code("tab_education", f[5]);
				p.category = code("tab_craft", f[6]); p.job = f[7]; p.salary = code("tab_salary", f[8]);
				p.years = code("tab_workyears", f[9]); p.date = day(f[10]); p.phone = f[11];
				p.address = f[12]; p.keywords = f[13]; p.work = f[14]; p.self = f[15];
				persons.add(p);
				break;
			}
			case "received":
			case "invited": {
				Apply a = new Apply();
				a.id = f[1]; a.company = f[2]; a.person = f[3]; a.job = f[4]; a.date = day(f[5]);
				a.invite = f[0].equals("invited");
				a.info = a.invite ? f[6] : "";
				Job j = job(a.job);
				a.jobName = j == null ? "" : j.name;
				applies.add(a);
				break;
			}
			case "collected": {
				Collect c = new Collect();
				c.id = f[1]; c.company = f[2]; c.person = f[3]; c.date = day(f[4]);
				collects.add(c);
				break;
			}
			case "fair": {
				Fair fa = new Fair();
				fa.id = f[1]; fa.name = f[2]; fa.type = f[3]; fa.organiser = f[4]; fa.address = f[5];
				fa.bus = f[6]; fa.phone = f[7]; fa.members = f[8].equals("1"); fa.hours = f[11];
				int first = Integer.parseInt(f[9].replace("+", ""));
				for (int i = 0; i < Integer.parseInt(f[10]); i++) {
					fa.dates.add(day(String.valueOf(first + i)));
				}
				fa.perDay = Integer.parseInt(f[12]);
				fairs.add(fa);
				break;
			}
			case "place": {
				Fair fa = fair(f[1]);
				fa.places.add(new String[] { f[2], f[3], f[4] });
				for (String d : fa.dates) {
					for (int i = 1; i <= fa.perDay; i++) {
						Booth b = new Booth();
						b.id = newId(); b.fair = fa.id; b.place = f[2]; b.date = d;
						b.number = f[4] + (i < 10 ? "0" : "") + i;
						booths.add(b);
					}
				}
				break;
			}
			case "booked": {
				Fair fa = fair(f[1]);
				String d = fa.dates.get(Integer.parseInt(f[2]) - 1);
				for (Booth b : booths) {
					if (b.fair.equals(fa.id) && b.date.equals(d) && b.number.equals(f[3])) {
						b.company = f[4];
						b.state = 2;
					}
				}
				break;
			}
			case "news": {
				News n = new News();
				n.id = f[1]; n.type = f[2]; n.date = day(f[3]); n.title = f[4]; n.text = f[5];
				news.add(n);
				break;
			}
			default:
				throw new RuntimeException("stub server: unknown seed line: " + line);
			}
		}
	}

	Company company(String id) {
		for (Company c : companies) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	Company companyByMid(String mid) {
		for (Company c : companies) {
			if (c.mid.equals(mid)) {
				return c;
			}
		}
		return null;
	}

	Job job(String id) {
		for (Job j : jobs) {
			if (j.id.equals(id)) {
				return j;
			}
		}
		return null;
	}

	List<Job> jobsOf(String company) {
		List<Job> l = new ArrayList<Job>();
		for (Job j : jobs) {
			if (j.company.equals(company)) {
				l.add(j);
			}
		}
		return l;
	}

	Person person(String id) {
		for (Person p : persons) {
			if (p.id.equals(id)) {
				return p;
			}
		}
		return null;
	}

	Fair fair(String id) {
		for (Fair f : fairs) {
			if (f.id.equals(id)) {
				return f;
			}
		}
		return null;
	}

	Booth booth(String id) {
		for (Booth b : booths) {
			if (b.id.equals(id)) {
				return b;
			}
		}
		return null;
	}
}
