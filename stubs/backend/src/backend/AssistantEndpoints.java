/*
 * Part of the stand-in for the app's web backend (see Backend): the app-assistant service,
 * assistant.example (recommended apps) and assistant.carbrand.example (push messages).
 */
package backend;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class AssistantEndpoints implements BackendServer.Endpoints {

	@Override
	public void register(BackendServer server) {
		final Data data = server.data();
		server.route("assistant.example/index.php?r=api/GetRecommend", r -> recommend(data, r));
		server.route("assistant.carbrand.example/index.php?r=api/push", r -> push(data, r));
	}

	/**
	 * index.php?r=api/GetRecommend&type=ANDROID&cat=1 (read by RecomAppImlp.parseData2List):
	 * the apps of recommend_apps.json for that platform type and category, and the links of the
	 * same category; result 1 only when there is an app.
	 * {"result":1,"msg":"ok","total":"2","data":{"app":[{appname,apppage,appurl,appimage}],"link":[...]}}
	 */
	static Reply recommend(Data data, Request request) throws Exception {
		JsonObject all = data.json("recommend_apps.json").getAsJsonObject();
		List<JsonObject> apps = Data.objects(all.getAsJsonArray("app"));
		apps = Data.where(apps, "type", request.param("type"));
		apps = Data.where(apps, "cat", request.param("cat"));
		List<JsonObject> links = Data.where(Data.objects(all.getAsJsonArray("link")), "cat",
				request.param("cat"));

		JsonObject reply = new JsonObject();
		if (apps.isEmpty()) {
			reply.addProperty("result", 0);
			reply.addProperty("msg", "no app");
			reply.addProperty("total", "0");
			return Reply.json(reply);
		}
		JsonArray appArray = new JsonArray();
		for (JsonObject app : apps) {
			appArray.add(Data.without(app, "type", "cat"));
		}
		JsonArray linkArray = new JsonArray();
		for (JsonObject link : links) {
			linkArray.add(Data.without(link, "cat"));
		}
		JsonObject body = new JsonObject();
		body.add("app", appArray);
		body.add("link", linkArray);
		reply.addProperty("result", 1);
		reply.addProperty("msg", "ok");
		reply.addProperty("total", String.valueOf(apps.size()));
		reply.add("data", body);
		return Reply.json(reply);
	}

	/**
	 * index.php?r=api/push, POST city, time, type (read by RemindParserImpl): the messages of
	 * push_messages.json for that city and device type pushed after time (seconds), oldest first.
	 * With some: res_code 1, push_time the newest one's time, data [{keyWord,content,url}].
	 * With none: res_code 0, push_time the time asked about, data [].
	 */
	static Reply push(Data data, Request request) throws Exception {
		long since;
		try {
			since = Long.parseLong(request.param("time", "0").trim());
		} catch (NumberFormatException e) {
			since = 0;
		}
		List<JsonObject> messages = data.list("push_messages.json");
		// city and type must be given: a message goes to one city's devices of one type
		messages = Data.where(messages, "city", request.param("city", ""));
		messages = Data.where(messages, "type", request.param("type", ""));
		List<JsonObject> fresh = new ArrayList<JsonObject>();
		for (JsonObject m : messages) {
			if (m.get("time").getAsLong() > since) {
				fresh.add(m);
			}
		}
		fresh.sort((a, b) -> Long.compare(a.get("time").getAsLong(), b.get("time").getAsLong()));

		long newest = since;
		JsonArray array = new JsonArray();
		for (JsonObject m : fresh) {
			newest = Math.max(newest, m.get("time").getAsLong());
			array.add(Data.without(m, "city", "type", "time"));
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("res_code", fresh.isEmpty() ? 0 : 1);
		reply.addProperty("push_time", String.valueOf(newest));
		reply.add("data", array);
		return Reply.json(reply);
	}
}
