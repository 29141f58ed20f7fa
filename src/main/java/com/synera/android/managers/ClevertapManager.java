/*
 * Small CleverTap helpers: plain events go through EventManager with an empty property map, while
 * charged (purchase) events go straight to the default CleverTap instance with their details and
 * item maps.
 */
package com.synera.android.managers;

import com.clevertap.android.sdk.CleverTapAPI;
import com.synera.android.Synera;

import java.util.ArrayList;
import java.util.HashMap;

public class ClevertapManager {

    public static void tagClevertapEvent(String eventName) {
        EventManager.setClevertapEvents(eventName, new HashMap<String, Object>());
    }

    public static void tagClevertapChargedEvent(HashMap<String, Object> details, ArrayList<HashMap<String, Object>> items) {
        CleverTapAPI.getDefaultInstance(Synera.getAppContext()).pushChargedEvent(details, items);
    }
}
