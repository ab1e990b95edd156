/*
 * Part of the stand-in for the app's web backend (see Backend): the car site's offers,
 * api.carsite.example (getNews). The offers' article pages are plain files under
 * data/files/m.carsite.example/news/.
 */
package backend;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class OffersEndpoints implements BackendServer.Endpoints {

	@Override
	public void register(BackendServer server) {
		final Data data = server.data();
		server.route("interface/getNews.ashx", r -> offers(data, r));
	}

	/**
	 * zhuanti/mazdaapp/interface/getNews.ashx?carid=&cityid=&itemNum=&pageNum= (read by
	 * JsonDataParse.parseOffersInfo): page pageNum of the offers of offers.json (newest first, as
	 * the file lists them) for the city and for the car when given; carid is a car type id or one
	 * of its config ids, both listed in an offer's "cars". code 1 with msg [{id,title,time,cityid,
	 * vendorid}] when the page has offers, else code 0 and msg [].
	 */
	static Reply offers(Data data, Request request) throws Exception {
		List<JsonObject> offers = Data.where(data.list("offers.json"), "cityid", request.param("cityid"));
		String carid = request.param("carid");
		if (carid != null) {
			List<JsonObject> forCar = new ArrayList<JsonObject>();
			for (JsonObject o : offers) {
				for (JsonElement car : o.getAsJsonArray("cars")) {
					if (car.getAsString().equals(carid)) {
						forCar.add(o);
						break;
					}
				}
			}
			offers = forCar;
		}
		List<JsonObject> page = Data.page(offers, request.intParam("itemNum", 0), request.intParam("pageNum", 0));
		List<JsonObject> msg = new ArrayList<JsonObject>();
		for (JsonObject o : page) {
			msg.add(Data.without(o, "cars"));
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("code", msg.isEmpty() ? 0 : 1);
		reply.add("msg", Data.array(msg));
		return Reply.json(reply);
	}
}
