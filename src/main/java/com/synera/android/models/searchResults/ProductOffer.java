/*
 * Offer attached to a Design: a message and its type, both text.
 */
package com.synera.android.models.searchResults;

public class ProductOffer {
    private String msg;
    private String type;

    public String getMsg() { return msg; }
    public String getType() { return type; }
}
