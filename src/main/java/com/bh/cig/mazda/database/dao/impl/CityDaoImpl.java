/*
 * Binds the generic BaseDaoImpl to Citys, handing it a new DatabaseHelper built from the given
 * Context on each construction.
 */
package com.bh.cig.mazda.database.dao.impl;

import android.content.Context;

import com.bh.cig.mazda.database.vo.Citys;
import com.bh.framework.dbhelper.DatabaseHelper;
import com.bh.framework.dbhelper.dao.impl.BaseDaoImpl;

public class CityDaoImpl extends BaseDaoImpl<Citys> {

	public CityDaoImpl(Context context){
		super(new DatabaseHelper(context));
	}
	
}
