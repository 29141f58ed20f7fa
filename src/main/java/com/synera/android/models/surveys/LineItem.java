/*
 * One ordered item in a FeedBack survey: id, title and image string.
 */
package com.synera.android.models.surveys;

public class LineItem {
    private Integer id;
    private String title;
    private String image;

    public Integer getId() { return id; }
    public String getTitle() { return title; }
    public String getImage() { return image; }
}
