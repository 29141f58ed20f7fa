/*
 * Read-only holder for one design in search results: title, designer, image sizes (Sizes), the
 * currency symbol in three forms, an optional ProductOffer, and a price with its discount price
 * and percent. Every field is a reference type, so any of them can be null when absent.
 */
package com.synera.android.models.searchResults;

public class Design {
    private Integer id;
    private String title;
    private String designer;
    private Sizes sizes;
    private String hexSymbol;
    private String symbol;
    private String stringSymbol;
    private ProductOffer productOffer;
    private Double price;
    private Double discountPrice;
    private Double discountPercent;

    public Integer getId() { return id; }
    public String getTitle() { return title; }
    public String getDesigner() { return designer; }
    public Sizes getSizes() { return sizes; }
    public String getHexSymbol() { return hexSymbol; }
    public String getSymbol() { return symbol; }
    public String getStringSymbol() { return stringSymbol; }
    public ProductOffer getProductOffer() { return productOffer; }
    public Double getPrice() { return price; }
    public Double getDiscountPrice() { return discountPrice; }
    public Double getDiscountPercent() { return discountPercent; }
}
