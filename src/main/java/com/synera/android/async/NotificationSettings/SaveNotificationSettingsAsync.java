/*
 * Sends one save request for notification settings through the inherited mApiClient and hands the
 * outcome to a SaveNotificationSettingsLoader. A response with a non-empty body counts as saved
 * whatever its status code, while a null response or an empty body counts as a failure.
 */
package com.synera.android.async.NotificationSettings;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.async.CoreAsync;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

public class SaveNotificationSettingsAsync extends CoreAsync<Request, Void, Response> {
    SaveNotificationSettingsLoader mSaveNotificationSettingsLoader;
    private final String TAG = SaveNotificationSettingsAsync.class.getSimpleName();

    public SaveNotificationSettingsAsync(SaveNotificationSettingsLoader mSaveNotificationSettingsLoader) {

        this.mSaveNotificationSettingsLoader = mSaveNotificationSettingsLoader;
    }

    @Override
    protected Response doInBackground(Request... requests) {
        // Uses requests[0] only, so execute must be given at least one request.
        Request request = requests[0];
        Response response = null;
        try {

            response = mApiClient.execute(request);
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is logged to Crashlytics and swallowed, and the null response that
            // follows is passed to onSettingsSaveFailure.
            FirebaseCrashlytics.getInstance().log(TAG + " \n" + e.toString());
        }
        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);

        if (response != null && !TextUtils.isEmpty(response.getBody())) {

            if (mSaveNotificationSettingsLoader != null) {
                mSaveNotificationSettingsLoader.onSettingsSaveSuccess(response);
            }
        }

        // This is the complement of the check above, so a non-null loader receives exactly one
        // callback; the failure callback may receive null.
        if (response == null || TextUtils.isEmpty(response.getBody())) {

            if (mSaveNotificationSettingsLoader != null) {
                mSaveNotificationSettingsLoader.onSettingsSaveFailure(response);
            }
        }
    }

    /**
     * This task calls only onSettingsSaveSuccess and onSettingsSaveFailure.
     */
    public interface SaveNotificationSettingsLoader {

        void saveNotificationSettings();
        void onSettingsSaveSuccess(Response response);
        void onSettingsSaveFailure(Response response);
    }
}
