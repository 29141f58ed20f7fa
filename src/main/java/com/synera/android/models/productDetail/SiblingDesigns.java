/*
 * Points to a related design by a boxed id, with its image address and colour.
 */
package com.synera.android.models.productDetail;

public class SiblingDesigns {
    private Integer id;
    private String imageUrl;
    private String color;

    public Integer getId() { return id; }
    public String getImageUrl() { return imageUrl; }
    public String getColor() { return color; }
}
