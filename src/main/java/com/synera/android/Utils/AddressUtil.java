/*
 * Static holder for the billing and shipping addresses of the current checkout. The id getters
 * turn a missing address into -1. getShippingAddress falls back to the billing address, so it
 * returns null only when neither address is set.
 */
package com.synera.android.Utils;

import com.synera.android.models.address.Address;

/**
 * The billing and shipping addresses chosen for the current checkout. No shipping address (id -1)
 * means "same as billing".
 */
public class AddressUtil {
    /**
     * Static fields, so the values live as long as the process and are shared by every screen
     * until set again.
     */
    private static Address sBillingAddress;
    private static Address sShippingAddress;

    public static void setBillingAddress(Address address) {
        sBillingAddress = address;
    }

    public static void setShippingAddress(Address address) {
        sShippingAddress = address;
    }

    public static int getBilling_id() {
        return sBillingAddress == null ? -1 : sBillingAddress.getId();
    }

    public static int getShipping_id() {
        return sShippingAddress == null ? -1 : sShippingAddress.getId();
    }

    public static Address getBillingAddress() {
        return sBillingAddress;
    }

    public static Address getShippingAddress() {
        return sShippingAddress == null ? sBillingAddress : sShippingAddress;
    }
}
