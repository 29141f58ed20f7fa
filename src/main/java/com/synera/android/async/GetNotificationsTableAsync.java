package com.synera.android.async;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;

import com.synera.android.database.NotificationsManager;

import java.util.List;

/**
 * Reads the stored notifications (newest 30) off the main thread and hands the cursor back.
 */
public class GetNotificationsTableAsync extends AsyncTask<Void, Void, Cursor> {
    private NotificationsLoader mNotificationsLoader;

    public interface NotificationsLoader {
        void readNotificationTable();

        void onPreNotificationTableRead();

        void onNotificationTableReadComplete(Cursor cursor);

        void onNotificationTableReadSuccess(List<Bundle> notifications);

        void onNotificationTablePostRead();
    }

    public GetNotificationsTableAsync(NotificationsLoader notificationsLoader) {
        mNotificationsLoader = notificationsLoader;
    }

    @Override
    protected Cursor doInBackground(Void... params) {
        Cursor cursor = new NotificationsManager().getCursor();
        // The first count runs the query here rather than on the main thread.
        cursor.getCount();
        return cursor;
    }

    @Override
    protected void onPostExecute(Cursor cursor) {
        super.onPostExecute(cursor);
        if (mNotificationsLoader != null) {
            mNotificationsLoader.onNotificationTableReadComplete(cursor);
            mNotificationsLoader.onNotificationTablePostRead();
        }
        if (cursor != null) {
            cursor.close();
        }
    }
}
