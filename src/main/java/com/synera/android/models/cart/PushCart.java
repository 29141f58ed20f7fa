/*
 * Cart data for a single design: labels, image, state, three currency fields, price strings,
 * stock, quantity, variant and addons.
 */
package com.synera.android.models.cart;

import java.util.List;

public class PushCart {
    private Integer designId;
    private String title;
    private String designer;
    private String image;
    private String state;
    private String hexSymbol;
    private String strCurrencySymbol;
    private String currencySymbol;
    /**
     * price, actualPrice, discountPrice, reducedAmount and total are strings and must be parsed
     * for arithmetic.
     */
    private String price;
    private String actualPrice;
    private String discountPrice;
    private String reducedAmount;
    private String total;
    /**
     * Primitive, so an unset stock reads 0.
     */
    private int stock;
    private int quantity;
    private Variant variant;
    private List<LineItemAddons> lineItemAddons;

    public Integer getDesignId() { return designId; }
    public String getTitle() { return title; }
    public String getDesigner() { return designer; }
    public String getImage() { return image; }
    public String getState() { return state; }
    public String getHexSymbol() { return hexSymbol; }
    public String getStrCurrencySymbol() { return strCurrencySymbol; }
    public String getCurrencySymbol() { return currencySymbol; }
    public String getPrice() { return price; }
    public String getActualPrice() { return actualPrice; }
    public String getDiscountPrice() { return discountPrice; }
    public String getReducedAmount() { return reducedAmount; }
    public String getTotal() { return total; }
    public int getStock() { return stock; }
    public int getQuantity() { return quantity; }
    /**
     * quantity is the one field callers can change here; nothing in this class checks it against
     * stock or for negatives, so any limit is up to the caller.
     */
    public void setQuantity(int quantity) { this.quantity = quantity; }
    public Variant getVariant() { return variant; }
    public List<LineItemAddons> getLineItemAddons() { return lineItemAddons; }
}
