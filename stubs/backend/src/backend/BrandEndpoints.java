/*
 * Part of the stand-in for the app's web backend (see Backend): the brand pages' services,
 * carbrand.example (API_getEvents) and www.carmaker.example (API_GetEnterprise). The news
 * articles are plain files under data/files/m.carmaker.example/news/.
 */
package backend;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

public class BrandEndpoints implements BackendServer.Endpoints {

	@Override
	public void register(BackendServer server) {
		final Data data = server.data();
		server.route("inteface/API_getEvents.ashx/API_getEvents.ashx", r -> events(data, r));
		server.route("inteface/API_GetEnterprise.ashx", r -> news(data, r));
	}

	/**
	 * API_getEvents.ashx?Year= (read by HistoryImpl): the events of events.json whose time
	 * ("yyyy/MM/dd") falls in that year. code 1 with msg [{time,name}] when there are some, else
	 * code 0 and msg [].
	 */
	static Reply events(Data data, Request request) throws Exception {
		String year = request.param("Year", "");
		List<JsonObject> events = new ArrayList<JsonObject>();
		for (JsonObject e : data.list("events.json")) {
			if (e.get("time").getAsString().startsWith(year + "/")) {
				events.add(e);
			}
		}
		return codeAndMsg(events);
	}

	/**
	 * API_GetEnterprise.ashx?itemNum=&pageNum= (read by EnterpriseImpl): page pageNum of the news
	 * of enterprise_news.json (newest first, as the file lists them). code 1 with msg
	 * [{id,title,publishtime}] when the page has news, else code 0 and msg [].
	 */
	static Reply news(Data data, Request request) throws Exception {
		return codeAndMsg(Data.page(data.list("enterprise_news.json"), request.intParam("itemNum", 0),
				request.intParam("pageNum", 0)));
	}

	private static Reply codeAndMsg(List<JsonObject> msg) {
		JsonObject reply = new JsonObject();
		reply.addProperty("code", msg.isEmpty() ? 0 : 1);
		reply.add("msg", Data.array(msg));
		return Reply.json(reply);
	}
}
