/*
 * Holds four size variants of an image as strings: large, small, smallM and original. It is
 * Serializable so that Image and the LineItem parcel can carry it.
 */
package com.synera.android.models.productDetail;

import java.io.Serializable;

public class Sizes implements Serializable {
    private String large;
    private String small;
    private String smallM;
    private String original;

    public String getLarge() { return large; }
    public String getSmall() { return small; }
    public String getSmallM() { return smallM; }
    public String getOriginal() { return original; }
}
