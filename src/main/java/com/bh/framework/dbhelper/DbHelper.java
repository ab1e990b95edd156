/*
 * Creates and recreates SQLite tables from entity classes by reflection. onCreate builds one
 * create statement per class from getFields, getColumnName and getColumnType. BaseDaoImpl uses the
 * same static helpers, so table and column names agree on both sides.
 */
package com.bh.framework.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 数据库帮助类
 * 
 * One table per entity class, named after the class in lower case (Citys -> citys). Its columns
 * are the class's declared fields, camelCase written as snake_case (provinceId -> province_id);
 * a field named id becomes INTEGER PRIMARY KEY.
 */
public class DbHelper extends SQLiteOpenHelper {

	private Class<?>[] classes;

	public DbHelper(Context context, String name, CursorFactory factory, int version, Class<?>[] classes) {
		super(context, name, factory, version);
		this.classes = classes;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<?> clazz : classes) {
			// For Citys this builds "create table if not exists citys (id INTEGER PRIMARY KEY,
			// city_name TEXT, province_id TEXT)". Column order follows getDeclaredFields.
			StringBuilder sql = new StringBuilder("create table if not exists ");
			sql.append(getTableName(clazz)).append(" (");
			List<Field> fields = getFields(clazz);
			for (int i = 0; i < fields.size(); i++) {
				Field field = fields.get(i);
				String column = getColumnName(field);
				if (i > 0) {
					sql.append(", ");
				}
				sql.append(column);
				// An id column is always INTEGER PRIMARY KEY, whatever the field type. It is
				// therefore an alias of SQLite's rowid, and the database generates it when an
				// insert leaves it out.
				if ("id".equals(column)) {
					sql.append(" INTEGER PRIMARY KEY");
				} else {
					sql.append(" ").append(getColumnType(field.getType()));
				}
			}
			sql.append(")");
			db.execSQL(sql.toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops every listed table and builds it anew, so all stored rows are
		// lost.
		for (Class<?> clazz : classes) {
			db.execSQL("drop table if exists " + getTableName(clazz));
		}
		onCreate(db);
	}

	/**
	 * 表名：类名小写
	 */
	public static String getTableName(Class<?> clazz) {
		return clazz.getSimpleName().toLowerCase();
	}

	/**
	 * 列名：驼峰转下划线
	 */
	public static String getColumnName(Field field) {
		String name = field.getName();
		StringBuilder column = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (Character.isUpperCase(c)) {
				// No underscore goes before a leading capital: "URL" gives u_r_l and "Name" gives
				// name.
				if (i > 0) {
					column.append('_');
				}
				column.append(Character.toLowerCase(c));
			} else {
				column.append(c);
			}
		}
		return column.toString();
	}

	/**
	 * 参与存储的字段：非静态、非 transient 的声明字段
	 */
	public static List<Field> getFields(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Field field : clazz.getDeclaredFields()) {
			int modifiers = field.getModifiers();
			// Skips statics such as serialVersionUID, transient fields and synthetic fields.
			// setAccessible below lets the private fields be read and set.
			if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
				continue;
			}
			field.setAccessible(true);
			list.add(field);
		}
		return list;
	}

	private static String getColumnType(Class<?> type) {
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == Date.class) {
			// Date maps to INTEGER because BaseDaoImpl stores it as epoch milliseconds. Every
			// other type, double and boolean included, becomes TEXT.
			return "INTEGER";
		}
		return "TEXT";
	}
}
