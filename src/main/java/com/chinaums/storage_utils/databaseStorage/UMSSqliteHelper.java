/*
 * Wraps SQLite access to named databases. getInstance keeps one helper per database name in the
 * static dbMaps, and every data method looks its helper up again by currentDbName and locks on it
 * before opening a readable or writable database. Tables come from the supplied SQL statements on
 * the first open, and version upgrades are handed to an optional listener. clear() closes the
 * helper and drops it from the map, so a later getInstance call with that name builds a new one.
 */
package com.chinaums.storage_utils.databaseStorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SQLite DB helper for UMS business.
 *
 */
public class UMSSqliteHelper extends SQLiteOpenHelper {

    /**
     * Used only to show the toast after tables are created.
     */
    private Context mContext;

    /**
     * Key under which each data method finds the registered helper in dbMaps.
     */
    private String currentDbName;

    /**
     * Statements run by onCreate, in list order.
     */
    private List<String> createTableSqlList;

    /**
     * Static registry shared by all instances, keyed by database name; getInstance reads and
     * writes it under the class lock.
     */
    private static Map<String, UMSSqliteHelper> dbMaps = new HashMap<>();

    /**
     * When null, onUpgrade does nothing, so a version increase changes no schema.
     */
    private OnSqliteUpdateListener onSqliteUpdateListener;

    private SQLiteDatabase database;

    /**
     * The statement list is copied into a new ArrayList, so later changes to the caller's list do
     * not affect onCreate; a null list throws NullPointerException in addAll.
     */
    public UMSSqliteHelper(Context context, String name, int version, List<String> createTableSqlList) {
        super(context, name, null, version);
        mContext = context;
        currentDbName = name;
        this.createTableSqlList = new ArrayList<>();
        this.createTableSqlList.addAll(createTableSqlList);
    }

    /**
     * When an entry exists it is returned as is and the context, version and statement arguments
     * are ignored; the put then stores the same object again.
     */
    public static synchronized UMSSqliteHelper getInstance(Context context, String dbName, int version, List<String> createTableSqlList) {
        UMSSqliteHelper umsSqliteHelper = dbMaps.get(dbName);
        if (umsSqliteHelper == null) {
            umsSqliteHelper = new UMSSqliteHelper(context, dbName, version, createTableSqlList);
        }
        dbMaps.put(dbName, umsSqliteHelper);
        return umsSqliteHelper;
    }

    /**
     * The helper is resolved from dbMaps, so the lock is the registered instance; the name must
     * still be registered, because after clear() the lookup yields null and entering synchronized
     * throws NullPointerException.
     */
    public void execSQL(String sql, Object[] bindArgs) {
        UMSSqliteHelper umsSqliteHelper = dbMaps.get(currentDbName);
        synchronized (umsSqliteHelper) {
            SQLiteDatabase writable = umsSqliteHelper.getWritableDatabase();
            writable.execSQL(sql, bindArgs);
        }
    }

    /**
     * The cursor is returned after the lock is released; the caller must close it.
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        UMSSqliteHelper umsSqliteHelper = dbMaps.get(currentDbName);
        synchronized (umsSqliteHelper) {
            SQLiteDatabase readable = umsSqliteHelper.getReadableDatabase();
            return readable.rawQuery(sql, selectionArgs);
        }
    }

    /**
     * SQLiteDatabase.insert returns -1 on error instead of throwing, and that row id is discarded
     * here, so a failed insert goes unnoticed.
     */
    public void insert(String table, ContentValues contentValues) {
        UMSSqliteHelper umsSqliteHelper = dbMaps.get(currentDbName);
        synchronized (umsSqliteHelper) {
            SQLiteDatabase writable = umsSqliteHelper.getWritableDatabase();
            writable.insert(table, null, contentValues);
        }
    }

    /**
     * The count of changed rows is discarded.
     */
    public void update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        UMSSqliteHelper umsSqliteHelper = dbMaps.get(currentDbName);
        synchronized (umsSqliteHelper) {
            SQLiteDatabase writable = umsSqliteHelper.getWritableDatabase();
            writable.update(table, values, whereClause, whereArgs);
        }
    }

    /**
     * The count of deleted rows is discarded.
     */
    public void delete(String table, String whereClause, String[] whereArgs) {
        UMSSqliteHelper umsSqliteHelper = dbMaps.get(currentDbName);
        synchronized (umsSqliteHelper) {
            SQLiteDatabase writable = umsSqliteHelper.getWritableDatabase();
            writable.delete(table, whereClause, whereArgs);
        }
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        UMSSqliteHelper umsSqliteHelper = dbMaps.get(currentDbName);
        synchronized (umsSqliteHelper) {
            SQLiteDatabase readable = umsSqliteHelper.getReadableDatabase();
            return readable.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        }
    }

    /**
     * limit is passed as an SQL LIMIT text, such as "10" or "20,10".
     */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        UMSSqliteHelper umsSqliteHelper = dbMaps.get(currentDbName);
        synchronized (umsSqliteHelper) {
            SQLiteDatabase readable = umsSqliteHelper.getReadableDatabase();
            return readable.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        }
    }

    public Cursor query(String tableName, String sqlString) {
        UMSSqliteHelper umsSqliteHelper = dbMaps.get(currentDbName);
        synchronized (umsSqliteHelper) {
            SQLiteDatabase readable = umsSqliteHelper.getReadableDatabase();
            // For tableName "user" and sqlString "where id = 1" this builds "select * from user
            // where id = 1"; sqlString is appended as raw SQL with no bound arguments.
            String sql = "select * from " + tableName + " " + sqlString;
            return readable.rawQuery(sql, null);
        }
    }

    /**
     * Both steps are needed: close releases the open database, and removing the entry lets
     * getInstance create a fresh helper.
     */
    public void clear() {
        UMSSqliteHelper umsSqliteHelper = dbMaps.get(currentDbName);
        umsSqliteHelper.close();
        dbMaps.remove(currentDbName);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // A statement that refers to another table must come after the statement that creates it.
        for (String sql:
                createTableSqlList) {
            sqLiteDatabase.execSQL(sql);
        }
        // The toast is shown on the main thread, as onCreate may run on any thread.
        Runnable showToast = () -> {
            Toast toast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
            toast.setText("数据库创建成功");
            toast.show();
        };
        // Runs at once on the main thread; from any other thread the toast is posted to the main
        // looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(showToast);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Delegates the whole migration to the listener with the database that is being opened.
        if (onSqliteUpdateListener != null) {
            onSqliteUpdateListener.onSqliteUpdateListener(sqLiteDatabase, oldVersion, newVersion);
        }
    }

    /**
     * Must be set before the first database open at the newer version, because that open is when
     * SQLiteOpenHelper calls onUpgrade.
     */
    public void setOnSqliteUpdateListener(OnSqliteUpdateListener onSqliteUpdateListener) {
        this.onSqliteUpdateListener = onSqliteUpdateListener;
    }

    /**
     * Receives the database and the old and new version numbers so it can run migration SQL.
     */
    public interface OnSqliteUpdateListener {
        void onSqliteUpdateListener(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion);
    }
}
