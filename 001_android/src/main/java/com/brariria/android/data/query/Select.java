/*
 * Lists every row of one Model class's table. from fixes the class, orderBy stores clause text,
 * and execute opens that class's database through Cache. It then turns each cursor row into a new
 * instance filled by loadFromCursor.
 */
package com.brariria.android.data.query;

import android.database.Cursor;

import com.brariria.android.data.sqlhelper.Cache;
import com.brariria.android.data.sqlhelper.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * new Select().from(Type.class).orderBy("...").execute() lists the rows of a model's table.
 */
public final class Select {

	public <T extends Model> From<T> from(Class<T> type) {
		return new From<T>(type);
	}

	public static final class From<T extends Model> {

		private final Class<T> mType;
		private String mOrderBy;

		From(Class<T> type) {
			mType = type;
		}

		/**
		 * The ORDER BY clause, which may end with a LIMIT.
		 */
		public From<T> orderBy(String orderBy) {
			mOrderBy = orderBy;
			return this;
		}

		public List<T> execute() {
			List<T> rows = new ArrayList<T>();
			// Null columns and selection return all columns of all rows. The order text goes to
			// SQLite unchanged, which is why it can end with a LIMIT.
			Cursor cursor = Cache.openDatabase(Cache.getDBName(mType)).query(
					Cache.getTableName(mType), null, null, null, null, null, mOrderBy);
			try {
				while (cursor.moveToNext()) {
					// The model class needs an accessible no-argument constructor. A reflection
					// failure becomes IllegalStateException, and the finally still closes the
					// cursor.
					T row = mType.newInstance();
					row.loadFromCursor(cursor);
					rows.add(row);
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			} finally {
				cursor.close();
			}
			return rows;
		}
	}
}
