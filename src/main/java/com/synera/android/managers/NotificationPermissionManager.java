/*
 * Opens the app's notification settings screen on Android 8.0 and later, or the app details screen
 * on earlier versions, where notifications can be managed.
 */
package com.synera.android.managers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Opens the system notification settings of the app.
 */
public class NotificationPermissionManager {
    private static NotificationPermissionManager sInstance;

    /**
     * The context argument is not used, and the static goToNotificationSettings needs no instance.
     */
    public static synchronized NotificationPermissionManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NotificationPermissionManager();
        }
        return sInstance;
    }

    public static void goToNotificationSettings(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        }
        // No FLAG_ACTIVITY_NEW_TASK is set, so context should be an Activity.
        context.startActivity(intent);
    }
}
