/*
 * Part of the stand-in for the app's web backend (see Backend): the HTTP server and its router.
 */
package backend;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * An HTTP server on 127.0.0.1 (a free port) that answers requests in proxy form. Each request is
 * routed on its target, host + path, plus "?r=" + r when the query has an r (the index.php?r=api/...
 * endpoints): the route whose key is the longest suffix of the target handles it. A request no
 * route takes gets the file data/files/host/path if there is one, else 404. A "Range: bytes=..."
 * request gets that part of a 200 reply (206).
 */
public class BackendServer {

	/** A handler method of an endpoint. */
	public interface Route {
		Reply handle(Request request) throws Exception;
	}

	/** A group of endpoints, registering its routes. */
	public interface Endpoints {
		void register(BackendServer server);
	}

	private final Data data;
	private final Map<String, Route> routes = new LinkedHashMap<String, Route>();
	private HttpServer server;
	private ExecutorService executor;

	public BackendServer(Path dataDir) {
		this.data = new Data(dataDir);
	}

	public Data data() {
		return data;
	}

	/** Routes requests whose target ends with suffix, e.g. "interface/getDealers.ashx". */
	public BackendServer route(String suffix, Route route) {
		routes.put(suffix.toLowerCase(), route);
		return this;
	}

	public BackendServer register(Endpoints endpoints) {
		endpoints.register(this);
		return this;
	}

	public int start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.createContext("/", this::serve);
		server.start();
		return port();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	private void serve(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			Request request = new Request(exchange);
			Route route = find(request);
			reply = route != null ? route.handle(request) : file(request);
			reply = range(reply, request.headers.getFirst("Range"));
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.text(500, "text/plain", String.valueOf(e));
		}
		exchange.getResponseHeaders().set("Content-Type", reply.contentType);
		for (Map.Entry<String, String> h : reply.headers.entrySet()) {
			exchange.getResponseHeaders().set(h.getKey(), h.getValue());
		}
		boolean head = "HEAD".equals(exchange.getRequestMethod());
		exchange.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
		OutputStream out = exchange.getResponseBody();
		if (!head) {
			out.write(reply.body);
		}
		out.close();
	}

	private Route find(Request request) {
		String target = request.target().toLowerCase();
		if (request.query.containsKey("r")) {
			target += "?r=" + request.query.get("r").toLowerCase();
		}
		Route best = null;
		int bestLength = -1;
		for (Map.Entry<String, Route> e : routes.entrySet()) {
			if (target.endsWith(e.getKey()) && e.getKey().length() > bestLength) {
				best = e.getValue();
				bestLength = e.getKey().length();
			}
		}
		return best;
	}

	/** A plain file of data/files/host/path. */
	private Reply file(Request request) throws IOException {
		Path f = data.file("files").resolve(request.host + request.path);
		if (!Files.isRegularFile(f)) {
			return Reply.notFound(request.target());
		}
		return new Reply(200, contentType(f.getFileName().toString()), Files.readAllBytes(f));
	}

	/**
	 * The part of a 200 reply that "Range: bytes=from-[to]" asks for: 206 with Content-Range, or
	 * 416 when it starts past the end. Without such a header (or with to before from) the reply
	 * stays whole.
	 */
	private static Reply range(Reply reply, String range) {
		Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range.trim());
		if (reply.status != 200 || !m.matches()) {
			return reply;
		}
		int length = reply.body.length;
		long from = Long.parseLong(m.group(1));
		long to = m.group(2).isEmpty() ? length - 1 : Math.min(Long.parseLong(m.group(2)), length - 1);
		if (from >= length) {
			return Reply.text(416, "text/plain", "range not satisfiable").header("Content-Range", "bytes */" + length);
		}
		if (to < from) {
			return reply;
		}
		Reply part = new Reply(206, reply.contentType, Arrays.copyOfRange(reply.body, (int) from, (int) to + 1));
		part.headers.putAll(reply.headers);
		return part.header("Content-Range", "bytes " + from + "-" + to + "/" + length);
	}

	private static String contentType(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".html") || n.endsWith(".htm")) {
			return "text/html; charset=utf-8";
		} else if (n.endsWith(".png")) {
			return "image/png";
		} else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
			return "image/jpeg";
		} else if (n.endsWith(".json")) {
			return "application/json; charset=utf-8";
		} else if (n.endsWith(".zip")) {
			return "application/zip";
		}
		return "application/octet-stream";
	}
}
