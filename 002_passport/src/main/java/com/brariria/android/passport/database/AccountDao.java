/*
 * Stores and reads saved login accounts in the user table of an SQLite file whose directory comes
 * from the dbPath preference. Every method builds its own AccountOpenHelper, opens a database,
 * runs one statement and closes it, so no connection is shared between calls. save inserts a row,
 * or falls back to update when the account already exists. update and findByAccount both refresh
 * TIME, and listAll sorts by TIME descending, so the account most recently saved or looked up
 * comes first. Passwords pass through Base64.encode on write, and through Base64.decode plus an
 * ASCII conversion on read.
 */
package com.brariria.android.passport.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.brariria.android.passport.api.model.AccountItem;
import com.brariria.android.passport.preference.PassportPrefs;
import com.brariria.android.uunetwork.tools.Base64;

import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

public final class AccountDao
{
    /**
     * Inserts a new row for account. When the primary key A already holds it, the constraint error
     * sends the call to update, which rewrites B, TIP and TIME but leaves the stored value in C
     * unchanged.
     */
    public static void save(String account, String pwd, String iconUrl, int type)
    {
        AccountOpenHelper helper = new AccountOpenHelper((String) PassportPrefs.dbPath.get(),
                AccountOpenHelper.databaseName);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        try {
            values.put("A", account);
            // If pwd is null, getBytes throws and the catch swallows it; A is already set, so the
            // row is inserted without B.
            values.put("B", Base64.encode(pwd.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        values.put("C", iconUrl);
        values.put("TIME", System.currentTimeMillis());
        values.put("TIP", type);
        try {
            db.insertOrThrow(AccountOpenHelper.tableName, null, values);
        } catch (SQLiteConstraintException e2) {
            update(account, pwd, type);
        } finally {
            db.close();
        }
    }

    /**
     * Changes only the fields it is given. A null or empty pwd keeps B, a type of -1 keeps TIP,
     * and TIME is always set to now. If no row has this account, nothing changes.
     */
    public static void update(String account, String pwd, int type)
    {
        AccountOpenHelper helper = new AccountOpenHelper((String) PassportPrefs.dbPath.get(),
                AccountOpenHelper.databaseName);
        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(pwd)) {
            try {
                values.put("B", Base64.encode(pwd.getBytes()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (type != -1) {
            values.put("TIP", type);
        }
        values.put("TIME", System.currentTimeMillis());
        try {
            db.update(AccountOpenHelper.tableName, values, "A=?",
                    new String[] {
                        account
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        db.close();
    }

    public static ArrayList<AccountItem> listAll()
    {
        ArrayList<AccountItem> list = new ArrayList<AccountItem>();
        AccountOpenHelper helper = new AccountOpenHelper((String) PassportPrefs.dbPath.get(),
                AccountOpenHelper.databaseName);
        SQLiteDatabase db = helper.getReadableDatabase();

        Cursor cursor = db.query(AccountOpenHelper.tableName, null, null, null, null, null,
                "TIME DESC");
        while (cursor.moveToNext()) {
            try {
                // Indexes follow the column order of the create statement: 0 is A, 1 the encoded
                // B, 2 C and 4 TIP, with TIME at 3 skipped. A row that fails to decode is skipped
                // and the loop goes on.
                list.add(new AccountItem(cursor.getString(0), EncodingUtils
                        .getAsciiString(Base64.decode(cursor.getString(1))), cursor.getString(2),
                        cursor.getInt(4)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        db.close();
        return list;
    }

    public static AccountItem findByAccount(String account)
    {
        AccountItem item = null;
        AccountOpenHelper helper = new AccountOpenHelper((String) PassportPrefs.dbPath.get(),
                AccountOpenHelper.databaseName);
        SQLiteDatabase db = helper.getReadableDatabase();

        Cursor cursor = db.query(AccountOpenHelper.tableName, null, "A=?",
                new String[] {
                    account
                }, null, null, "TIME DESC");
        if (cursor.moveToNext()) {
            try {
                // Passing null and -1 makes update refresh only TIME, which moves this account to
                // the top of listAll. This runs before decoding, so the time still changes when
                // decoding fails and null is returned.
                update(cursor.getString(0), null, -1);
                item = new AccountItem(cursor.getString(0), EncodingUtils
                        .getAsciiString(Base64.decode(cursor.getString(1))), cursor.getString(2),
                        cursor.getInt(4));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        db.close();
        return item;
    }
}
