/*
 * Executes one coupon Request and reports to an ApplyCouponCodeLoader held per instance. A
 * non-null 200 response goes to onApplyCouponCodeSuccess, while a null response or any other code
 * goes to onApplyCouponCodeFailed. Any exception during execution is caught, logged to Crashlytics
 * and turned into a null result.
 */
package com.synera.android.async;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

public class ApplyCouponCodeAsync extends CoreAsync<Request, Void, Response> {

    private final String TAG = ApplyCouponCodeAsync.class.getSimpleName();
    private ApplyCouponCodeLoader mApplyCouponCodeLoader;

    public interface ApplyCouponCodeLoader {
        void getCouponCodeList();
        void onApplyCouponCodeSuccess(Response couponCodeResponse);
        void onApplyCouponCodeFailed(Response couponCodeResponse);}

    public ApplyCouponCodeAsync(ApplyCouponCodeLoader applyCouponCodeLoader) {
        mApplyCouponCodeLoader = applyCouponCodeLoader;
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
            FirebaseCrashlytics.getInstance().log(TAG + " getting response issue \n" + e.toString());
        }
        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        if (response != null && response.getResponseCode() == 200) {
            if (mApplyCouponCodeLoader != null) {
                mApplyCouponCodeLoader.onApplyCouponCodeSuccess(response);
            }
        }
        // Exact complement of the preceding check, so at most one callback runs, and none when the
        // loader is null.
        if (response == null || response.getResponseCode() != 200) {
            if (mApplyCouponCodeLoader != null) {
                mApplyCouponCodeLoader.onApplyCouponCodeFailed(response);
            }
        }
    }

}
