/*
 * Stand-in news server for trying and testing the app, not the real service; JDK only.
 * Run from the project's root: java stubs/server/NewsServer.java PORT
 * Each request reads news-data.txt of its folder anew: getColumns, getArticles (the rows after
 * lastFileId, at most count), getScore, event (recorded in events); other paths serve its files.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsServer {
	/** The events posted so far, each with its fields. */
	public final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<>());
	private final File dir;
	private final HttpServer http;

	public NewsServer(File dir, int port) throws IOException {
		this.dir = dir;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		NewsServer server = new NewsServer(new File("stubs"), Integer.parseInt(args[0]));
		System.out.println("news server on http://localhost:" + server.port() + "/");
	}

	private static Map<String, String> form(String text) {
		Map<String, String> fields = new HashMap<>();
		for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
			String[] kv = pair.split("=", 2);
			fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return fields;
	}

	private static String str(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	/** The data's rows of a kind whose field holds value. */
	private List<String[]> rows(String kind, int field, String value) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(new File(dir, "news-data.txt").toPath())) {
			String[] row = line.split("\t");
			if (row[0].equals(kind) && row[field].equals(value)) {
				rows.add(row);
			}
		}
		return rows;
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = form(exchange.getRequestURI().getRawQuery());
		q.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String path = exchange.getRequestURI().getPath().substring(1);
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
		String type = "application/json; charset=utf-8";
		List<String> items = new ArrayList<>();
		String out = "";
		byte[] body = null;
		int code = 200;
		if (path.equals("getColumns")) {
			for (String[] c : rows("column", 2, q.get("parentColumnId"))) {
				items.add(String.format("{\"columnID\":%s,\"columnType\":%s,\"columnTopNum\":%s,\"columnName\":%s,"
						+ "\"fullNodeName\":%s}", c[1], c[3], c[4], str(c[5]), str(c[6])));
			}
			out = "{\"version\":" + rows("version", 0, "version").get(0)[1] + ",\"columns\":[" + String.join(",", items) + "]}";
		} else if (path.equals("getArticles")) {
			List<String[]> articles = rows("article", 1, q.get("columnId"));
			int start = 0;
			for (int i = 0; i < articles.size(); i++) {
				start = articles.get(i)[2].equals(q.get("lastFileId")) ? i + 1 : start;
			}
			int end = Math.min(articles.size(), start + Integer.parseInt(q.getOrDefault("count", "20")));
			for (String[] a : articles.subList(start, end)) {
				String url = str(a[5].startsWith("/") ? base + a[5] : a[5]);
				items.add(String.format("{\"fileId\":%s,\"title\":%s,\"imageUrl\":%s,\"url\":%s,\"shareUrl\":%s}",
						str(a[2]), str(a[3]), str(a[4].startsWith("/") ? base + a[4] : a[4]), url, url));
			}
			out = "{\"hasMore\":" + (end < articles.size()) + ",\"list\":[" + String.join(",", items) + "]}";
		} else if (path.equals("getScore")) {
			type = "text/plain; charset=utf-8";
			for (String[] u : rows("user", 1, q.get("userId"))) {
				out = u[2];
			}
		} else if (path.equals("event")) {
			events.add(q);
			System.out.println("event " + q);
		} else {
			File file = new File(dir, path);
			type = path.endsWith(".png") ? "image/png" : "text/html; charset=utf-8";
			if (!path.contains("..") && file.isFile()) {
				body = Files.readAllBytes(file.toPath());
			} else {
				code = 404;
			}
		}
		body = body != null ? body : out.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
