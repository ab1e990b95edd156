/*
 * Part of the stand-in for the app's web backend (see Backend): what a handler answers.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

/**
 * Status, content type, extra headers and body of a reply. Text is sent as UTF-8.
 */
public class Reply {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	public final int status;
	public final String contentType;
	public final byte[] body;
	public final Map<String, String> headers = new LinkedHashMap<String, String>();

	public Reply(int status, String contentType, byte[] body) {
		this.status = status;
		this.contentType = contentType;
		this.body = body;
	}

	public static Reply json(JsonElement json) {
		return text(200, "application/json", GSON.toJson(json));
	}

	public static Reply text(int status, String contentType, String text) {
		return new Reply(status, contentType + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	public static Reply notFound(String what) {
		return text(404, "text/plain", "not found: " + what);
	}

	public Reply header(String name, String value) {
		headers.put(name, value);
		return this;
	}
}
