package com.synera.android.managers;

import java.util.Map;

/**
 * Former Fabric Answers events, now sent to Firebase Analytics.
 */
public class FabricManager {

    public static void tagFabricAnswersEvent(String eventName, Map<String, ?> properties) {
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEvent(eventName, properties);
    }
}
