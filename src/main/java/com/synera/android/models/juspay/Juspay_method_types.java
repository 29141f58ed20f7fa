/*
 * Holds a named group of payment methods as a name plus a list that no code here assigns or
 * changes.
 */
package com.synera.android.models.juspay;

import java.util.List;

public class Juspay_method_types {
    private String name;
    private List<Payment_methods> payment_methods;

    public String getName() { return name; }
    public List<Payment_methods> getPayment_methods() { return payment_methods; }
}
