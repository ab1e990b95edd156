/*
 * Binds the generic BaseDaoImpl to CacheData, handing it a new DatabaseHelper built from the given
 * Context on each construction.
 */
package com.bh.cig.mazda.database.dao.impl;

import android.content.Context;

import com.bh.cig.mazda.database.vo.CacheData;
import com.bh.framework.dbhelper.DatabaseHelper;
import com.bh.framework.dbhelper.dao.impl.BaseDaoImpl;

public class CacheDataImpl extends BaseDaoImpl<CacheData> {

	public CacheDataImpl(Context context) {
		super(new DatabaseHelper(context));
	}
	
	
}
