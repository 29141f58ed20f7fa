/*
 * Sends one Request through the inherited mApiClient and reports the outcome to an
 * AddAccountLoader held per instance. doInBackground returns the Response, or null when executing
 * throws. onPostExecute passes a non-null 200 response to onAddAccountSuccess, and anything else,
 * including null, to onAddAccountFailed.
 */
package com.synera.android.async;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

public class AddAccountAsync extends CoreAsync<Request, Void, Response> {

    private final String TAG = AddAccountAsync.class.getSimpleName();
    /**
     * Held per instance, so each task reports to the loader it was created with.
     */
    private AddAccountLoader mAddAccountLoader;

    public interface AddAccountLoader {
        void addAccount();
        void onAddAccountSuccess(Response addAccResponse);
        void onAddAccountFailed(Response addAccResponse);
    }

    public AddAccountAsync(AddAccountLoader addAccountLoader) {
        mAddAccountLoader = addAccountLoader;
    }

    @Override
    protected Response doInBackground(Request... params) {
        Response response = null;
        // Only the first request is executed and any further arguments are ignored; an empty array
        // throws ArrayIndexOutOfBoundsException.
        Request request = params[0];
        try {
            response = mApiClient.execute(request);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " getting response issue\n" + e.toString());
        }
        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        if (response != null && response.getResponseCode() == 200) {
            if (mAddAccountLoader != null) {
                mAddAccountLoader.onAddAccountSuccess(response);
            }
        }

        // This test is the exact complement of the one above, so only one callback can fire; a
        // 404, for example, goes to onAddAccountFailed.
        if (response == null || response.getResponseCode() != 200) {
            if (mAddAccountLoader != null) {
                mAddAccountLoader.onAddAccountFailed(response);
            }
        }
    }
}
