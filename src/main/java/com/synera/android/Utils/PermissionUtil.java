/*
 * Checks and requests the notification permission by API level, and decides when the app's own
 * explanatory dialog may be shown. From API 33 the runtime permission decides; below that, whether
 * notifications are enabled for the app. The activity matches the permission result by
 * NOTIFICATION_PERMISSION_REQUEST_CODE.
 */
package com.synera.android.Utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

/**
 * The notification permission (a runtime permission from Android 13) and the app's own prompt.
 */
public class PermissionUtil {
    public static final int NOTIFICATION_PERMISSION_REQUEST_CODE = 1101;
    private static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";
    /**
     * Three days in milliseconds: 3 × 24 × 60 × 60 × 1000 = 259,200,000.
     */
    private static final long CUSTOM_DIALOG_INTERVAL = 3 * 24 * 60 * 60 * 1000L;

    public static boolean isNotificationPermissionAllowed(Activity activity) {
        if (Build.VERSION.SDK_INT >= 33) {
            return ContextCompat.checkSelfPermission(activity, POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        }
        return NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }

    public static boolean shouldShowNotificationPermissionRequest(Activity activity) {
        // Always false below 33, where no request is made. From 33 it is true after the user has
        // denied once without choosing not to be asked again.
        return Build.VERSION.SDK_INT >= 33 && ActivityCompat.shouldShowRequestPermissionRationale(activity, POST_NOTIFICATIONS);
    }

    public static void requestNotificationPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= 33) {
            ActivityCompat.requestPermissions(activity, new String[]{POST_NOTIFICATIONS}, NOTIFICATION_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * The app's own prompt is shown again only after CUSTOM_DIALOG_INTERVAL since the stored date.
     */
    public static boolean checkEligibilityToShowCustomNotificationPermissionDialog(long lastStoredDate) {
        // A stored date of 0 passes at once. A future date gives a negative difference and passes
        // only three days after that date.
        return System.currentTimeMillis() - lastStoredDate >= CUSTOM_DIALOG_INTERVAL;
    }

    public static void showCustomNotificationPermissionDialog(Activity activity, final View.OnClickListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Stay updated")
                .setMessage("Turn on notifications to hear about price drops, offers and your orders.")
                .setNegativeButton("Not now", null)
                .setPositiveButton("Enable", null)
                .create();
        // getButton returns the button only once the dialog is shown, so its listener is set in
        // the OnShowListener. A tap on Enable dismisses the dialog and then calls listener; Not
        // now just dismisses it.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onClick(v);
        }));
        dialog.show();
    }
}
