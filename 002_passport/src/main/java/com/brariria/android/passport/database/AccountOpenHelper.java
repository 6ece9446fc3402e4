/*
 * Binds DatabaseHelper to the passport.db file and creates its single user table the first time
 * the database is opened.
 */
package com.brariria.android.passport.database;

import android.database.sqlite.SQLiteDatabase;

public final class AccountOpenHelper extends DatabaseHelper
{
    public static String databaseName = "passport.db";

    public static String tableName = "user";

    public static int databaseVersion = 1;

    public AccountOpenHelper(String path, String name) {
        super(path, name, databaseVersion);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // The column order fixes the cursor indexes used in AccountDao: A 0, B 1, C 2, TIME 3, TIP
        // 4. Making A the primary key is what makes a duplicate insert in save fail.
        String sql = String.format(
                "create table %s (%s text primary key,%s text,%s text,%s integer,%s integer)",
                tableName, "A", "B", "C", "TIME",
                "TIP");// 建表语句
        db.execSQL(sql);
    }

}
