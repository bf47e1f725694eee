package com.renvozo.biblicalquiz.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * EncryptedDatabase class.
 */
public class EncryptedDatabaseHelper extends SQLiteOpenHelper {

    private String databasePath;
    private Context context;

    private SQLiteDatabase database;
    private boolean autoClose = true;

    /**
     * Constructor.
     *
     * @param context      The {@link Context} to use to open or create the database.
     * @param databaseName The name of the database.
     */
    public EncryptedDatabaseHelper(Context context, String databaseName) {
        super(context, databaseName, null, 1);
        // Resolves the absolute file path once, because ensureOpen opens by path rather than
        // through the helper's own open methods.
        databasePath = context.getDatabasePath(databaseName).toString();
        this.context = context;
    }

    /**
     * The Boolean is unboxed on assignment, so passing null throws NullPointerException.
     */
    public EncryptedDatabaseHelper(Context context, String databaseName, Boolean autoClose) {
        super(context, databaseName, null, 1);
        this.databasePath = context.getDatabasePath(databaseName).toString();
        this.autoClose = autoClose;
        this.context = context;
    }

    /**
     * Load SQLCipher native libraries.
     *
     * @param context The context to initialize the library with.
     */
    public static void loadLibraries(Context context) {
        SQLiteDatabase.loadLibs(context);
    }

    /**
     * Close the database.
     */
    public void closeDatabase() {
        if (this.database != null && this.database.isOpen()) {
            this.database.close();
        }
    }


    /**
     * Check if database is opened, if it is opened we continue with function execution
     * if it's closed, open database.
     */
    public void ensureOpen() {
        // Native libraries are loaded only on the first open; a reopen after closeDatabase skips
        // this step because the reference is kept.
        if (this.database == null) {
            loadLibraries(this.context);
        } else {
            if (this.database.isOpen()) {
                return;
            }
        }
        // Flags 0 opens read-write without creating the file, so a missing database file makes
        // this throw.
        this.database = SQLiteDatabase.openDatabase(this.databasePath, "YOUR_DATABASE_PASSWORD", null, 0);
    }

    /**
     * Query the database and return a {@link Cursor}.
     *
     * @see SQLiteDatabase#query(String, String[], String, String[], String, String, String)
     * @param tableName   The name of the table.
     * @param fields      The names of the fields.
     * @param where       The where clause.
     * @param whereParams An optional set of values to replace any '?'s in the where clause.
     * @param groupBy     An optional list of fields to group by.
     * @param having      An optional "having" to filter by the group by.
     * @param orderBy     An optional list of fields to order by.
     * @return Return a {@link Cursor} on the results of the query.
     */
    public Cursor queryRows(String tableName,
                            String[] fields,
                            String where,
                            String[] whereParams,
                            String groupBy,
                            String having,
                            String orderBy) {
        ensureOpen();
        Cursor cur = this.database.query(tableName, fields, where, whereParams, groupBy, having, orderBy);
        // Positions on the first row before any close, so callers can read the row directly; on an
        // empty result this returns false and the cursor stays before the first row.
        cur.moveToFirst();

        // With autoClose the connection closes right after each call and the next call reopens it,
        // so batches of calls pay a reopen each time.
        if (this.autoClose) {
            closeDatabase();
        }

        return cur;
    }

    /**
     * Insert a row into a table with the given values.
     *
     * @param tableName The name of the table.
     * @param values    The values to insert into the table.
     * @return Return the row id of the inserted row.
     */
    public long insertRow(String tableName, ContentValues values) {
        ensureOpen();
        long result = this.database.insert(tableName, null, values);

        if (this.autoClose) {
            closeDatabase();
        }

        return result;
    }

    public long updateRows(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        ensureOpen();
        // The affected-row count from update is widened to long.
        long result = this.database.update(tableName, values, whereClause, whereArgs);

        if (this.autoClose) {
            closeDatabase();
        }

        return result;
    }


    /**
     * The schema ships inside the copied asset file, so there is nothing to create here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //nothing
    }

    /**
     * Version is fixed at 1 in both constructors, so no upgrade path runs here; content refresh is
     * done by DatabaseInstaller replacing the file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //nothing
    }
}
