/*
 * Owns the app's single SQLite database file, creates its five tables on first open, and hands the
 * writable database to the table managers such as SyncRequestManager.
 */
package com.synera.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.synera.android.Synera;

/**
 * The app's SQLite database: notifications, the three most-likely tables and the saved requests.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "synera.db";
    private static final int DATABASE_VERSION = 1;
    private static DatabaseHelper mInstance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that concurrent first calls build only one helper; the application context
     * is used so that no activity is held.
     */
    public static synchronized DatabaseHelper getInstance() {
        if (mInstance == null) {
            mInstance = new DatabaseHelper(Synera.getAppContext());
        }
        return mInstance;
    }

    public SQLiteDatabase getSqliteDatabase() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No table declares a primary key, so rows are addressed by SQLite's implicit rowid, as
        // SyncRequestManager.deleteRow does.
        db.execSQL("CREATE TABLE notifications (bundle TEXT, seen TEXT)");
        db.execSQL("CREATE TABLE mostLikelyProduct (productId TEXT, productTitle TEXT, imageUrl TEXT, count INTEGER, time TEXT)");
        db.execSQL("CREATE TABLE mostLikelyCategory (key TEXT, value TEXT, title TEXT, imageUrl TEXT, count INTEGER, time TEXT)");
        db.execSQL("CREATE TABLE mostLikelyDesigner (designerId TEXT, designerName TEXT, imageUrl TEXT, count INTEGER, time TEXT)");
        db.execSQL("CREATE TABLE " + SyncRequestManager.TABLE_NAME + " (request TEXT)");
    }

    /**
     * onCreate runs only when the database file does not exist yet, so table changes reach
     * existing installs only through a higher DATABASE_VERSION handled here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
