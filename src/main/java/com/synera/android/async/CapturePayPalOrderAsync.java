/*
 * Executes one capture Request and reports to an OnCapturePayPalOrderCallback that is set through
 * setCaptureOrderCallback rather than the constructor. A non-null 200 response calls
 * onCaptureOrderSuccess. Anything else, including null from a caught exception, calls
 * onCaptureOrderFailure. If no callback is set, the result is dropped.
 */
package com.synera.android.async;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

public class CapturePayPalOrderAsync extends CoreAsync<Request, Void, Response> {

    private static final String TAG = "CapturePayPalOrderAsync";

    private OnCapturePayPalOrderCallback onCapturePayPalOrderCallback;

    /**
     * The callback is read only in onPostExecute, so it must be set before the task finishes for
     * the result to be delivered.
     */
    public void setCaptureOrderCallback(OnCapturePayPalOrderCallback capturePayPalOrderCallback) {
        onCapturePayPalOrderCallback = capturePayPalOrderCallback;
    }

    @Override
    protected Response doInBackground(Request... params) {
        Response response = null;
        // Only params[0] is executed.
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
        // Checking the callback once up front means a missing callback skips both branches.
        if (onCapturePayPalOrderCallback != null) {
            if (response != null && response.getResponseCode() == 200) {
                onCapturePayPalOrderCallback.onCaptureOrderSuccess(response);
            } else {
                onCapturePayPalOrderCallback.onCaptureOrderFailure(response);
            }
        }
    }

    /*
     * Callback to notify the observers about the success or failure of the capture order operation
     */
    public interface OnCapturePayPalOrderCallback {
        void onCaptureOrderSuccess(Response captureResponse);
        void onCaptureOrderFailure(Response captureResponse);
    }
}
