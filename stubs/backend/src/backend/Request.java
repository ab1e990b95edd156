/*
 * Part of the stand-in for the app's web backend (see Backend): one request as the handlers see it.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

/**
 * A request in proxy form (GET http://host/path?query, or a form POST): its method, host, path,
 * query parameters, form fields and headers. Parameters are decoded as UTF-8.
 */
public class Request {

	public final String method;
	public final String host;
	public final String path;
	public final Map<String, String> query;
	public final Map<String, String> form;
	public final Headers headers;

	Request(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		method = exchange.getRequestMethod();
		headers = exchange.getRequestHeaders();
		String h = uri.getHost();
		if (h == null) {
			h = headers.getFirst("Host");
			if (h != null && h.indexOf(':') >= 0) {
				h = h.substring(0, h.indexOf(':'));
			}
		}
		host = h == null ? "" : h.toLowerCase();
		path = uri.getRawPath() == null ? "/" : uri.getPath();
		query = parse(uri.getRawQuery());
		String type = headers.getFirst("Content-Type");
		if ("POST".equals(method) && type != null
				&& type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
			form = parse(new String(readAll(exchange.getRequestBody()), "UTF-8"));
		} else {
			form = new LinkedHashMap<String, String>();
		}
	}

	/** A form field, else a query parameter, else null. */
	public String param(String name) {
		String v = form.get(name);
		return v != null ? v : query.get(name);
	}

	/** A form field, else a query parameter, else def. */
	public String param(String name, String def) {
		String v = param(name);
		return v != null ? v : def;
	}

	/** A parameter as an int, or def when it is missing or not a number. */
	public int intParam(String name, int def) {
		try {
			return Integer.parseInt(param(name).trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	/** host + path, the form routes are matched against. */
	public String target() {
		return host + path;
	}

	static Map<String, String> parse(String raw) throws UnsupportedEncodingException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (raw == null || raw.isEmpty()) {
			return map;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return map;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		int len;
		while ((len = in.read(b)) != -1) {
			buf.write(b, 0, len);
		}
		return buf.toByteArray();
	}
}
