/*
 * Checks the JSON parsers' contract. List parsers give null unless the reply's code is 1,
 * malformed input also gives null, and a good reply maps its fields onto the entities.
 * RecomAppImlp reads lists from a different envelope, result and data.app, while its parseData
 * keeps code and msg. The test pins which missing parts give an empty list and which give null.
 */
package com.bh.cig.mazda.parserImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bh.cig.mazda.entity.Dealers;
import com.bh.cig.mazda.entity.RecomApp;
import com.bh.framework.parser.NetParse;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	/**
	 * One dealer object, whose Phone holds two numbers split by a slash.
	 */
	private static final String DEALER = "{\"vendorID\":12,\"DealerName\":\"北京店\",\"Phone\":\"010-1234/010-5678\",\"Longitude\":116.3}";

	@Test
	public void codeOtherThanOneGivesNull() {
		NetParse<?>[] parsers = { new DealersImpl(), new TypeAndPriceImpl(), new HistoryImpl(), new EnterpriseImpl(),
				new CityImpl(), new ProvinceImpl(), new DealersAndPriceImpl() };
		for (NetParse<?> parser : parsers) {
			// A code of 0 and a missing code both give null, and the parser's class name labels
			// any failure.
			assertNull(parser.getClass().getSimpleName(), parser.parseData2List("{\"code\":0,\"msg\":[{\"name\":\"x\"}]}"));
			assertNull(parser.getClass().getSimpleName(), parser.parseData2List("{\"msg\":[]}"));
		}
		// Unparseable text gives null rather than an exception.
		assertNull(new DealersImpl().parseData2List("not json"));
	}

	@Test
	public void dealersWithCodeOne() {
		List<Dealers> dealers = new DealersImpl().parseData2List("{\"code\":1,\"msg\":[" + DEALER + ",7]}");
		// the second item is no object: the dealers read so far come back
		assertEquals(1, dealers.size());
		assertEquals(12, dealers.get(0).getVendorId());
		// Only the number before the slash is kept.
		assertEquals("010-1234", dealers.get(0).getPhone());
		assertEquals(116.3, dealers.get(0).getLongitude(), 0.0001);
	}

	@Test
	public void recommendedAppsFollowResultAndData() {
		RecomAppImlp parser = new RecomAppImlp();
		List<RecomApp> apps = parser.parseData2List(
				"{\"result\":1,\"data\":{\"app\":[{\"appname\":\"养车\",\"apppage\":\"com.example.car\",\"appurl\":\"http://a/b.apk\"}]}}");
		assertEquals("com.example.car", apps.get(0).getApppage());
		// result 0 gives an empty list, as does a missing data, while data without app gives null,
		// so callers must handle both.
		assertTrue(parser.parseData2List("{\"result\":0,\"data\":{\"app\":[{\"appname\":\"x\"}]}}").isEmpty());
		assertTrue(parser.parseData2List("{\"result\":1}").isEmpty());
		assertNull(parser.parseData2List("{\"result\":1,\"data\":{}}"));

		// parseData reads a single object from msg and gives null for any code other than 1.
		assertEquals("养车", parser.parseData("{\"code\":1,\"msg\":{\"appname\":\"养车\"}}").getAppname());
		assertNull(parser.parseData("{\"code\":2,\"msg\":{\"appname\":\"养车\"}}"));
	}
}
