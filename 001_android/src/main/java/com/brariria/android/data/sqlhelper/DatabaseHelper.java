/*
 * Creates and upgrades the tables for one database file. onCreate and onUpgrade both walk every
 * TableInfo that Cache holds and act only on those whose database name equals this helper's. Each
 * table gets an Id INTEGER PRIMARY KEY AUTOINCREMENT column, then one column per @Column field,
 * typed from the field's Java type.
 */
package com.brariria.android.data.sqlhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Opens one database and creates the tables of the models stored in it.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

	private final String mDbName;

	public DatabaseHelper(Context context, String dbName, int version) {
		super(context, dbName, null, version);
		mDbName = dbName;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (TableInfo tableInfo : Cache.getTableInfos()) {
			if (mDbName.equals(tableInfo.getDBName())) {
				db.execSQL(createTableSql(tableInfo));
			}
		}
	}

	/**
	 * The stored events are a cache: an older version's tables are made anew.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (TableInfo tableInfo : Cache.getTableInfos()) {
			if (mDbName.equals(tableInfo.getDBName())) {
				db.execSQL("DROP TABLE IF EXISTS " + tableInfo.getTableName());
			}
		}
		// The drops must come first. onCreate uses CREATE TABLE IF NOT EXISTS, so a table left in
		// place would keep its old columns.
		onCreate(db);
	}

	private static String createTableSql(TableInfo tableInfo) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
				.append(tableInfo.getTableName()).append(" (").append(Model.ID_COLUMN)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Map.Entry<String, Field> column : tableInfo.getColumns().entrySet()) {
			sql.append(", ").append(column.getKey()).append(' ')
					.append(sqlType(column.getValue().getType()));
		}
		return sql.append(')').toString();
	}

	/**
	 * Example: an int, long or boolean field gives INTEGER, a float or double gives REAL, and a
	 * String or any other type gives TEXT. Model reads booleans back with getInt != 0.
	 */
	private static String sqlType(Class<?> type) {
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		return "TEXT";
	}
}
