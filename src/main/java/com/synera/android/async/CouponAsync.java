package com.synera.android.async;

import com.synera.android.network.Request;
import com.synera.android.network.Response;

/**
 * Applies a coupon code to the cart.
 */
public class CouponAsync extends CoreAsync<Request, Void, Response> {
    private CouponApplyLoader mCouponApplyLoader;

    public interface CouponApplyLoader {
        void applyCoupon();

        void couponAppliedSuccessfully(Response response);

        void couponAppliedFailed(Response response);
    }

    public CouponAsync(CouponApplyLoader couponApplyLoader) {
        mCouponApplyLoader = couponApplyLoader;
    }

    @Override
    protected Response doInBackground(Request... params) {
        return getResponse(params[0]);
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        if (mCouponApplyLoader == null) {
            return;
        }
        if (response.getResponseCode() == 200) {
            mCouponApplyLoader.couponAppliedSuccessfully(response);
        } else {
            mCouponApplyLoader.couponAppliedFailed(response);
        }
    }
}
