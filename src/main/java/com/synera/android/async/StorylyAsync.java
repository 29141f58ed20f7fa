/*
 * Executes one Request on the inherited mApiClient in the background and only writes the resulting
 * Response to the error log under the tag STORE999. No listener receives the result.
 */
package com.synera.android.async;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.ui.activities.TabbedHomeActivity;
import com.synera.android.ui.activities.ThankYouActivity;

import java.io.IOException;

public class StorylyAsync extends CoreAsync<Request, Void, Response> {
    public StorylyAsync(TabbedHomeActivity activity) {
    }

    public StorylyAsync(ThankYouActivity activity) {
    }

    @Override
    protected Response doInBackground(Request... params) {
        Request request  = params[0];
        Response response = null;
        try {
            response = mApiClient.execute(request);
        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance();
        }
        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        // String.valueOf yields "null" when the call failed, so a log line is written either way.
        Log.e("STORE999", String.valueOf(response));
    }
}
