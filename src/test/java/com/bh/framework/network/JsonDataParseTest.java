/*
 * Robolectric tests of JsonDataParse's static parsers on literal JSON replies. They cover the car
 * config list with its nested configs, the detail sections keyed by a car id, offers whose msg
 * depends on code, and dealer quotes whose Phone is cut down to the first number.
 */
package com.bh.framework.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bh.cig.mazda.entity.CarConFig;
import com.bh.cig.mazda.entity.CarDetailInfo;
import com.bh.cig.mazda.entity.OffersInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonDataParseTest {

	@Test
	public void configListWithDetails() throws Exception {
		ArrayList<CarConFig> cars = JsonDataParse.parseCarConFigList("{\"msg\":[{\"carID\":\"1\",\"carName\":\"Mazda6\","
				+ "\"carImg\":\"0\",\"carConfig\":[{\"carID\":\"1001\",\"carName\":\"2.0L\",\"carPrice\":\"14.98万\",\"typeName\":\"Mazda6\"}]}]}");
		assertEquals("Mazda6", cars.get(0).getCarName());
		assertEquals("14.98万", cars.get(0).getCarConfigList().get(0).getCarPrice());
		// getPriceAsNum is expected to drop the trailing unit character: "14.98万" gives "14.98",
		// still as a string.
		assertEquals("14.98", cars.get(0).getCarConfigList().get(0).getPriceAsNum());

		// The reply's top-level key is the car id, and the same id passed as the second argument
		// picks which array is read.
		ArrayList<CarDetailInfo> details = JsonDataParse.parseCarDetailInfoList("{\"1001\":[{\"sectionTitle\":\"基本参数\","
				+ "\"sectionValue\":[{\"keyName\":\"排量\",\"keyValue\":\"2.0L\"}]}]}", "1001");
		assertEquals("排量", details.get(0).getSectionValue().get(0).getKeyName());
	}

	@Test
	public void offersOnlyWithCodeOne() throws Exception {
		String msg = "\"msg\":[{\"id\":\"7\",\"title\":\"购车礼\"}]";
		OffersInfo ok = JsonDataParse.parseOffersInfo("{\"code\":1," + msg + "}");
		assertEquals("购车礼", ok.getMsg().get(0).getTitle());
		// With code 0 the msg array is present, but the test expects getMsg to be null, so msg is
		// read only when code is 1.
		assertNull(JsonDataParse.parseOffersInfo("{\"code\":0," + msg + "}").getMsg());
		// A reply with no code at all also leaves msg null.
		assertNull(JsonDataParse.parseOffersInfo("{" + msg + "}").getMsg());
	}

	@Test
	public void quoteKeepsFirstPhone() throws Exception {
		// Phone holds two numbers separated by a comma, and only the part before the comma is
		// kept.
		assertEquals("0571-1234", JsonDataParse.parseCarQuotedPriceInfo(
				"{\"code\":\"1\",\"msg\":[{\"DealerName\":\"a\",\"Phone\":\"0571-1234,0571-5678\"}]}").getMsg().get(0).getPhone());
		// Here code is "0" and msg is still parsed, unlike the offers case. The split is also made
		// at "/": "010－88/13900000000" gives "010－88", and the full-width dash is kept as it is.
		assertEquals("010－88", JsonDataParse.parseCarQuotedPriceInfo(
				"{\"code\":\"0\",\"msg\":[{\"Phone\":\"010－88/13900000000\"}]}").getMsg().get(0).getPhone());
	}
}
