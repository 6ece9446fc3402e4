/*
 * Base class of a stored row. Subclasses declare @Column fields, and Model copies them to and from
 * the table by reflection, using the TableInfo that Cache holds for the subclass. mId is null
 * until the first save inserts the row and keeps the id that insert returns. Later saves update
 * that row, and loadFromCursor sets mId from a query. save and delete also register and unregister
 * the object with Cache.
 */
package com.brariria.android.data.sqlhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * A row of the table that the subclass's annotations name.
 */
public abstract class Model {

	/**
	 * The primary-key column that DatabaseHelper creates. Update, delete and load all match on it.
	 */
	static final String ID_COLUMN = "Id";

	private Long mId = null;

	public final Long getId() {
		return mId;
	}

	/**
	 * Inserts the row, or updates it once it has an id.
	 */
	public final void save() {
		TableInfo tableInfo = Cache.getTableInfo(getClass());
		SQLiteDatabase db = Cache.openDatabase(tableInfo.getDBName());
		ContentValues values = new ContentValues();
		try {
			for (Map.Entry<String, Field> column : tableInfo.getColumns().entrySet()) {
				// Private fields can be read here because TableInfo made them accessible. putValue
				// then picks the storage type.
				putValue(values, column.getKey(), column.getValue().get(this));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		if (mId == null) {
			// Only the first save inserts. The id returned here is what makes every later save an
			// update of this same row.
			mId = db.insert(tableInfo.getTableName(), null, values);
		} else {
			db.update(tableInfo.getTableName(), values, ID_COLUMN + "=?",
					new String[] { mId.toString() });
		}
		Cache.addEntity(this);
	}

	public final void delete() {
		TableInfo tableInfo = Cache.getTableInfo(getClass());
		Cache.openDatabase(tableInfo.getDBName()).delete(tableInfo.getTableName(),
				ID_COLUMN + "=?", new String[] { String.valueOf(mId) });
		Cache.removeEntity(this);
	}

	/**
	 * Sets the id and the column fields from the cursor's current row.
	 */
	public final void loadFromCursor(Cursor cursor) {
		TableInfo tableInfo = Cache.getTableInfo(getClass());
		mId = cursor.getLong(cursor.getColumnIndexOrThrow(ID_COLUMN));
		try {
			for (Map.Entry<String, Field> column : tableInfo.getColumns().entrySet()) {
				int index = cursor.getColumnIndexOrThrow(column.getKey());
				Field field = column.getValue();
				Class<?> type = field.getType();
				// A NULL cell sets a boxed field to null. A primitive field is left as it was,
				// since null can't be assigned to it.
				if (cursor.isNull(index)) {
					if (!type.isPrimitive()) {
						field.set(this, null);
					}
				} else if (type == int.class || type == Integer.class) {
					field.set(this, cursor.getInt(index));
				} else if (type == long.class || type == Long.class) {
					field.set(this, cursor.getLong(index));
				} else if (type == boolean.class || type == Boolean.class) {
					// Booleans are stored as integers, so any nonzero value reads back as true.
					field.set(this, cursor.getInt(index) != 0);
				} else if (type == float.class || type == Float.class) {
					field.set(this, cursor.getFloat(index));
				} else if (type == double.class || type == Double.class) {
					field.set(this, cursor.getDouble(index));
				} else {
					// Any other field type is read as text, so such a column must be backed by a
					// String field for the assignment to succeed.
					field.set(this, cursor.getString(index));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The ContentValues overload is chosen by the boxed runtime type so numbers keep their SQL
	 * type. Any other object is stored as its toString text.
	 */
	private static void putValue(ContentValues values, String key, Object value) {
		if (value == null) {
			values.putNull(key);
		} else if (value instanceof Integer) {
			values.put(key, (Integer) value);
		} else if (value instanceof Long) {
			values.put(key, (Long) value);
		} else if (value instanceof Boolean) {
			values.put(key, (Boolean) value);
		} else if (value instanceof Float) {
			values.put(key, (Float) value);
		} else if (value instanceof Double) {
			values.put(key, (Double) value);
		} else {
			values.put(key, value.toString());
		}
	}
}
