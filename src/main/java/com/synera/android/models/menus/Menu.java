/*
 * Models a menu entry with a title, key and value, plus columns of items, forming a three-level
 * tree from Menu to MenuColumn to MenuItem.
 */
package com.synera.android.models.menus;

import java.util.List;

public class Menu {
    private String title;
    private String key;
    private String value;
    private List<MenuColumn> menuColumns;

    public String getTitle() { return title; }
    public String getKey() { return key; }
    public String getValue() { return value; }
    public List<MenuColumn> getMenuColumns() { return menuColumns; }
}
