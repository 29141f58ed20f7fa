/*
 * Describes an extra product offered with a design: id, title, main image, state, its variants,
 * and a price, discounted price and discount percent as boxed Doubles that may be null. Unboxing
 * any of those Doubles directly throws when the value is absent.
 */
package com.synera.android.models.productDetail;

import java.util.List;

public class AddonProduct {
    private Integer id;
    private String title;
    private String masterImage;
    private String state;
    private Double price;
    private Double discountPrice;
    private Double discountPercent;
    private List<Variant> variants;

    public Integer getId() { return id; }
    public String getTitle() { return title; }
    public String getMasterImage() { return masterImage; }
    public String getState() { return state; }
    public Double getPrice() { return price; }
    public Double getDiscountPrice() { return discountPrice; }
    public Double getDiscountPercent() { return discountPercent; }
    public List<Variant> getVariants() { return variants; }
}
