/*
 * Callback that passes a chosen coupon code to the code that applies it.
 */
package com.synera.android.interfaces;

public interface CouponClickCode {
    void couponApply(String couponCode);
}
