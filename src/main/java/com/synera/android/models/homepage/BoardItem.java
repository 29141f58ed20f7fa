/*
 * One item on a homepage board: id, name, a key and value pair and a photo string; the id is
 * boxed.
 */
package com.synera.android.models.homepage;

public class BoardItem {
    private Integer id;
    private String name;
    private String key;
    private String value;
    private String photo;

    public Integer getId() { return id; }
    public String getName() { return name; }
    public String getKey() { return key; }
    public String getValue() { return value; }
    public String getPhoto() { return photo; }
}
