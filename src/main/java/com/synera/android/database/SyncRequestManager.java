package com.synera.android.database;

import android.content.ContentValues;

/**
 * Requests saved (as Gson text) to be sent later; one row each, keyed by rowid.
 */
public class SyncRequestManager {
    static final String TABLE_NAME = "syncRequests";

    public long insertRow(String request) {
        ContentValues values = new ContentValues();
        values.put("request", request);
        return DatabaseHelper.getInstance().getSqliteDatabase().insert(TABLE_NAME, null, values);
    }

    public int deleteRow(long rowId) {
        return DatabaseHelper.getInstance().getSqliteDatabase()
                .delete(TABLE_NAME, "rowid=?", new String[]{String.valueOf(rowId)});
    }
}
