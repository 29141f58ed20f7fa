/*
 * Executes one network Request through the inherited mApiClient and reports the Response to a
 * NotificationSettingsLoader. doInBackground logs any exception and returns a null result in its
 * place. onPostExecute then picks one loader callback based on whether a non-empty body came back.
 */
package com.synera.android.async.NotificationSettings;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.async.CoreAsync;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

public class NotificationSettingsAsync extends CoreAsync<Request, Void, Response> {

    private NotificationSettingsLoader mNotificationSettingsLoader;
    private final String TAG  = NotificationSettingsAsync.class.getSimpleName();

    public NotificationSettingsAsync(NotificationSettingsLoader mNotificationSettingsLoader) {
        this.mNotificationSettingsLoader = mNotificationSettingsLoader;
    }

    @Override
    protected Response doInBackground(Request... requests) {
        // Only the first request is executed, so at least one must be passed; any extra requests
        // are ignored.
        Request request = requests[0];
        Response response = null;
        try {

            response = mApiClient.execute(request);
        } catch (Exception e) {
            e.printStackTrace();
            // After a failure, response stays null, which onPostExecute treats as a failed load.
            FirebaseCrashlytics.getInstance().log(TAG + " \n" + e.toString());
        }
        return response;
    }


    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        if (response != null && !TextUtils.isEmpty(response.getBody())) {

                if (mNotificationSettingsLoader != null) {
                    mNotificationSettingsLoader.onNotificationSettingsLoaded(response);
                }
            }

        // TextUtils.isEmpty is true for null or zero length, so this test is the exact opposite of
        // the one above and a set loader gets exactly one call. A body of "" and a null response
        // both go to onNotificationSettingsLoadingFailed.
        if (response == null || TextUtils.isEmpty(response.getBody())) {

                if (mNotificationSettingsLoader != null) {
                    mNotificationSettingsLoader.onNotificationSettingsLoadingFailed(response);
                }
            }
    }

    public interface NotificationSettingsLoader {

        void loadNotificationSettings();
        void onNotificationSettingsLoaded(Response response);
        void onNotificationSettingsLoadingFailed(Response response);

    }
}
