/*
 * Generic CRUD over one entity table. The constructor resolves the entity class, its table name
 * and its field list once. Reads go through find or rawQuery into toList, writes go through
 * toValues, and every method gets a database from the helper and closes it in finally before
 * returning.
 */
package com.bh.framework.dbhelper.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bh.framework.dbhelper.DbHelper;
import com.bh.framework.dbhelper.dao.BaseDao;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BaseDao over a DbHelper. The entity class is the type argument of the concrete DAO (AreaDaoImpl
 * extends BaseDaoImpl&lt;Areas&gt;), its table and columns are named as DbHelper creates them, and
 * rows become objects (and back) through the entity's fields. Each call opens the database and
 * closes it again when done.
 */
public class BaseDaoImpl<T> implements BaseDao<T> {

	private SQLiteOpenHelper dbHelper;
	private Class<T> clazz;
	private String tableName;
	private List<Field> fields;

	@SuppressWarnings("unchecked")
	public BaseDaoImpl(SQLiteOpenHelper dbHelper) {
		this.dbHelper = dbHelper;
		// Requires a subclass that fixes T. Created directly as new BaseDaoImpl<X>(...), its
		// generic superclass is Object rather than a ParameterizedType, and this cast throws.
		this.clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		this.tableName = DbHelper.getTableName(clazz);
		this.fields = DbHelper.getFields(clazz);
	}

	@Override
	public T get(final int id) {
		List<T> list = find(null, "id = ?", new String[] { id + "" }, null, null, null, null);
		// A missing row gives null rather than an exception.
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public List<T> find() {
		return find(null, null, null, null, null, null, null);
	}

	@Override
	public long insert(T object) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			ContentValues values = toValues(object);
			// 未设置的 id（null 或 0）由数据库生成
			Object id = values.get("id");
			// An int field of 0 reads back as "0". An explicit id such as 100101 is kept, and a
			// duplicate makes insert return -1 instead of throwing.
			if (id == null || "0".equals(id.toString())) {
				values.remove("id");
			}
			return db.insert(tableName, null, values);
		} finally {
			db.close();
		}
	}

	@Override
	public void update(T object) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			ContentValues values = toValues(object);
			Object id = values.get("id");
			// The id moves from the values into the where clause. A null id becomes the text
			// "null", which matches no row, so nothing is updated.
			values.remove("id");
			db.update(tableName, values, "id = ?", new String[] { String.valueOf(id) });
		} finally {
			db.close();
		}
	}

	@Override
	public void delete(int id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.delete(tableName, "id = ?", new String[] { id + "" });
		} finally {
			db.close();
		}
	}

	@Override
	public void delete(Integer... ids) {
		// An empty call returns before opening the database, since "id in ()" is not valid SQL.
		if (ids.length == 0) {
			return;
		}
		StringBuilder where = new StringBuilder("id in (");
		String[] args = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			where.append(i == 0 ? "?" : ", ?");
			args[i] = String.valueOf(ids[i]);
		}
		where.append(")");
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.delete(tableName, where.toString(), args);
		} finally {
			db.close();
		}
	}

	@Override
	public void execSql(String sql, Object[] bindArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// execSQL(sql, null) throws IllegalArgumentException, so a null bindArgs takes the
			// one-argument form.
			if (bindArgs == null) {
				db.execSQL(sql);
			} else {
				db.execSQL(sql, bindArgs);
			}
		} finally {
			db.close();
		}
	}

	@Override
	public List<T> find(String[] columns, String selection, String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		return find(false, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	/**
	 * @see android.database.sqlite.SQLiteDatabase#query(boolean, java.lang.String,
	 *      java.lang.String[], java.lang.String, java.lang.String[],
	 *      java.lang.String, java.lang.String, java.lang.String,
	 *      java.lang.String).
	 */
	public List<T> find(boolean distinct, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			Cursor cursor = db.query(distinct, tableName, columns, selection, selectionArgs, groupBy, having, orderBy,
					limit);
			// toList reads and closes the cursor before finally closes the database, so the rows
			// are fully loaded while the connection is still open.
			return toList(cursor);
		} finally {
			db.close();
		}
	}

	@Override
	public List<T> rawQuery(String sql, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			// Same order as in find: the cursor is used up inside try. Result columns are matched
			// to fields by name, so aliases must equal the snake_case column names for those
			// fields to be filled.
			return toList(db.rawQuery(sql, selectionArgs));
		} finally {
			db.close();
		}
	}

	@Override
	public List<Map<String, String>> query2MapList(String sql, String[] selectionArgs) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, selectionArgs);
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// Every value is read as a string, numbers included. A column name repeated in
					// a join keeps only the last value.
					map.put(cursor.getColumnName(i), cursor.getString(i));
				}
				list.add(map);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return list;
	}

	@Override
	public SQLiteOpenHelper getDbHelper() {
		return dbHelper;
	}

	@Override
	public boolean isExist(String sql, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, selectionArgs);
			// True when the query returns at least one row; the column values are never read.
			return cursor.getCount() > 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
	}

	/**
	 * 对象转为列值
	 */
	private ContentValues toValues(T object) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : fields) {
				String column = DbHelper.getColumnName(field);
				// Primitive fields come back boxed, so int and long fields land in the Integer and
				// Long branches below.
				Object value = field.get(object);
				if (value == null) {
					values.putNull(column);
				} else if (value instanceof Date) {
					values.put(column, ((Date) value).getTime());
				} else if (value instanceof Integer) {
					values.put(column, (Integer) value);
				} else if (value instanceof Long) {
					values.put(column, (Long) value);
				} else {
					// Strings, doubles, booleans and any other type are stored through toString.
					values.put(column, value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			// Rethrown unchecked so callers need not handle it.
			throw new RuntimeException(e);
		}
		return values;
	}

	/**
	 * 游标转为对象列表，游标随后关闭；查询未取的列保持字段默认值
	 */
	private List<T> toList(Cursor cursor) {
		List<T> list = new ArrayList<T>();
		try {
			while (cursor.moveToNext()) {
				// Needs a no-argument constructor that the class can reach; the vo classes here
				// rely on the implicit one.
				T object = clazz.newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(DbHelper.getColumnName(field));
					// A column that is absent from the query or holds NULL leaves the field
					// untouched, so a primitive int stays 0.
					if (index < 0 || cursor.isNull(index)) {
						continue;
					}
					Class<?> type = field.getType();
					if (type == int.class || type == Integer.class) {
						field.set(object, cursor.getInt(index));
					} else if (type == long.class || type == Long.class) {
						field.set(object, cursor.getLong(index));
					} else if (type == Date.class) {
						// Reverses toValues: the stored milliseconds become a Date again.
						field.set(object, new Date(cursor.getLong(index)));
					} else {
						field.set(object, cursor.getString(index));
					}
				}
				list.add(object);
			}
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} finally {
			// The cursor is closed even when building an object fails.
			cursor.close();
		}
		return list;
	}
}
