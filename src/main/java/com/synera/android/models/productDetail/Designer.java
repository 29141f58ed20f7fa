/*
 * A basic designer profile: boxed id, name, image and a positive-review figure kept as a string
 * rather than a number.
 */
package com.synera.android.models.productDetail;

public class Designer {
    private Integer id;
    private String name;
    private String image;
    private String positiveReviews;

    public Integer getId() { return id; }
    public String getName() { return name; }
    public String getImage() { return image; }
    public String getPositiveReviews() { return positiveReviews; }
}
