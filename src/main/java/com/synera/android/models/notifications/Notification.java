/*
 * A read-only notification record with a boxed Integer id, which can be null where an int could
 * not, plus title, message, image, key and value strings.
 */
package com.synera.android.models.notifications;

public class Notification {
    private Integer id;
    private String title;
    private String message;
    private String image;
    private String key;
    private String value;

    public Integer getId() { return id; }
    public String getTitle() { return title; }
    public String getMessage() { return message; }
    public String getImage() { return image; }
    public String getKey() { return key; }
    public String getValue() { return value; }
}
