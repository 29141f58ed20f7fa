/*
 * Data holder for one ordered item's design, price, quantity, rating and variant details, with
 * getters only.
 */
package com.synera.android.models.OrderPlacedResponse;

import com.synera.android.models.OrderReturns.Variant;

public class ItemDetail {
    private Integer designId;
    private String title;
    private String type;
    private String source;
    private String categoryName;
    private String designerName;
    private Double price;
    private Double soldAtPrice;
    private Double discount;
    /**
     * A primitive, so an unset quantity reads as 0, while the boxed fields around it read as null.
     */
    private int quantity;
    private Integer actualDesignQty;
    private Double rating;
    private Integer numberOfRatings;
    private Integer numberOfReviews;
    /**
     * Holds a single Variant object, not a list.
     */
    private Variant variants;

    public Integer getDesignId() { return designId; }
    public String getTitle() { return title; }
    public String getType() { return type; }
    public String getSource() { return source; }
    public String getCategoryName() { return categoryName; }
    public String getDesignerName() { return designerName; }
    public Double getPrice() { return price; }
    public Double getSoldAtPrice() { return soldAtPrice; }
    public Double getDiscount() { return discount; }
    public int getQuantity() { return quantity; }
    public Integer getActualDesignQty() { return actualDesignQty; }
    public Double getRating() { return rating; }
    public Integer getNumberOfRatings() { return numberOfRatings; }
    public Integer getNumberOfReviews() { return numberOfReviews; }
    public Variant getVariants() { return variants; }
}
