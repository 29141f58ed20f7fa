/*
 * Sends problems to Crashlytics at three weights. logException with a throwable also writes to
 * Logcat and records a non-fatal. The message-only overload and logFrescoImageFail add breadcrumbs
 * only, which appear with the next report; the Fresco throwable is kept only as text.
 */
package com.synera.android.managers;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.sharedresources.Logger;

/**
 * Non-fatal problems for Crashlytics; level is the caller's severity (0 highest).
 */
public class CrashReportManager {

    public static void logException(int level, String tag, String message, Throwable throwable) {
        Logger.e(tag, "[" + level + "] " + message + "\n" + throwable);
        FirebaseCrashlytics.getInstance().log(tag + " [" + level + "] " + message);
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    public static void logException(String message) {
        FirebaseCrashlytics.getInstance().log(message);
    }

    public static void logFrescoImageFail(String message, Throwable throwable) {
        FirebaseCrashlytics.getInstance().log("Fresco image failed : " + message + "\n" + throwable);
    }
}
