/*
 * Shows the in-app banners again from the list that InAppNotificationManager.processResponseAsync
 * saved, filtered through notDismissed, on the TabbedHomeActivity that owns the context.
 */
package com.synera.android.inapp;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.models.notifications.Notification;
import com.synera.android.ui.activities.TabbedHomeActivity;

import java.util.List;

/**
 * Shows the in-app banners kept from the last successful load, when a fresh load is not available.
 */
public class CustomInAppAPI {
    private final Context mContext;

    private CustomInAppAPI(Context context) {
        mContext = context;
    }

    /**
     * Returns a new object on each call, so instances share nothing.
     */
    public static CustomInAppAPI getInstance(Context context) {
        return new CustomInAppAPI(context);
    }

    public void checkToShowInApp() {
        // Any other context type shows nothing, since only TabbedHomeActivity can display the
        // banners.
        if (!(mContext instanceof TabbedHomeActivity)) {
            return;
        }
        List<Notification> notifications = new Gson().fromJson(new SharedPreferencesManager(mContext).getInAppNotifications(),
                new TypeToken<List<Notification>>() {
                }.getType());
        ((TabbedHomeActivity) mContext).showNotifications(InAppNotificationManager.notDismissed(mContext, notifications));
    }
}
