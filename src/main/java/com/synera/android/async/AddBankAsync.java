/*
 * Executes one Request and reports a non-null Response to an AddBankLoader kept in a static field.
 * Because the field is static, each constructor call replaces the loader for every AddBankAsync
 * instance, so a running task reports to the loader passed most recently. A null response, from a
 * caught exception, triggers no callback.
 */
package com.synera.android.async;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

public class AddBankAsync extends CoreAsync<Request, Void, Response> {

    private final String TAG = AddBankAsync.class.getSimpleName();
    private static AddBankLoader sAddBankLoader;

    public interface AddBankLoader {
        void addBank();
        void onAddBankSuccess(Response addBankResponse);
        void onAddBankFailed(Response addBankResponse);}

    public AddBankAsync(AddBankLoader addBankLoader) {
        sAddBankLoader = addBankLoader;
    }

    @Override
    protected Response doInBackground(Request... params) {
        Response response = null;
        // Only params[0] is read.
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
        // A null response ends here without a callback, so neither onAddBankSuccess nor
        // onAddBankFailed runs.
        if (response == null) {
            return;
        }
        if (response.getResponseCode() == 200) {
            if (sAddBankLoader != null) {
                sAddBankLoader.onAddBankSuccess(response);
            }
        }
        // Complement of the 200 check; a 500, for instance, reaches onAddBankFailed.
        if (response.getResponseCode() != 200) {
            if (sAddBankLoader != null) {
                sAddBankLoader.onAddBankFailed(response);
            }
        }
    }

}
