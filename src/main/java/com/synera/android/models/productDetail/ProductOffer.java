/*
 * A product's offer with a type, a message, a key-value pair and terms and conditions as a string
 * array.
 */
package com.synera.android.models.productDetail;

public class ProductOffer {
    private String type;
    private String msg;
    private String key;
    private String value;
    private String[] tnc;

    public String getType() { return type; }
    public String getMsg() { return msg; }
    public String getKey() { return key; }
    public String getValue() { return value; }
    public String[] getTnc() { return tnc; }
}
