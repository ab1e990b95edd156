/*
 * Binds DbHelper to the database name, version and entity class list from Constant.
 */
package com.bh.framework.dbhelper;

import android.content.Context;

import com.bh.framework.common.Constant;

public class DatabaseHelper extends DbHelper {

	public DatabaseHelper(Context context) {
		super(context, Constant.DATEBASE_NAME, null, Constant.DATEBASE_VERSION, Constant.CLAZZ);
	}
}
