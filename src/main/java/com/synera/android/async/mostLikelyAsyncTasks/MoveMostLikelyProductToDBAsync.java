/*
 * Runs in the background to copy the most-likely product rows kept in SharedPreferencesManager
 * into the mostLikelyProduct table through MostLikelyManager, then clears the kept list. Each row
 * is first updated in place and only inserted when no table row was changed, so a product already
 * in the table gets no second row.
 */
package com.synera.android.async.mostLikelyAsyncTasks;

import android.os.AsyncTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.database.MostLikelyManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Moves the stored most-likely products (a JSON array of rows) into the database, then drops the
 * stored list.
 */
public class MoveMostLikelyProductToDBAsync extends AsyncTask<Void, Void, Void> {
    private final SharedPreferencesManager mSharedPreferencesManager;

    public MoveMostLikelyProductToDBAsync(SharedPreferencesManager sharedPreferencesManager) {
        mSharedPreferencesManager = sharedPreferencesManager;
    }

    @Override
    protected Void doInBackground(Void... params) {
        MostLikelyManager manager = new MostLikelyManager();
        try {
            JSONArray rows = new JSONArray(mSharedPreferencesManager.getMostLikelyProductList());
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                String productId = row.optString("productId");
                String count = row.optString("count");
                String time = row.optString("time");
                // A return of 0 means no row was updated for this productId, so a new row is
                // inserted with its title and image; count and time stay the text that
                // EventManager.countView wrote.
                if (manager.updateMostLikelyProductRow(count, time, productId) == 0) {
                    manager.insertMostLikelyProductRow(productId, row.optString("productTitle"), count, time,
                            row.optString("imageUrl"));
                }
            }
            // Reached only after every row was written; text that is not a JSON array, or a bad
            // row, throws first, so the list stays and the next run writes the rows again.
            mSharedPreferencesManager.clearMostLikelyProductList();
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().log("MoveMostLikelyProductToDBAsync\n" + e.toString());
        }
        return null;
    }
}
