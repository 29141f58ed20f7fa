// Stand-in for Google Analytics' ecommerce product action (outside service): holds the given fields.
package com.google.android.gms.analytics.ecommerce;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProductAction {
    public static final String ACTION_CLICK = "click";
    public static final String ACTION_PURCHASE = "purchase";
    private final Map<String, String> mValues = new LinkedHashMap<>();

    public ProductAction(String action) {
        // The keys are plain names, not the protocol parameters the library's action sets.
        mValues.put("action", action);
    }

    public ProductAction setTransactionId(String id) {
        mValues.put("transactionId", id);
        return this;
    }

    public ProductAction setTransactionRevenue(double revenue) {
        mValues.put("revenue", String.valueOf(revenue));
        return this;
    }

    public ProductAction setTransactionShipping(double shipping) {
        mValues.put("shipping", String.valueOf(shipping));
        return this;
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
