package com.synera.android.managers;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.Synera;
import com.synera.android.Utils.SharedPreferencesManager;

import java.util.Map;

/**
 * The newer event set, sent to CleverTap with the user's name and email at hand.
 */
public class NewEventManager {

    public static String getEmailId() {
        return SharedPreferencesManager.getInstance().getUserEmail();
    }

    public static String getUserName() {
        return SharedPreferencesManager.getInstance().getUserName();
    }

    public static void tagNewEvent(String eventName, Map<String, ?> properties) {
        EventManager.setClevertapEvents(eventName, properties);
    }

    /**
     * Remote config switch for CleverTap: off opts the user out.
     */
    public static void updateAnalyticsEnabled(boolean enabled) {
        CleverTapAPI.getDefaultInstance(Synera.getAppContext()).setOptOut(!enabled);
    }

    public static void setUserProfile() {
        FirebaseCrashlytics.getInstance().setUserId(EventManager.getUniqueIdentifier());
    }
}
