package com.synera.android.async;

import android.database.Cursor;
import android.os.AsyncTask;

import com.synera.android.database.NotificationsManager;

/**
 * Reads the notifications not seen yet off the main thread.
 */
public class GetUnseenNotificationsAsync extends AsyncTask<Void, Void, Cursor> {
    private UnseenNotificationLoader mUnseenNotificationLoader;

    public interface UnseenNotificationLoader {
        void readUnseenNotification();

        void unseenNotificationReadSuccess(Cursor cursor);

        void unseenNotificationReadFailure();
    }

    public GetUnseenNotificationsAsync(UnseenNotificationLoader unseenNotificationLoader) {
        mUnseenNotificationLoader = unseenNotificationLoader;
    }

    @Override
    protected Cursor doInBackground(Void... params) {
        Cursor cursor = new NotificationsManager().getUnseenCursor();
        // The first count runs the query here rather than on the main thread.
        cursor.getCount();
        return cursor;
    }

    @Override
    protected void onPostExecute(Cursor cursor) {
        super.onPostExecute(cursor);
        if (mUnseenNotificationLoader == null) {
            return;
        }
        if (cursor != null) {
            mUnseenNotificationLoader.unseenNotificationReadSuccess(cursor);
            cursor.close();
        } else {
            mUnseenNotificationLoader.unseenNotificationReadFailure();
        }
    }
}
