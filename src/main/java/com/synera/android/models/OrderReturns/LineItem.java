/*
 * One line of a returned order: design, designer and currency labels, quantity, price strings,
 * certification flag, size, variant options and addons, all read-only.
 */
package com.synera.android.models.OrderReturns;

import com.synera.android.models.productDetail.Sizes;
import java.util.List;

public class LineItem {
    private Long designId;
    private String title;
    private String designerName;
    private String hexSymbol;
    private String currencySymbol;
    /**
     * Boxed, so a missing quantity is null, and unboxing it into an int throws
     * NullPointerException.
     */
    private Integer quantity;
    /**
     * price, total, netPrice and discount are kept as strings, so any arithmetic needs parsing
     * first, and a non-numeric value fails at that parse.
     */
    private String price;
    private String total;
    private String netPrice;
    private String discount;
    private boolean syneraCertified;
    private Sizes sizes;
    private Variant variant;
    private List<LineItemAddon> lineItemAddons;

    public Long getDesignId() { return designId; }
    public String getTitle() { return title; }
    public String getDesignerName() { return designerName; }
    public String getHexSymbol() { return hexSymbol; }
    public String getCurrencySymbol() { return currencySymbol; }
    public Integer getQuantity() { return quantity; }
    public String getPrice() { return price; }
    public String getTotal() { return total; }
    public String getNetPrice() { return netPrice; }
    public String getDiscount() { return discount; }
    public boolean getSyneraCertified() { return syneraCertified; }
    public Sizes getSizes() { return sizes; }
    public Variant getVariant() { return variant; }
    public List<LineItemAddon> getLineItemAddons() { return lineItemAddons; }
}
