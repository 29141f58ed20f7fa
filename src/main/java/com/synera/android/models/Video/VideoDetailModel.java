/*
 * Id, title and image string of one video; the id is boxed and may be null.
 */
package com.synera.android.models.Video;

public class VideoDetailModel {
    private Integer id;
    private String title;
    private String image;

    public Integer getId() { return id; }
    public String getTitle() { return title; }
    public String getImage() { return image; }
}
