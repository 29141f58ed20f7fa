package com.synera.android.async;

import com.synera.android.network.Request;
import com.synera.android.network.Response;

/**
 * Loads the user's in-app notifications.
 */
public class GetNotificationsAsync extends CoreAsync<Request, Void, Response> {
    private NotificationsMsgLoader mNotificationsMsgLoader;

    public interface NotificationsMsgLoader {
        void loadNotifications();

        void onNotificationsLoaded(Response response);

        void onNotificationsLoadFailed(Response response);
    }

    public GetNotificationsAsync(NotificationsMsgLoader notificationsMsgLoader) {
        mNotificationsMsgLoader = notificationsMsgLoader;
    }

    @Override
    protected Response doInBackground(Request... params) {
        return getResponse(params[0]);
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        if (mNotificationsMsgLoader == null) {
            return;
        }
        if (response.getResponseCode() == 200) {
            mNotificationsMsgLoader.onNotificationsLoaded(response);
        } else {
            mNotificationsMsgLoader.onNotificationsLoadFailed(response);
        }
    }
}
