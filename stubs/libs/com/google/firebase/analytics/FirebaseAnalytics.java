// Stand-in for Firebase Analytics (outside service): keeps the logged events in memory.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics sInstance = new FirebaseAnalytics();
    final List<Pair<String, Bundle>> mEvents = new ArrayList<>();

    public static FirebaseAnalytics getInstance(Context context) {
        return sInstance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        // Events only pile up in this list, unlike Firebase, which uploads them.
        mEvents.add(new Pair<>(name, params));
    }
}
