// Stand-in for Google Analytics' ecommerce product (outside service): holds the given fields.
package com.google.android.gms.analytics.ecommerce;

import java.util.LinkedHashMap;
import java.util.Map;

public class Product {
    private final Map<String, String> mValues = new LinkedHashMap<>();

    private Product put(String name, Object value) {
        // Fields are kept under plain names, not the short protocol parameter codes the library
        // uses.
        mValues.put(name, String.valueOf(value));
        return this;
    }

    public Product setId(String id) {
        return put("id", id);
    }

    public Product setName(String name) {
        return put("name", name);
    }

    public Product setQuantity(int quantity) {
        return put("quantity", quantity);
    }

    public Product setPrice(double price) {
        return put("price", price);
    }

    public Product setCategory(String category) {
        return put("category", category);
    }

    public Product setCustomDimension(int index, String value) {
        return put("dimension" + index, value);
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
