// Stand-in for the SDK maker's statistics log server: takes SGDataCenter's uploads, a form POST of
// data=<JSON array of rows>, prints each row, and answers {"code":1000,...}, or code -1 when data
// is missing or not a JSON array of strings. Run: java stubs/logserver/LogServer.java 8099
package logserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class LogServer {

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			String data = null;
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				if (pair.startsWith("data=")) {
					data = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
				}
			}
			List<String> rows = data == null ? null : rows(data.trim());
			String answer;
			if (rows == null) {
				answer = "{\"code\":-1,\"msg\":\"data is missing or not a JSON array\"}";
			} else {
				rows.forEach(row -> System.out.println("row: " + row));
				answer = "{\"code\":1000,\"msg\":\"" + rows.size() + " rows\"}";
			}
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("log server on " + server.getAddress());
	}

	/** The strings of a JSON array of strings, or null when it is not one. */
	static List<String> rows(String json) {
		List<String> rows = new ArrayList<>();
		if (!json.startsWith("[") || !json.endsWith("]")) {
			return null;
		}
		int i = 1;
		int end = json.length() - 1;
		while (i < end) {
			char c = json.charAt(i);
			if (c == ' ' || c == ',' && !rows.isEmpty()) {
				i++;
			} else if (c != '"') {
				return null;
			} else {
				StringBuilder row = new StringBuilder();
				for (i++; i < end && json.charAt(i) != '"'; i++) {
					c = json.charAt(i);
					if (c == '\\') {
						c = json.charAt(++i);
						if (c == 'u') {
							c = (char) Integer.parseInt(json.substring(i + 1, i + 5), 16);
							i += 4;
						} else if ("bfnrt".indexOf(c) >= 0) {
							c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
						}
					}
					row.append(c);
				}
				if (i++ >= end) {
					return null;
				}
				rows.add(row.toString());
			}
		}
		return rows;
	}
}
