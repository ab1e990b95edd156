/*
 * Part of the stand-in for the app's web backend (see Backend): reading its data files and the
 * filtering and paging the endpoints share.
 */
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The data folder (stubs/backend/data) and helpers over its JSON files.
 */
public class Data {

	private final Path dir;

	public Data(Path dir) {
		this.dir = dir;
	}

	/** A file of the data folder, by its path relative to it. */
	public Path file(String name) {
		return dir.resolve(name);
	}

	public String text(String name) throws IOException {
		return new String(Files.readAllBytes(file(name)), StandardCharsets.UTF_8);
	}

	public JsonElement json(String name) throws IOException {
		return JsonParser.parseString(text(name));
	}

	/** The objects of a JSON array file. */
	public List<JsonObject> list(String name) throws IOException {
		return objects(json(name).getAsJsonArray());
	}

	public static List<JsonObject> objects(JsonArray array) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : array) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	/**
	 * The objects whose field equals value (compared as text). A null value (the parameter was not
	 * given) keeps every object.
	 */
	public static List<JsonObject> where(List<JsonObject> list, String field, String value) {
		if (value == null) {
			return list;
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : list) {
			if (o.has(field) && !o.get(field).isJsonNull()
					&& o.get(field).getAsString().equals(value)) {
				out.add(o);
			}
		}
		return out;
	}

	/**
	 * Page pageNum (from 1) of itemNum objects; an empty list past the end or for a page number or
	 * size below 1.
	 */
	public static List<JsonObject> page(List<JsonObject> list, int itemNum, int pageNum) {
		if (itemNum < 1 || pageNum < 1) {
			return new ArrayList<JsonObject>();
		}
		long from = (long) itemNum * (pageNum - 1);
		if (from >= list.size()) {
			return new ArrayList<JsonObject>();
		}
		int to = (int) Math.min(list.size(), from + itemNum);
		return new ArrayList<JsonObject>(list.subList((int) from, to));
	}

	/** A copy of the object without the given fields (e.g. the ones only used for filtering). */
	public static JsonObject without(JsonObject o, String... fields) {
		JsonObject copy = o.deepCopy();
		for (String f : fields) {
			copy.remove(f);
		}
		return copy;
	}

	public static JsonArray array(List<JsonObject> list) {
		JsonArray array = new JsonArray();
		for (JsonObject o : list) {
			array.add(o);
		}
		return array;
	}
}
