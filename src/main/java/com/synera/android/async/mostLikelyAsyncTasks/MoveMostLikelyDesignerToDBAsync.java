package com.synera.android.async.mostLikelyAsyncTasks;

import android.os.AsyncTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.database.MostLikelyManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Copies the stored most-likely designers (a JSON array of rows) into the database. The stored
 * list has no clear method, so it stays; rows already there are updated, not duplicated.
 */
public class MoveMostLikelyDesignerToDBAsync extends AsyncTask<Void, Void, Void> {
    private final SharedPreferencesManager mSharedPreferencesManager;

    public MoveMostLikelyDesignerToDBAsync(SharedPreferencesManager sharedPreferencesManager) {
        mSharedPreferencesManager = sharedPreferencesManager;
    }

    @Override
    protected Void doInBackground(Void... params) {
        MostLikelyManager manager = new MostLikelyManager();
        try {
            JSONArray rows = new JSONArray(mSharedPreferencesManager.getMostLikelyToBuyDesigner());
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                String designerId = row.optString("designerId");
                String count = row.optString("count");
                String time = row.optString("time");
                if (manager.updateMostLikelyDesigner(designerId, count, time) == 0) {
                    manager.insertMostLikelyDesigner(designerId, row.optString("designerName"),
                            row.optString("imageUrl"), count, time);
                }
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().log("MoveMostLikelyDesignerToDBAsync\n" + e.toString());
        }
        return null;
    }
}
