/*
 * Holds one process-wide JSON object of the five utm_* values, filled from an opening link or a
 * notification bundle and read through getJson.
 */
package com.synera.android.managers;

import android.net.Uri;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The campaign (utm_*) values of the link or notification that opened the app, sent with orders.
 */
public class UTMManager {
    private static final String[] KEYS = {"utm_source", "utm_medium", "utm_campaign", "utm_term", "utm_content"};
    private static UTMManager sInstance;
    private JSONObject mUtmData = new JSONObject();

    public static synchronized UTMManager getInstance() {
        if (sInstance == null) {
            sInstance = new UTMManager();
        }
        return sInstance;
    }

    public void setUTMDataFromUrl(String url) {
        Uri uri = Uri.parse(url);
        // Opaque URIs such as mailto: have no query parameters, and getQueryParameter throws on
        // them.
        if (uri.isHierarchical()) {
            for (String key : KEYS) {
                put(key, uri.getQueryParameter(key));
            }
        }
    }

    public void setUTMDataFromBundle(Bundle bundle) {
        for (String key : KEYS) {
            put(key, bundle.getString(key));
        }
    }

    private void put(String key, String value) {
        try {
            // Missing keys are skipped, so a later source keeps the earlier values it lacks:
            // utm_source=a&utm_medium=b followed by utm_source=c leaves source c and medium b
            // until clearUTMData.
            if (value != null) {
                mUtmData.put(key, value);
            }
        } catch (JSONException e) {
            EventManager.log("UTMManager\n" + e.toString());
        }
    }

    /**
     * Returns the live object; clearUTMData swaps in a new one, so a reference taken earlier keeps
     * the old values.
     */
    public JSONObject getJson() {
        return mUtmData;
    }

    public void clearUTMData() {
        mUtmData = new JSONObject();
    }
}
