/*
 * A specification property: one type name with a list of string values.
 */
package com.synera.android.models.productDetail;

import java.util.List;

public class Property {
    private String type;
    private List<String> value;

    public String getType() { return type; }
    public List<String> getValue() { return value; }
}
