/*
 * Executes one wallet order Request in the background using the inherited mApiClient and hands the
 * Response to the WalletPayOptionsLoader passed at construction. On the UI thread the HTTP status
 * decides the callback: 200 means loaded and anything else means failed. An IOException is
 * printed, logged to Crashlytics and turned into a null result before onPostExecute runs.
 */
package com.synera.android.async.JustPayAsyncTasks;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.async.CoreAsync;
import com.synera.android.async.GetPaymentOptionsAsync;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

import java.io.IOException;
import java.net.HttpURLConnection;

public class WalletOrderAsync extends CoreAsync<Request, Void, Response> {
    private final String TAG = GetPaymentOptionsAsync.class.getSimpleName();

    private WalletPayOptionsLoader mPaymentOptionsLoader;

    public WalletOrderAsync(WalletPayOptionsLoader paymentOptionsLoader) {

        mPaymentOptionsLoader = paymentOptionsLoader;
    }

    @Override
    protected Response doInBackground(Request... request) {
        // Any Request after the first is not sent.
        Request mRequest = request[0];
        Response response = null;
        try {
            response = mApiClient.execute(mRequest);
        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " getting response issue\n" + e.toString());
        }
        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        // For example, a 200 calls onWalletOptionsLoaded, while a 401 or 500 calls
        // onWalletOptionsLoadedFailed, and the listener receives the Response in both cases.
        if (response.getResponseCode() == HttpURLConnection.HTTP_OK){
            mPaymentOptionsLoader.onWalletOptionsLoaded(response);
        }
        else{
            mPaymentOptionsLoader.onWalletOptionsLoadedFailed(response);

        }

    }

    public interface WalletPayOptionsLoader {
        void loadWalletPaymentOptions();
        void onWalletOptionsLoaded(Response response);
        void onWalletOptionsLoadedFailed(Response response);
    }
}
