package com.synera.android.async.mostLikelyAsyncTasks;

import android.os.AsyncTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.database.MostLikelyManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Moves the stored most-likely categories (a JSON array of rows) into the database, then drops the
 * stored list.
 */
public class MoveMostLikelyCategoryToDBAsync extends AsyncTask<Void, Void, Void> {
    private final SharedPreferencesManager mSharedPreferencesManager;

    public MoveMostLikelyCategoryToDBAsync(SharedPreferencesManager sharedPreferencesManager) {
        mSharedPreferencesManager = sharedPreferencesManager;
    }

    @Override
    protected Void doInBackground(Void... params) {
        MostLikelyManager manager = new MostLikelyManager();
        try {
            JSONArray rows = new JSONArray(mSharedPreferencesManager.getMostLikelyCategoryList());
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                String key = row.optString("key");
                String value = row.optString("value");
                String count = row.optString("count");
                String time = row.optString("time");
                if (manager.updateMostLikelyCategoryRow(key, value, count, time) == 0) {
                    manager.insertMostLikelyCategoryRow(key, value, row.optString("title"), row.optString("imageUrl"),
                            count, time);
                }
            }
            mSharedPreferencesManager.clearMostLikelyCategoryList();
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().log("MoveMostLikelyCategoryToDBAsync\n" + e.toString());
        }
        return null;
    }
}
