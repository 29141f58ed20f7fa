package com.synera.android.ui.activities;

/**
 * The coupons of a "new_coupons" / "expiring_coupons" push, applicable to the cart.
 */
public class CouponsActivity extends ApplyCouponActivity {
}
