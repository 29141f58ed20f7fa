/*
 * Executes one verification Request and hands any non-null Response to a BankDetailsVerifier
 * without checking the status code, so the verifier must tell success from failure itself. The
 * verifier is kept in a static field, which each new instance overwrites.
 */
package com.synera.android.async;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

public class BankDetailsVerificationAsync extends CoreAsync<Request, Void, Response> {

    private final String TAG = BankDetailsVerificationAsync.class.getSimpleName();
    private static BankDetailsVerifier sBankDetailsVerifier;

    public interface BankDetailsVerifier {
        void verifyBankDetails();
        void onBankDetailsVerified(Response addAccResponse);}

    public BankDetailsVerificationAsync(BankDetailsVerifier bankDetailsVerifier) {
        // Assigning the static field changes the target for every instance, including tasks
        // already running.
        sBankDetailsVerifier = bankDetailsVerifier;
    }

    @Override
    protected Response doInBackground(Request... params) {
        Response response = null;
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
        // A null response, meaning execution threw, produces no callback.
        if (response != null) {
            if (sBankDetailsVerifier != null) {
                sBankDetailsVerifier.onBankDetailsVerified(response);
            }
        }
    }
}
