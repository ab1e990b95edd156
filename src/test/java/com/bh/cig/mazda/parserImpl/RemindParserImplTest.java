/*
 * Checks that RemindParserImpl stores the reply's push_time on every reply, in the private file
 * remind_message_time that Utils.readFileData reads. Messages are returned only when res_code is
 * 1. The first reply, with res_code 0, still moves the stored time; the second overwrites it and
 * stamps its messages with that same time.
 */
package com.bh.cig.mazda.parserImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bh.cig.mazda.common.Utils;
import com.bh.cig.mazda.entity.RemindMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemindParserImplTest {

	private static final String MESSAGE = "[{\"keyWord\":2,\"content\":\"新款车型上市资讯\",\"url\":\"http://m.carmaker.example/news/appnewsArticle_2001.html\"}]";

	@Test
	public void pushTimeIsKeptAlwaysAndMessagesOnlyWithResCode1() {
		Context context = RuntimeEnvironment.getApplication();
		RemindParserImpl parser = new RemindParserImpl();

		List<RemindMessage> none = parser.parseData2List(context,
				"{\"res_code\":0,\"push_time\":\"1735700000\",\"data\":" + MESSAGE + "}");
		// res_code 0 yields an empty list, not null, even though data holds a message.
		assertTrue(none.isEmpty());
		assertEquals("1735700000", Utils.readFileData(context, "remind_message_time"));

		List<RemindMessage> list = parser.parseData2List(context,
				"{\"res_code\":1,\"push_time\":\"1735800000\",\"data\":" + MESSAGE + "}");
		assertEquals(1, list.size());
		assertEquals("新款车型上市资讯", list.get(0).getContent());
		// Each message takes its push time from the top-level push_time, not from its own item.
		assertEquals("1735800000", list.get(0).getPushTime());
		assertEquals("1735800000", Utils.readFileData(context, "remind_message_time"));
	}
}
