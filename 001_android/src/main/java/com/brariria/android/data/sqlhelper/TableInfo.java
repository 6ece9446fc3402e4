/*
 * Describes one Model class for the SQL code. The column map is built once in the constructor.
 * Table name, database name and version are read from the class annotations on each call.
 * DatabaseHelper and Model use the same map, so table creation and field access agree on the
 * columns.
 */
package com.brariria.android.data.sqlhelper;

import com.brariria.android.data.annotation.Column;
import com.brariria.android.data.annotation.DBName;
import com.brariria.android.data.annotation.DBVersion;
import com.brariria.android.data.annotation.Table;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The database, version, table and columns of one Model class, from its annotations.
 */
public final class TableInfo {

	private final Class<? extends Model> mType;
	private final Map<String, Field> mColumns = new LinkedHashMap<String, Field>();

	public TableInfo(Class<? extends Model> type) {
		mType = type;
		// Only fields declared on this class itself count. @Column fields of a superclass are not
		// picked up.
		for (Field field : type.getDeclaredFields()) {
			Column column = field.getAnnotation(Column.class);
			if (column != null) {
				// Made accessible once here, so Model can get and set private column fields.
				field.setAccessible(true);
				// If two fields use the same column name, the later one replaces the earlier in
				// the map.
				mColumns.put(column.name(), field);
			}
		}
	}

	public Class<? extends Model> getType() {
		return mType;
	}

	public String getTableName() {
		return mType.getAnnotation(Table.class).name();
	}

	public String getDBName() {
		DBName dbName = mType.getAnnotation(DBName.class);
		return dbName == null ? null : dbName.dbName();
	}

	public int getDBVersion() {
		DBVersion version = mType.getAnnotation(DBVersion.class);
		// Example: @DBVersion(version = 3) gives 3. A class without the annotation gives 1.
		return version == null ? 1 : version.version();
	}

	/**
	 * Column name to field, in declaration order.
	 */
	public Map<String, Field> getColumns() {
		return mColumns;
	}
}
