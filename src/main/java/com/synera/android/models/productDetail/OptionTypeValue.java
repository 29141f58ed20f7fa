/*
 * One variant option value, carried only as a name.
 */
package com.synera.android.models.productDetail;

public class OptionTypeValue {
    private String name;

    public String getName() { return name; }
}
