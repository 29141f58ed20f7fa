/*
 * One video listing entry with id, name, url, tag and position; id and position are boxed, so both
 * may be null when sorting or indexing.
 */
package com.synera.android.models.Video;

public class VideoListingModel {
    private Integer id;
    private String name;
    private String url;
    private String tag;
    private Integer position;

    public Integer getId() { return id; }
    public String getName() { return name; }
    public String getUrl() { return url; }
    public String getTag() { return tag; }
    public Integer getPosition() { return position; }
}
