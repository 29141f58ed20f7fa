/*
 * Turns a server body into banner notifications, keeps the full list in SharedPreferencesManager
 * and shows only those whose JSON form is not in the dismissed list. processResponseAsync parses
 * and filters on a pool thread and shows the result on the main thread. didDismiss appends to the
 * dismissed list that notDismissed, and through it CustomInAppAPI, later read.
 */
package com.synera.android.inapp;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.models.notifications.CustomerPanelNotification;
import com.synera.android.models.notifications.Notification;
import com.synera.android.ui.activities.TabbedHomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-app notification banners: the latest list from the store is kept, and banners the user
 * swiped away are remembered and not shown again.
 */
public class InAppNotificationManager {
    /**
     * False until set; it is only set and read through the two accessors below.
     */
    private static boolean mIsInappAllowed;

    public static void setIsInappAllowed(boolean isInappAllowed) {
        mIsInappAllowed = isInappAllowed;
    }

    public static boolean getIsInappAllowed() {
        return mIsInappAllowed;
    }

    /**
     * Parses the notifications body off the main thread, keeps it, and shows the banners not
     * dismissed yet.
     */
    public static void processResponseAsync(final String body, final TabbedHomeActivity activity) {
        // executeOnExecutor runs the task on the shared thread pool instead of the serial default
        // executor, so it does not wait behind other queued tasks.
        new AsyncTask<Void, Void, List<Notification>>() {
            @Override
            protected List<Notification> doInBackground(Void... params) {
                CustomerPanelNotification panel = new Gson().fromJson(body, CustomerPanelNotification.class);
                List<Notification> notifications = new ArrayList<>();
                if (panel != null && panel.getCustomerPanelNotification() != null) {
                    notifications.addAll(panel.getCustomerPanelNotification());
                }
                // The whole list is saved, dismissed ones included, so CustomInAppAPI can filter
                // it again later; a null or empty body saves an empty array.
                new SharedPreferencesManager(activity).setInAppNotifications(new Gson().toJson(notifications));
                return notDismissed(activity, notifications);
            }

            @Override
            protected void onPostExecute(List<Notification> notifications) {
                // Skips showing when the activity is already closing by the time parsing ends.
                if (!activity.isFinishing()) {
                    activity.showNotifications(notifications);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void didDismiss(Context context, Notification notification) {
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
        // The stored text must be a JSON array; dismissing the same notification twice adds it
        // twice.
        JsonArray dismissed = JsonParser.parseString(sharedPreferencesManager.getDismissedNotifications()).getAsJsonArray();
        dismissed.add(new Gson().toJsonTree(notification));
        sharedPreferencesManager.setDismissedNotifications(dismissed.toString());
    }

    static List<Notification> notDismissed(Context context, List<Notification> notifications) {
        JsonArray dismissed = JsonParser.parseString(new SharedPreferencesManager(context).getDismissedNotifications()).getAsJsonArray();
        List<Notification> shown = new ArrayList<>();
        Gson gson = new Gson();
        for (Notification notification : notifications) {
            // Compares whole JSON trees, so a notification counts as dismissed only when every
            // serialized field matches; one changed field shows it again.
            if (!dismissed.contains(gson.toJsonTree(notification))) {
                shown.add(notification);
            }
        }
        return shown;
    }
}
