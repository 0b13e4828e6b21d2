/*
 * Stub server: stands in for the insurer's server, which can't be had here. Written from the app's
 * callers, it serves on 127.0.0.1:8030 what stubs/server/data/data.txt holds, pages lists by page and
 * total, builds each NextUrl from its own address, serves the news pages and the images that the data
 * names, and records the answers that the two survey endpoints receive. A test can hold its replies.
 */
package com.dorterio.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class StubServer {
	public static final int PORT = 8030;
	private static final int DEFAULT_TOTAL = 4;
	private static StubServer running;

	/** The fields that each survey submit carried, in the order they came. */
	public final List<Map<String, String>> answers = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** While set, each request waits for it before it is answered. */
	public volatile CountDownLatch hold;
	private final File dir;
	private final String base;
	private final Map<String, List<String[]>> records = new HashMap<String, List<String[]>>();
	private final HttpServer server;

	/** Starts the server once for this run and returns it. */
	public static synchronized StubServer start() throws IOException {
		if (running == null) {
			running = new StubServer(new File(System.getProperty("stub.data", "stubs/server/data")), "127.0.0.1");
		}
		return running;
	}

	/** Stops the server, so that requests fail until it starts again. */
	public static synchronized void stop() {
		running.server.stop(0);
		running = null;
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("stub server on " + running.base);
	}

	private StubServer(File dir, String host) throws IOException {
		this.dir = dir;
		this.base = "http://" + host + ":" + PORT + "/web/mobile/";
		for (String line : Files.readAllLines(new File(dir, "data.txt").toPath(), StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				String[] fields = line.split("\t");
				records.computeIfAbsent(fields[0], k -> new ArrayList<String[]>()).add(fields);
			}
		}
		server = HttpServer.create(new InetSocketAddress(host, PORT), 0);
		server.createContext("/web/mobile/", this::handle);
		server.start();
	}

	private List<String[]> list(String kind) {
		return records.getOrDefault(kind, Collections.<String[]>emptyList());
	}

	private void handle(HttpExchange exchange) throws IOException {
		CountDownLatch gate = hold;
		if (gate != null) {
			try {
				gate.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
		params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String path = exchange.getRequestURI().getPath().substring("/web/mobile/".length());
		int page = Integer.parseInt(params.getOrDefault("page", "1"));
		int total = Integer.parseInt(params.getOrDefault("total", "" + DEFAULT_TOTAL));
		StringBuilder json = new StringBuilder();
		switch (path) {
		case "newshelper.aspx":
			for (int i : slice(list("news").size(), page, total)) {
				String[] news = list("news").get(i);
				object(json, "InfoName", news[1], "FileURL", base + "files/" + news[2], "Mobileurl", base + "news.aspx?id=" + i);
			}
			break;
		case "newshelper2.aspx":
			for (int i : slice(list("news").size(), page, total)) {
				object(json, "InfoName", list("news").get(i)[1], "Mobileurl", base + "news.aspx?id=" + i);
			}
			boolean hasNext = page * total < list("news").size();
			String next = quote(hasNext ? base + "newshelper2.aspx?page=" + (page + 1) : "");
			reply(exchange, 200, "application/json", ("{\"InfoList\":[" + json + "],\"HasNext\":" + hasNext
					+ ",\"NextUrl\":" + next + "}").getBytes(StandardCharsets.UTF_8));
			return;
		case "cityhelper.aspx":
			cities(json, params, page, total);
			break;
		case "ImageHelper.aspx":
			for (int i : slice(list("product").size(), page, total)) {
				object(json, "AdroPic", base + "files/" + list("product").get(i)[1]);
			}
			break;
		case "questionhelper.aspx":
		case "questionhelper2.aspx":
			answers.add(params);
			reply(exchange, 200, "text/plain", new byte[0]);
			return;
		case "news.aspx":
			String[] news = list("news").get(Integer.parseInt(params.get("id")));
			reply(exchange, 200, "text/html; charset=utf-8", ("<html><body><h1>" + news[1] + "</h1><p>" + news[3]
					+ "</p></body></html>").getBytes(StandardCharsets.UTF_8));
			return;
		default:
			File file = new File(dir, path.substring(path.indexOf('/') + 1));
			if (path.startsWith("files/") && file.isFile()) {
				reply(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
			} else {
				reply(exchange, 404, "text/plain", new byte[0]);
			}
			return;
		}
		reply(exchange, 200, "application/json", ("[" + json + "]").getBytes(StandardCharsets.UTF_8));
	}

	/** Cities, a city's companies (city=i), or a company's details (city=i and company=j). */
	private void cities(StringBuilder json, Map<String, String> params, int page, int total) {
		if (!params.containsKey("city")) {
			for (int i : slice(list("city").size(), page, total)) {
				object(json, "CityName", list("city").get(i)[1], "NextUrl", base + "cityhelper.aspx?city=" + i);
			}
			return;
		}
		String city = list("city").get(Integer.parseInt(params.get("city")))[1];
		List<String[]> companies = new ArrayList<String[]>();
		for (String[] company : list("company")) {
			if (company[1].equals(city)) {
				companies.add(company);
			}
		}
		if (params.containsKey("company")) {
			String[] company = companies.get(Integer.parseInt(params.get("company")));
			object(json, "CompanyName", company[2], "Address", company[3], "Phone", company[4]);
			return;
		}
		for (int j = 0; j < companies.size(); j++) {
			object(json, "Company", companies.get(j)[2], "NextUrl", base + "cityhelper.aspx?city=" + params.get("city") + "&company=" + j);
		}
	}

	private static List<Integer> slice(int size, int page, int total) {
		List<Integer> indexes = new ArrayList<Integer>();
		for (int i = (page - 1) * total; i < Math.min(size, page * total); i++) {
			indexes.add(i);
		}
		return indexes;
	}

	private static void object(StringBuilder json, String... pairs) {
		json.append(json.length() == 0 ? "{" : ",{");
		for (int i = 0; i < pairs.length; i += 2) {
			json.append(i == 0 ? "" : ",").append(quote(pairs[i])).append(':').append(quote(pairs[i + 1]));
		}
		json.append('}');
	}

	private static String quote(String text) {
		StringBuilder quoted = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\') {
				quoted.append('\\').append(c);
			} else if (c < ' ') {
				quoted.append(String.format("\\u%04x", (int) c));
			} else {
				quoted.append(c);
			}
		}
		return quoted.append('"').toString();
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> params = new HashMap<String, String>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return params;
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
