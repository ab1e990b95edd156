/*
 * Part of the stand-in for the app's web backend (see Backend): the dealer services,
 * dealer-service.example (dealers of a city, test-drive booking), carprices.example (dealers'
 * quotes for a car) and model6.carmaker.example (a dealer's car prices).
 * Data: dealers.json (dealers with their cityid), dealer_cars.json (car configs by carid),
 * dealer_prices.json (a dealer's price, in 万, for a carid).
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class DealerEndpoints implements BackendServer.Endpoints {

	/** Every booking SendDrive received, its form fields in order, oldest first. */
	private static final List<Map<String, String>> BOOKINGS = Collections
			.synchronizedList(new ArrayList<Map<String, String>>());

	private static final String[] BOOKING_FIELDS = { "CityID", "CarID", "DealerID", "RealName",
			"Phone", "Email" };

	@Override
	public void register(BackendServer server) {
		final Data data = server.data();
		server.route("dealer-service.example/zhuanti/app/interface/getDealers.ashx",
				r -> dealers(data, r));
		server.route("dealer-service.example/zhuanti/app/interface/SendDrive.ashx",
				r -> sendDrive(data, r));
		server.route("carprices.example/app/interface/getDealersAndPrice.ashx",
				r -> dealersAndPrice(data, r));
		server.route("model6.carmaker.example/zhuanti/app/interface/getDealerPrice.ashx",
				r -> dealerPrice(data, r));
	}

	/** The bookings received so far (a copy). */
	public static List<Map<String, String>> bookings() {
		synchronized (BOOKINGS) {
			return new ArrayList<Map<String, String>>(BOOKINGS);
		}
	}

	/**
	 * getDealers.ashx?cityid=&itemNum=&pageNum= (read by DealersImpl): page pageNum of itemNum
	 * dealers of the city; code 1 only when the page holds a dealer.
	 * {"code":1,"msg":[{vendorID,DealerName,address,Phone,Longitude,Latitude}]}
	 */
	static Reply dealers(Data data, Request request) throws Exception {
		List<JsonObject> dealers = Data.where(data.list("dealers.json"), "cityid",
				request.param("cityid"));
		List<JsonObject> page = Data.page(dealers, request.intParam("itemNum", 10),
				request.intParam("pageNum", 1));
		JsonArray msg = new JsonArray();
		for (JsonObject d : page) {
			msg.add(Data.without(d, "cityid"));
		}
		return reply(msg);
	}

	/**
	 * getDealersAndPrice.ashx?carid=&cityid= (read by JsonDataParse.parseCarQuotedPriceInfo): the
	 * dealers of the city that quote the car, with their price; code 1 only when there is one.
	 * {"code":1,"msg":[{carid,saleprice:"14.28万",vendorID,DealerName,address,Phone,Longitude,Latitude}]}
	 */
	static Reply dealersAndPrice(Data data, Request request) throws Exception {
		String carid = request.param("carid", "");
		List<JsonObject> dealers = Data.where(data.list("dealers.json"), "cityid",
				request.param("cityid", ""));
		List<JsonObject> prices = Data.where(data.list("dealer_prices.json"), "carid", carid);
		JsonArray msg = new JsonArray();
		for (JsonObject d : dealers) {
			String vendor = d.get("vendorID").getAsString();
			for (JsonObject p : Data.where(prices, "vendorID", vendor)) {
				JsonObject quote = new JsonObject();
				quote.addProperty("carid", carid);
				quote.addProperty("saleprice", p.get("price").getAsString() + "万");
				quote.addProperty("vendorID", vendor);
				quote.addProperty("DealerName", d.get("DealerName").getAsString());
				quote.addProperty("address", d.get("address").getAsString());
				quote.addProperty("Phone", d.get("Phone").getAsString());
				quote.addProperty("Longitude", d.get("Longitude").getAsString());
				quote.addProperty("Latitude", d.get("Latitude").getAsString());
				msg.add(quote);
			}
		}
		return reply(msg);
	}

	/**
	 * getDealerPrice.ashx?vendorid= (read by TypeAndPriceImpl): the cars the dealer prices, in
	 * the order of dealer_cars.json; code 1 only when there is one.
	 * {"code":1,"msg":[{carid,name,price:"14.28",brandname}]}
	 */
	static Reply dealerPrice(Data data, Request request) throws Exception {
		List<JsonObject> prices = Data.where(data.list("dealer_prices.json"), "vendorID",
				request.param("vendorid", ""));
		JsonArray msg = new JsonArray();
		for (JsonObject car : data.list("dealer_cars.json")) {
			for (JsonObject p : Data.where(prices, "carid", car.get("carid").getAsString())) {
				JsonObject item = car.deepCopy();
				item.addProperty("price", p.get("price").getAsString());
				msg.add(item);
			}
		}
		return reply(msg);
	}

	/**
	 * SendDrive.ashx, POST CityID, CarID, DealerID, RealName, Phone, Email (read by Booking):
	 * keeps the booking; code "1" when the dealer is one of the city's and name, phone and email
	 * are given, else "0" with the reason.
	 */
	static Reply sendDrive(Data data, Request request) throws Exception {
		Map<String, String> booking = new LinkedHashMap<String, String>();
		for (String f : BOOKING_FIELDS) {
			booking.put(f, request.param(f, "").trim());
		}
		BOOKINGS.add(booking);

		String problem = null;
		List<JsonObject> dealer = Data.where(Data.where(data.list("dealers.json"), "cityid",
				booking.get("CityID")), "vendorID", booking.get("DealerID"));
		if (dealer.isEmpty()) {
			problem = "dealer not in city";
		} else {
			for (String f : new String[] { "RealName", "Phone", "Email" }) {
				if (booking.get(f).isEmpty()) {
					problem = f + " missing";
					break;
				}
			}
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("code", problem == null ? "1" : "0");
		reply.addProperty("msg", problem == null ? "ok" : problem);
		return Reply.json(reply);
	}

	/** {"code":1|0,"msg":[...]}: 1 only when msg holds something; msg is always there. */
	private static Reply reply(JsonArray msg) {
		JsonObject reply = new JsonObject();
		reply.addProperty("code", msg.size() > 0 ? 1 : 0);
		reply.add("msg", msg);
		return Reply.json(reply);
	}
}
