/*
 * Data holder for a tag's title, key and value plus a click count, which is the only field with a
 * setter.
 */
package com.synera.android.models.BlocksBannersTags;

public class Tag {
    private String title;
    private String key;
    private String value;
    private int clicks;

    public String getTitle() { return title; }
    public String getKey() { return key; }
    public String getValue() { return value; }
    public int getClicks() { return clicks; }
    public void setClicks(int clicks) { this.clicks = clicks; }
}
