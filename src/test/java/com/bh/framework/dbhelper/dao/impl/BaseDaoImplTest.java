/*
 * Robolectric tests of the app's DAOs, with the Robolectric application as context. A CacheData
 * record goes through insert, find by file_url, update and delete. Three Areas rows built from
 * JSON are then grouped and filtered by area. The size assertions assume each test's tables start
 * empty.
 */
package com.bh.framework.dbhelper.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bh.cig.mazda.database.dao.impl.AreaDaoImpl;
import com.bh.cig.mazda.database.dao.impl.CacheDataImpl;
import com.bh.cig.mazda.database.vo.Areas;
import com.bh.cig.mazda.database.vo.CacheData;
import com.bh.framework.utils.JSONUtils;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseDaoImplTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void cacheDataInsertFindUpdateDelete() {
		String url = "http://m.carsite.example/images/a.jpg";
		String[] args = new String[] { url };
		CacheDataImpl dao = new CacheDataImpl(context);
		CacheData cache = new CacheData();
		cache.setFilePath("file:///sdcard/a.jpg");
		cache.setFileUrl(url);
		cache.setUpdateTime(new Date());
		// insert's result is cast to int and later passed to delete, so the test treats it as the
		// new row's id.
		int id = (int) dao.insert(cache);

		// Columns are null (all of them), the selection's ? is bound to args, and the last four
		// arguments are left null.
		List<CacheData> list = dao.find(null, "file_url = ?", args, null, null, null, null);
		assertEquals(1, list.size());
		assertEquals("file:///sdcard/a.jpg", list.get(0).getFilePath());

		// The record changed and passed to update is the one read back by find, not the cache
		// object that was inserted.
		list.get(0).setFilePath("file:///sdcard/b.jpg");
		dao.update(list.get(0));
		assertEquals("file:///sdcard/b.jpg", dao.find(null, "file_url = ?", args, null, null, null, null).get(0).getFilePath());

		dao.delete(id);
		// After delete(id) no row matches the URL, which shows that delete takes the id insert
		// returned.
		assertTrue(dao.find(null, "file_url = ?", args, null, null, null, null).isEmpty());
	}

	@Test
	public void groupByAreaGivesOneRowPerArea() {
		AreaDaoImpl dao = new AreaDaoImpl(context);
		for (String row : new String[] { "{cid:'100101',cname:'北京',pid:'1001',area:'华北'}",
				"{cid:'100201',cname:'天津',pid:'1002',area:'华北'}",
				"{cid:'200101',cname:'上海',pid:'2001',area:'华东'}" }) {
			// The JSON rows use single quotes, so JSONUtils.fromJson must accept them when mapping
			// each object onto Areas.
			dao.insert(JSONUtils.fromJson(row, Areas.class));
		}
		// The fourth argument groups on area: two rows share one area value and the third has
		// another, so the three rows give 2.
		List<Areas> areas = dao.find(new String[] { "cid", "cname", "pid", "area" }, null, null, "area", null, null, null);
		assertEquals(2, areas.size());
		// With the selection area=?, both rows of that area are expected back.
		assertEquals(2, dao.find(true, null, "area=?", new String[] { "华北" }, null, null, null, null).size());
	}
}
