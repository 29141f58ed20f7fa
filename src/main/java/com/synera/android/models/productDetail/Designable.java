/*
 * A single type and value pair describing a design attribute.
 */
package com.synera.android.models.productDetail;

public class Designable {
    private String type;
    private String value;

    public String getType() { return type; }
    public String getValue() { return value; }
}
