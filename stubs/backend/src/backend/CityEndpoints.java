/*
 * Part of the stand-in for the app's web backend (see Backend): the city data service that
 * CityService loads, www.carbrand.example (provinces, cities) and promo.carbrand.example (areas).
 */
package backend;

import java.util.List;

import com.google.gson.JsonObject;

public class CityEndpoints implements BackendServer.Endpoints {

	@Override
	public void register(BackendServer server) {
		final Data data = server.data();
		server.route("www.carbrand.example/inteface/API_provinces.ashx", r -> all(data, "provinces.json"));
		server.route("www.carbrand.example/inteface/API_cities.ashx", r -> all(data, "cities.json"));
		server.route("promo.carbrand.example/zhuanti/app/interface/getArea.ashx", r -> all(data, "areas.json"));
	}

	/**
	 * API_provinces.ashx (written to province.xml, read by ProvinceJson), API_cities.ashx (CityJson)
	 * and getArea.ashx (AreaJson): every row of the data file, as
	 * {"code":1,"msg":[...]}; code 0 and no msg when the file holds none.
	 * provinces.json: {id, name}; cities.json: {id, provinceID, name}; areas.json: {cid, cname, pid, area}.
	 */
	static Reply all(Data data, String file) throws Exception {
		List<JsonObject> rows = data.list(file);
		JsonObject reply = new JsonObject();
		if (rows.isEmpty()) {
			reply.addProperty("code", 0);
			return Reply.json(reply);
		}
		reply.addProperty("code", 1);
		reply.add("msg", Data.array(rows));
		return Reply.json(reply);
	}
}
