/*
 * Executes one Request and reports to a BankListLoader held per instance. A non-null response with
 * code 200 calls onBankListSuccess, and null or any other code calls onBankListFailed. Exceptions
 * during execution are caught and logged with the tag, yielding null.
 */
package com.synera.android.async;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

public class BankListAsync extends CoreAsync<Request, Void, Response> {

    private final String TAG = BankListAsync.class.getSimpleName();
    /**
     * Held per instance, so each task reports to the loader it was created with.
     */
    private BankListLoader mBankListLoader;

    public interface BankListLoader {
        void getBanks();
        void onBankListSuccess(Response bankListResponse);
        void onBankListFailed(Response bankListResponse);}

    public BankListAsync(BankListLoader bankListLoader) {
        mBankListLoader = bankListLoader;
    }

    @Override
    protected Response doInBackground(Request... params) {
        Response response = null;
        // Only the first request is used.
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
            if (mBankListLoader != null) {
                mBankListLoader.onBankListSuccess(response);
            }
        }

        // Complements the 200 check; for example, null or a 401 leads to onBankListFailed.
        if (response == null || response.getResponseCode() != 200) {
            if (mBankListLoader != null) {
                mBankListLoader.onBankListFailed(response);
            }
        }
    }
}
