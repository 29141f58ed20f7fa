/*
 * One menu entry with a title and a key-value pair, all changeable through setters, unlike the
 * read-only Menu that holds its columns.
 */
package com.synera.android.models.menus;

public class MenuItem {
    private String title;
    private String key;
    private String value;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
