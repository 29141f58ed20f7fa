/*
 * An offer attached to a cart line: message, key and value strings, a longer description message
 * and a list of terms lines.
 */
package com.synera.android.models.cart;

import java.util.List;

public class ProductOffer {
    private String msg;
    private String key;
    private String value;
    private String descriptionMsg;
    private List<String> tnc;

    public String getMsg() { return msg; }
    public String getKey() { return key; }
    public String getValue() { return value; }
    public String getDescriptionMsg() { return descriptionMsg; }
    public List<String> getTnc() { return tnc; }
}
