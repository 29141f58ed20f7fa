/*
 * Four text values, one per image size of a Design: large, small, original and smallM.
 */
package com.synera.android.models.searchResults;

public class Sizes {
    private String large;
    private String small;
    private String original;
    private String smallM;

    public String getLarge() { return large; }
    public String getSmall() { return small; }
    public String getOriginal() { return original; }
    public String getSmallM() { return smallM; }
}
