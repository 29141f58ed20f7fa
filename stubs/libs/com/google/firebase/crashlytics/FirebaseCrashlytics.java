// Stand-in for Firebase Crashlytics (outside service): keeps the log in memory.
package com.google.firebase.crashlytics;

import java.util.LinkedList;

public class FirebaseCrashlytics {
    private static final int MAX_LINES = 200;
    private static final FirebaseCrashlytics sInstance = new FirebaseCrashlytics();
    final LinkedList<String> mLog = new LinkedList<>();
    String mUserId;

    public static FirebaseCrashlytics getInstance() {
        return sInstance;
    }

    public synchronized void log(String message) {
        mLog.add(message);
        if (mLog.size() > MAX_LINES) {
            mLog.removeFirst();
        }
    }

    public void recordException(Throwable throwable) {
        // Only the exception's text goes to the log; Firebase instead records it as a non-fatal
        // crash report.
        log(String.valueOf(throwable));
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }
}
