/*
 * Binds the generic BaseDaoImpl to Provinces, passing it a new DatabaseHelper made from the
 * caller's Context, so each instance has its own helper.
 */
package com.bh.cig.mazda.database.dao.impl;

import android.content.Context;

import com.bh.cig.mazda.database.vo.Provinces;
import com.bh.framework.dbhelper.DatabaseHelper;
import com.bh.framework.dbhelper.dao.impl.BaseDaoImpl;

/**
 * 省份操作类
 *
 */
public class ProvincesDaoImpl extends BaseDaoImpl<Provinces> {

	public ProvincesDaoImpl(Context context){
		super(new DatabaseHelper(context));
	}

	
}
