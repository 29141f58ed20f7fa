/*
 * One cart line: ids, title and labels, three currency fields, size, price strings, quantity and
 * stock, flags, and optional offer, variant and addons, all read-only.
 */
package com.synera.android.models.cart;

import com.synera.android.models.productDetail.Sizes;
import java.util.List;

public class LineItem {
    private int id;
    /**
     * designId is a boxed Integer while id is a primitive int, so only designId can be null.
     */
    private Integer designId;
    private String title;
    private String designer;
    private String categoryName;
    private String source;
    private String hexSymbol;
    private String strCurrencySymbol;
    private String symbol;
    private Sizes sizes;
    /**
     * snapshotPrice, mrpPrice and total are strings; parse them before comparing or summing, and a
     * non-numeric string fails at that parse.
     */
    private String snapshotPrice;
    private String mrpPrice;
    private String total;
    /**
     * quantity and stock are primitives defaulting to 0, so an unset stock reads as zero rather
     * than unknown.
     */
    private int quantity;
    private int stock;
    private boolean requiredStock;
    private boolean syneraCertified;
    private ProductOffer productOffer;
    private Variant variant;
    private List<LineItemAddons> lineItemAddons;

    public int getId() { return id; }
    public Integer getDesignId() { return designId; }
    public String getTitle() { return title; }
    public String getDesigner() { return designer; }
    public String getCategoryName() { return categoryName; }
    public String getSource() { return source; }
    public String getHexSymbol() { return hexSymbol; }
    public String getStrCurrencySymbol() { return strCurrencySymbol; }
    public String getSymbol() { return symbol; }
    public Sizes getSizes() { return sizes; }
    public String getSnapshotPrice() { return snapshotPrice; }
    public String getMrpPrice() { return mrpPrice; }
    public String getTotal() { return total; }
    public int getQuantity() { return quantity; }
    public int getStock() { return stock; }
    public boolean getRequiredStock() { return requiredStock; }
    public boolean getSyneraCertified() { return syneraCertified; }
    public ProductOffer getProductOffer() { return productOffer; }
    public Variant getVariant() { return variant; }
    public List<LineItemAddons> getLineItemAddons() { return lineItemAddons; }
}
