/*
 * Opens an SQLite database file from a caller-given directory and name, creating the folder and
 * file on first use, and the schema through the subclass's onCreate. getWritableDatabase opens the
 * file, runs onCreate in a transaction when the stored version is 0, stamps the version and caches
 * the handle. getReadableDatabase returns the cached handle, or else tries the writable path and
 * falls back to a read-only open. Both methods synchronize on the instance and share the cache and
 * the initializing flag, which rejects re-entrant calls made during an open.
 */
package com.brariria.android.passport.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteException;

import com.brariria.android.logger.Logger;

import java.io.File;
import java.io.IOException;

public abstract class DatabaseHelper
{
    private static final String tag = DatabaseHelper.class.getSimpleName();

    private final String name;

    private final String directory;

    private final int version;

    private final CursorFactory factory;

    /**
     * Holds the last handle opened successfully. It is reused while open and closed when a new
     * writable handle replaces it.
     */
    private SQLiteDatabase database = null;

    private boolean initializing = false;

    /**
     * @param path
     *            directory to place the database name,内sk直接写其路径， T卡前面加上/sdcard
     * @param name
     *            database name，带后缀名
     * @param version
     *            number of the database (starting at 1)
     */
    public DatabaseHelper(String path, String name, int version)
    {

        // A new SQLite file reports version 0, and this class uses 0 to mean that onCreate has not
        // run, so it cannot be a target version.
        if (version <= 0) {
            throw new IllegalArgumentException("Version must be >= 1, was " + version);
        }

        this.directory = path;
        this.name = name;
        this.factory = null;
        this.version = version;
    }

    /**
     * Create or open a database that will be used for reading and writing.
     * 
     * <p class="note">
     * Once opened successfully, the database is cached, so you can call this method every time you
     * need to write to the database.
     * </p>
     * 
     * 
     * @throws SQLiteException
     *             if the database cannot be opened for writing
     * @return a read/write databse object
     */
    public final synchronized SQLiteDatabase getWritableDatabase()
    {
        // A cached read-only handle is not returned here; it is replaced by a new writable one
        // below.
        if (database != null && database.isOpen() && !database.isReadOnly()) {
            return database; // 已打开的可写数据库直接返回
        }

        if (initializing) {
            throw new IllegalStateException("getWritableDatabase called recursively");
        }

        boolean success = false;
        SQLiteDatabase db = null;
        try {
            initializing = true;

            if (name == null) {
                // A null name gives an in-memory database, which is lost when it is closed.
                db = SQLiteDatabase.create(null);
            } else {
                String path = resolveFile(directory, name).getPath();
                db = SQLiteDatabase.openOrCreateDatabase(path, factory);
            }

            // For example, a new file reports 0, so with version 1 onCreate runs and 1 is stored.
            // A file already at 2 is simply set to 1 with no schema change, because only version 0
            // triggers any work.
            int version = db.getVersion();
            if (version != this.version) {
                // Table creation and the version stamp commit together. If onCreate throws, both
                // roll back and the finally block closes db.
                db.beginTransaction();
                try {
                    if (version == 0) {
                        onCreate(db);
                    } else {
                        // no upgrade handling
                    }
                    db.setVersion(this.version);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            success = true;
            return db;
        } finally {
            // On success, the previous cached handle is closed and replaced. On failure, the new
            // handle is closed and the cache stays as it was.
            initializing = false;
            if (success) {
                if (database != null) {
                    try {
                        database.close();
                    } catch (Exception e) {
                    }
                }
                database = db;
            } else {
                if (db != null)
                    db.close();
            }
        }
    }

    /**
     * Builds the path directory/filename, first creating missing folders and an empty file. A null
     * route becomes the empty string, giving a path relative to the working directory; creation
     * failures are only printed.
     */
    private static File resolveFile(String route, String filename)
    {

        File sourceFolder = null;
        File sourceFile;

        if (route == null) {
            route = "";
        }
        sourceFolder = new File(route);
        sourceFile = new File(sourceFolder.getPath(), filename);
        if (!sourceFolder.exists()) {
            sourceFolder.mkdirs();
        }
        if (!sourceFile.exists()) {
            try {
                sourceFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sourceFile;
    }

    /**
     * Open the database for reading. Tries a writable database first and falls back to a
     * read-only one if that fails.
     * 
     * @throws SQLiteException
     *             if the database cannot be opened
     * @return a database object
     */
    public final synchronized SQLiteDatabase getReadableDatabase()
    {
        // Any open cached handle is accepted here, whether read-only or writable.
        if (database != null && database.isOpen()) {
            return database; // The database is already opened for business
        }

        if (initializing) {
            throw new IllegalStateException("getReadableDatabase called recursively");
        }

        try {
            return getWritableDatabase();
        } catch (SQLiteException e) {
            // An in-memory database has no file to reopen, so the error is passed on.
            if (name == null)
                throw e; // Can't open a temp database read-only!
            Logger.e(tag,
                    "Couldn't open " + name + " for writing (will try read-only):" + e.toString());
        }

        SQLiteDatabase db = null;
        try {
            initializing = true;
            String path = resolveFile(directory, name).getPath();
            db = SQLiteDatabase.openDatabase(path, factory, SQLiteDatabase.OPEN_READONLY);
            // A read-only handle can neither run onCreate nor set the version, so any mismatch is
            // an error, including a file that was never initialized.
            if (db.getVersion() != version)
            {
                throw new SQLiteException("Can't upgrade read-only database from version "
                        + db.getVersion() + " to " + version + ": " + path);
            }

            Logger.w(tag, "Opened " + name + " in read-only mode");
            database = db;
            return database;
        } finally {
            initializing = false;
            // Closes db only when it was not cached, which happens when the version check threw.
            if (db != null && db != database)
                db.close();
        }
    }

    /**
     * Called when the database is created for the first time.
     * 
     * @param db
     *            The database.
     */
    public abstract void onCreate(SQLiteDatabase db);

}
