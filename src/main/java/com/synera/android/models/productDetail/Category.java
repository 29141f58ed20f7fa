/*
 * A category reference made of a boxed id and a name.
 */
package com.synera.android.models.productDetail;

public class Category {
    private Integer id;
    private String name;

    public Integer getId() { return id; }
    public String getName() { return name; }
}
