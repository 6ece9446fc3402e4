/*
 * Robolectric tests of the data store using LogModel in uulog.db. Each test first initializes the
 * store and deletes every row found through Select, so it starts from an empty table. The tests
 * check the created schema and version, ordering and limits passed through orderBy, and that a
 * second save updates rather than inserts.
 */
package com.brariria.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brariria.android.data.query.Select;
import com.brariria.android.data.sqlhelper.Cache;
import com.brariria.android.data.sqlhelper.UUSQLHelper;
import com.brariria.android.log.store.LogModel;
import com.brariria.android.log.store.Save2DB;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UUSQLHelperTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void initialize() {
		UUSQLHelper.initialize(app);
		for (LogModel row : new Select().from(LogModel.class).orderBy("Id").execute()) {
			row.delete();
		}
	}

	@Test
	public void initializeCreatesTheLogDatabaseWithItsTable() {
		SQLiteDatabase db = Cache.openDatabase("uulog.db");
		assertTrue(db.getPath().endsWith("uulog.db"));
		// The database must report version 3 after initialize.
		assertEquals(3, db.getVersion());
		List<String> columns = new ArrayList<String>();
		Cursor cursor = db.rawQuery("PRAGMA table_info(logdata)", null);
		while (cursor.moveToNext()) {
			columns.add(cursor.getString(cursor.getColumnIndex("name")));
		}
		cursor.close();
		assertTrue(columns.toString(), columns.containsAll(List.of("eventKey", "eventData", "eventLevel", "eventTime")));

		// After Cache.clear, openDatabase must still hand back an open database.
		Cache.clear();
		assertTrue(Cache.openDatabase("uulog.db").isOpen());
	}

	@Test
	public void savedEventsListByLevelThenTimeWithinTheLimitAndDelete() throws Exception {
		new Save2DB("old", "{\"n\":1}", 1).run();
		// The sleeps make the three saves' eventTime values differ, so the time order below is
		// fixed.
		Thread.sleep(5);
		new Save2DB("urgent", "{\"n\":2}", 2).run();
		Thread.sleep(5);
		new Save2DB("new", "{\"n\":3}", 1).run();

		// Example: urgent, at level 2, sorts first; old and new share level 1 and sort by time.
		// The limit of 2 keeps urgent and old.
		List<LogModel> rows = new Select().from(LogModel.class).orderBy("eventLevel desc ,eventTime asc limit  2").execute();
		assertEquals(2, rows.size());
		assertEquals("urgent", rows.get(0).eventKey);
		assertEquals(2, rows.get(0).eventLevel);
		assertEquals("old", rows.get(1).eventKey);
		assertEquals("{\"n\":1}", rows.get(1).eventData);

		// Deleting old leaves urgent and new, so new becomes the second row.
		rows.get(1).delete();
		rows = new Select().from(LogModel.class).orderBy("eventLevel desc ,eventTime asc limit  10").execute();
		assertEquals(2, rows.size());
		assertEquals("new", rows.get(1).eventKey);
	}

	@Test
	public void saveAgainUpdatesTheSameRow() {
		LogModel row = new LogModel("key", "{}", 1, "2026-01-01 00:00:00.000");
		row.save();
		row.eventData = "{\"changed\":true}";
		// The second save already has an id, so it must update: one row remains, with the same id
		// and the new data.
		row.save();
		List<LogModel> rows = new Select().from(LogModel.class).orderBy("Id").execute();
		assertEquals(1, rows.size());
		assertEquals(row.getId(), rows.get(0).getId());
		assertEquals("{\"changed\":true}", rows.get(0).eventData);
	}
}
