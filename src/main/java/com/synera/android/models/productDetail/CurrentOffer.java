/*
 * An offer title with its terms and conditions as a string array.
 */
package com.synera.android.models.productDetail;

public class CurrentOffer {
    private String title;
    private String[] tnc;

    public String getTitle() { return title; }
    public String[] getTnc() { return tnc; }
}
