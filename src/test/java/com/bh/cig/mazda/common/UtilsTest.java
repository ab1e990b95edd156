/*
 * Round-trips Utils' two stores: the cache folder, addressed by a path, and the app's private
 * files, addressed by a name through a Context. A missing entry is answered differently by each:
 * readDataToDirFile gives null and isFileData gives false, while readFileData gives an empty
 * string.
 */
package com.bh.cig.mazda.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void cacheFolderFileRoundTrip() {
		String name = "/dealer/dealer_book_100101.json";
		assertFalse(Utils.isFileData(name));
		assertNull(Utils.readDataToDirFile(name));
		// After writing, isFileData turns true and the text, Chinese characters included, reads
		// back unchanged.
		Utils.writeDataToDirFile(name, "{\"code\":1,\"msg\":\"北京\"}");
		assertTrue(Utils.isFileData(name));
		assertEquals("{\"code\":1,\"msg\":\"北京\"}", Utils.readDataToDirFile(name));
	}

	@Test
	public void privateFileRoundTrip() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("", Utils.readFileData(context, "remind_message_time"));
		// Values are stored as strings and read back under the same name.
		Utils.writeFileData(context, "remind_message_time", "1735800000");
		assertEquals("1735800000", Utils.readFileData(context, "remind_message_time"));
	}
}
