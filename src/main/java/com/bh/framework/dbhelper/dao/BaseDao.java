package com.bh.framework.dbhelper.dao;

import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;
import java.util.Map;

/**
 * Data access for one entity type T. Where sql comes with selectionArgs, the args fill its '?'
 * placeholders in order, as SQLiteDatabase does. A call like delete(5) binds to delete(int), not
 * the varargs form.
 */
public interface BaseDao<T> {
	/**
	 * 根据id查询单个对象
	 * 
	 * @param id
	 * @return
	 */
	T get(final int id);

	/**
	 * 获取所有记录
	 * 
	 * @return
	 */
	List<T> find();

	/**
	 * 添加对象并返回Id
	 * 
	 * @param object
	 */
	long insert(T object);

	/**
	 * 更新对象
	 * 
	 * @param object
	 */
	void update(T object);

	/**
	 * 删除对象
	 * 
	 * @param id
	 */
	void delete(int id);

	/**
	 * 删除多个
	 * 
	 * @param ids
	 */
	void delete(Integer... ids);

	/**
	 * 执行更新
	 * 
	 * @param sql
	 * @param bindArgs
	 */
	void execSql(String sql, Object bindArgs[]);

	/**
	 * @see android.database.sqlite.SQLiteDatabase#query(java.lang.String,
	 *      java.lang.String[], java.lang.String, java.lang.String[],
	 *      java.lang.String, java.lang.String, java.lang.String,
	 *      java.lang.String).
	 */
	List<T> find(String columns[], String selection, String selectionArgs[],
			String groupBy, String having, String orderBy, String limit);

	/**
	 * 通过rawQuery的方式去查找数据库
	 */

	List<T> rawQuery(String sql, String[] selectionArgs);

	/**
	 * 数据库查询为 Map 的方法
	 * 
	 * @param sql
	 * @param selectionArgs
	 */

	List<Map<String, String>> query2MapList(String sql, String[] selectionArgs);

	/**
	 * 返回数据库帮助类
	 * 
	 * @return
	 */
	SQLiteOpenHelper getDbHelper();

	boolean isExist(String sql, String[] selectionArgs);

}
