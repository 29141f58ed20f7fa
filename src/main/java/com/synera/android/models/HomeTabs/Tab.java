/*
 * Data holder for a tab's id and name.
 */
package com.synera.android.models.HomeTabs;

public class Tab {
    private Integer id;
    private String name;

    public Integer getId() { return id; }
    public String getName() { return name; }
}
