/*
 * STAND-IN. This is not the campus back end, the weather service or the parcel-tracking page the
 * app was written for; none of them can be reached here. It is a small server on the JDK's HTTP
 * server that answers the same requests the app sends, from the data files in stubs/data, so that
 * every screen can run on this machine: accounts are checked, lists are sliced and filtered, and
 * feedback and lost-and-found posts are kept for as long as it runs.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CampusServer implements HttpHandler {
	/** The port the app's settings name (res/values/strings.xml). */
	public static final int PORT = 18080;
	private static final String BOM = "\ufeff";

	private final File dataDir;
	private final List<String[]> landf;
	private final List<String> feedback = new ArrayList<String>();

	CampusServer(File dataDir) throws IOException {
		this.dataDir = dataDir;
		this.landf = new ArrayList<String[]>(rows("landf.tsv"));
	}

	/**
	 * Starts the stand-in on 127.0.0.1:18080 with the data in stubs/data (or the folder named by
	 * the system property campus.data). Returns false if something already listens there, which
	 * is this server started earlier in the same run.
	 */
	public static synchronized boolean start() throws IOException {
		File data = new File(System.getProperty("campus.data", "stubs/data"));
		HttpServer server;
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		} catch (BindException alreadyRunning) {
			return false;
		}
		server.createContext("/", new CampusServer(data));
		server.start();
		return true;
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("Stand-in campus server on http://127.0.0.1:" + PORT);
	}

	// ----------------------------------------------------------------- request handling

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			Map<String, String> p = params(exchange);
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith("/img/")) {
				File image = new File(new File(dataDir, "img"), new File(path).getName());
				send(exchange, image.isFile() ? 200 : 404, "image/png",
						image.isFile() ? Files.readAllBytes(image.toPath()) : new byte[0]);
			} else if (path.startsWith("/data/") && path.endsWith(".html")) {
				String code = path.substring(6, path.length() - 5);
				String reply = weather(code);
				send(exchange, reply == null ? 404 : 200, "application/json; charset=utf-8",
						(reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/q.jsp")) {
				send(exchange, 200, "text/html; charset=utf-8",
						tracking(p.get("id"), p.get("postid")).getBytes(StandardCharsets.UTF_8));
			} else {
				String reply = campus(path, p, "http://" + exchange.getRequestHeaders().getFirst("Host"));
				if (reply == null) {
					send(exchange, 404, "text/plain", new byte[0]);
				} else {
					// A refusal is the bare text false: the app compares replies with "false"
					// before it strips the byte-order mark.
					send(exchange, 200, "text/html; charset=utf-8",
							(reply.equals("false") ? reply : BOM + reply).getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", new byte[0]);
		}
	}

	/** The campus back end's pages; null for a page it does not have. */
	String campus(String path, Map<String, String> p, String base) throws IOException {
		String id = p.get("stuid");
		String pwd = p.get("pwd");
		if (path.equals("/test/kebiao.php")) {
			return account(id, pwd) == null ? "{\"state\":\"0\"}"
					: "{\"state\":\"1\",\"data\":" + Json.write(timetableText(id)) + "}";
		} else if (path.equals("/chengji.php")) {
			return account(id, pwd) == null ? "{\"state\":\"0\"}"
					: "{\"state\":\"1\",\"data\":" + Json.write(gradesText(id)) + "}";
		} else if (path.equals("/test/chengji.php")) {
			String[] account = account(id, pwd);
			if (account == null) {
				return "false";
			}
			if ("1".equals(account[3])) {
				return "{\"state\":2}";
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (String[] g : rowsOf("grades.tsv", id)) {
				list.add(obj("name", g[1], "xuefen", g[2], "score", g[3]));
			}
			return answer("data", list);
		} else if (path.equals("/test/kebiao_1.php")) {
			if (account(id, pwd) == null) {
				return "false";
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (String[] c : rowsOf("courses.tsv", id)) {
				Map<String, Object> course = obj("name", c[1], "lx", c[2], "dd", c[5],
						"sj_d", num(c[6]), "sj_l", num(c[7]), "dc", c.length > 10 ? 1 : 0,
						"ks", num(c[8]), "js", num(c[9]));
				if (c.length > 10) {
					course.put("ks2", num(c[10]));
					course.put("js2", num(c[11]));
				}
				list.add(course);
			}
			return answer("data", list);
		} else if (path.equals("/test/ts.php") || path.equals("/test/ts_his.php")) {
			if (account(id, pwd) == null) {
				return "false";
			}
			boolean history = path.equals("/test/ts_his.php");
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (String[] l : rowsOf("loans.tsv", id)) {
				if (l[5].equals(history ? "1" : "0")) {
					Map<String, Object> loan = obj("name", l[1], "writer", l[2], "r_date", l[3],
							"b_date", l[4]);
					if (history) {
						loan.put("place", l[6]);
					}
					list.add(loan);
				}
			}
			return answer("data", list);
		} else if (path.equals("/test/getTop.php")) {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (String[] n : newest(rows("news.tsv"))) {
				if (n[2].equals("1")) {
					list.add(obj("title", n[3], "time", n[5], "id", n[0], "author", n[4]));
				}
			}
			return answer("newslist", list);
		} else if (path.equals("/test/zhong.php") || path.equals("/test/GetLastNews.php")) {
			boolean newer = path.equals("/test/GetLastNews.php");
			List<String[]> ofType = new ArrayList<String[]>();
			for (String[] n : newest(rows("news.tsv"))) {
				if (n[1].equals(p.get("type"))
						&& (!newer || Integer.parseInt(n[0]) > num(p.get("id")))) {
					ofType.add(n);
				}
			}
			if (!newer) {
				ofType = slice(ofType, num(p.get("listcount")), num(p.get("count")));
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (String[] n : ofType) {
				list.add(obj("author", n[4], "title", n[3], "id", n[0],
						"img", n[6].equals("null") ? "null" : base + "/img/" + n[6], "time", n[5]));
			}
			return answer("newslist", list);
		} else if (path.equals("/test/aa.php")) {
			for (String[] n : rows("news.tsv")) {
				if (n[0].equals(p.get("id"))) {
					return "<html><body>" + n[7] + "</body></html>";
				}
			}
			return "<html><body><p>该新闻不存在。</p></body></html>";
		} else if (path.equals("/test/GetLastVersion.php")) {
			String[] latest = rows("version.tsv").get(0);
			if (num(latest[0]) <= num(p.get("version"))) {
				return "{\"state\":0}";
			}
			return answer("data", Collections.singletonList(obj("Url", latest[2], "VersionName", latest[1])));
		} else if (path.equals("/test/feedback.php")) {
			String text = p.get("text");
			if (text == null || text.trim().isEmpty()) {
				return "{\"state\":0}";
			}
			synchronized (feedback) {
				feedback.add(text);
			}
			return "{\"state\":1}";
		} else if (path.equals("/test/test1.php")) {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			String[] words = p.containsKey("text") ? p.get("text").split("@") : new String[0];
			for (String[] b : rows("books.tsv")) {
				boolean all = words.length > 0;
				for (String word : words) {
					all &= !word.isEmpty() && b[2].contains(word);
				}
				if (all) {
					list.add(obj("link", b[0], "bookn", b[1], "name", b[2], "writer", b[3], "press", b[4]));
				}
			}
			return answer("data", list);
		} else if (path.equals("/test/bs_detail.php")) {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (String[] c : rowsOf("copies.tsv", p.get("link"))) {
				list.add(obj("tmh", c[1], "ssh", c[2], "gcd", c[3], "state", c[4]));
			}
			return answer("data", list);
		} else if (path.equals("/test/class.php")) {
			int hours = "1".equals(p.get("sc")) ? 4 : 2;
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (String[] r : rowsOf("rooms.tsv", p.get("lh"))) {
				if (r[1].equals(p.get("lc")) && num(r[3]) >= hours) {
					list.add(obj("js", r[2]));
				}
			}
			return answer("resultlist", list);
		} else if (path.equals("/test/landf_sent.php") || path.equals("/test/GetLastLandf.php")) {
			boolean newer = path.equals("/test/GetLastLandf.php");
			List<String[]> entries = new ArrayList<String[]>();
			synchronized (landf) {
				for (String[] e : newest(landf)) {
					if (!newer || num(e[0]) > num(p.get("id"))) {
						entries.add(e);
					}
				}
			}
			if (!newer) {
				entries = slice(entries, num(p.get("listcount")), num(p.get("count")));
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (String[] e : entries) {
				list.add(obj("id", e[0], "name", e[1], "type", num(e[2]), "place", e[3], "date", e[4],
						"time", e[5], "detail", e[6], "phone", e[7], "state", num(e[8]), "username", e[9]));
			}
			return answer("data", list);
		} else if (path.equals("/test/landf.php")) {
			return publish(p.get("data"));
		}
		return null;
	}

	/** Stores a lost-and-found post; 1 when stored, 0 for data it cannot use. */
	private String publish(String data) {
		Map<String, String> post = data == null ? null : Json.flatObject(data);
		if (post == null) {
			return "0";
		}
		String[] keys = { "name", "type", "place", "date", "time", "detail", "phone", "state", "username" };
		for (String key : keys) {
			if (!post.containsKey(key)) {
				return "0";
			}
		}
		if (post.get("name").trim().isEmpty() || post.get("phone").trim().isEmpty()
				|| !post.get("type").matches("[12]") || !post.get("state").matches("[01]")) {
			return "0";
		}
		synchronized (landf) {
			int id = 0;
			for (String[] e : landf) {
				id = Math.max(id, num(e[0]));
			}
			landf.add(new String[] { String.valueOf(id + 1), post.get("name"), post.get("type"),
					post.get("place"), post.get("date"), post.get("time"), post.get("detail"), post.get("phone"),
					post.get("state"), post.get("username") });
		}
		return "1";
	}

	// ----------------------------------------------------------------- the pages' contents

	private String[] account(String id, String pwd) throws IOException {
		for (String[] a : rows("accounts.tsv")) {
			if (a[0].equals(id) && a[1].equals(pwd)) {
				return a;
			}
		}
		return null;
	}

	/** name#type#teachers#teacher1#teacher2#room#weekday#pair#first#last[,first#last] joined by @. */
	private String timetableText(String id) throws IOException {
		StringBuilder text = new StringBuilder();
		for (String[] c : rowsOf("courses.tsv", id)) {
			if (text.length() > 0) {
				text.append('@');
			}
			text.append(c[1]).append('#').append(c[2]).append('#')
					.append(c[4].equals("-") ? 1 : 2).append('#').append(c[3]).append('#')
					.append(c[4].equals("-") ? "" : c[4]).append('#').append(c[5]).append('#')
					.append(c[6]).append('#').append(c[7]).append('#').append(c[8]).append('#').append(c[9]);
			if (c.length > 10) {
				text.append(',').append(c[10]).append('#').append(c[11]);
			}
		}
		return text.toString();
	}

	/** course-score joined by &. */
	private String gradesText(String id) throws IOException {
		StringBuilder text = new StringBuilder();
		for (String[] g : rowsOf("grades.tsv", id)) {
			text.append(text.length() > 0 ? "&" : "").append(g[1]).append('-').append(g[3]);
		}
		return text.toString();
	}

	private static final String[] WEEKDAYS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/** Today's forecast for a city code, with life indexes worked out from it; null if unknown. */
	String weather(String code) throws IOException {
		for (String[] w : rows("weather.tsv")) {
			if (!w[0].equals(code)) {
				continue;
			}
			Calendar today = Calendar.getInstance();
			Map<String, Object> info = obj("city", w[1],
					"date_y", new SimpleDateFormat("yyyy年M月d日").format(today.getTime()),
					"week", WEEKDAYS[today.get(Calendar.DAY_OF_WEEK) - 1]);
			for (int day = 1; day <= 6; day++) {
				String[] d = w[1 + day].split("\\|");
				info.put("temp" + day, d[1]);
				info.put("weather" + day, d[0]);
				info.put("wind" + day, d[2]);
				info.put("img" + (2 * day - 1), num(d[3]));
				info.put("img" + (2 * day), 99);
			}
			String[] first = w[2].split("\\|");
			String[] second = w[3].split("\\|");
			int high = num(first[1].replaceAll("℃.*", ""));
			boolean wet = first[0].matches(".*[雨雪].*") || second[0].matches(".*[雨雪].*");
			String dress = high < 5 ? "寒冷" : high < 15 ? "较冷" : high < 25 ? "舒适" : "炎热";
			info.put("index", dress);
			info.put("index_d", dress.equals("寒冷") ? "天气寒冷，建议穿羽绒服、厚毛衣等冬季服装。"
					: dress.equals("较冷") ? "天气较冷，建议穿大衣、毛衣等较厚的衣服。"
					: dress.equals("舒适") ? "天气舒适，建议穿薄外套或长袖衬衫。" : "天气炎热，建议穿短袖、短裤等清凉衣服。");
			info.put("index48", second[1].startsWith(String.valueOf(high)) ? dress : "变化");
			info.put("index48_d", "明天" + second[0] + "，气温" + second[1] + "，请根据气温增减衣物。");
			info.put("index_xc", wet ? "不宜" : "适宜");
			info.put("index_tr", wet ? "较不宜" : "适宜");
			info.put("index_co", high < 5 || high > 30 ? "较不舒适" : "舒适");
			info.put("index_cl", wet ? "较不宜" : "适宜");
			info.put("index_ls", wet ? "不宜" : first[0].equals("晴") ? "适宜" : "基本适宜");
			info.put("index_uv", first[0].equals("晴") ? "中等" : "最弱");
			return "{\"weatherinfo\":" + Json.write(info) + "}";
		}
		return null;
	}

	/** The tracking page: a paragraph per event, newest first, then the footer paragraph. */
	String tracking(String company, String number) throws IOException {
		StringBuilder page = new StringBuilder("<html><head><title>快递查询</title></head><body>");
		List<String[]> events = new ArrayList<String[]>();
		for (String[] e : rows("parcels.tsv")) {
			if (e[0].equals(company) && e[1].equals(number)) {
				events.add(0, e);
			}
		}
		if (events.isEmpty()) {
			page.append("<p>查询无结果，请确认快递公司和单号是否正确。</p>");
		}
		for (String[] e : events) {
			page.append("<p>").append(e[2]).append(' ').append(e[3]).append("</p>");
		}
		return page.append("<p>数据仅供参考 &middot; 快递查询</p></body></html>").toString();
	}

	// ----------------------------------------------------------------- helpers

	private List<String[]> rows(String file) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(new File(dataDir, file).toPath(), StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				rows.add(line.split("\t", -1));
			}
		}
		return rows;
	}

	private List<String[]> rowsOf(String file, String key) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String[] row : rows(file)) {
			if (row[0].equals(key)) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** Rows by id, newest (largest) first. */
	private static List<String[]> newest(List<String[]> rows) {
		List<String[]> sorted = new ArrayList<String[]>(rows);
		Collections.sort(sorted, (a, b) -> num(b[0]) - num(a[0]));
		return sorted;
	}

	private static List<String[]> slice(List<String[]> rows, int skip, int count) {
		return new ArrayList<String[]>(rows.subList(Math.min(skip, rows.size()),
				Math.min(skip + Math.max(count, 0), rows.size())));
	}

	/** {"state":1,key:[...]} or {"state":0} when the list is empty. */
	private static String answer(String key, List<Map<String, Object>> list) {
		if (list.isEmpty()) {
			return "{\"state\":0}";
		}
		return "{\"state\":1,\"" + key + "\":" + Json.write(list) + "}";
	}

	private static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	private static int num(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** Query string and form body together, decoded as UTF-8. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		decode(exchange.getRequestURI().getRawQuery(), params);
		decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
		return params;
	}

	private static void decode(String query, Map<String, String> into) throws IOException {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
