/*
 * Describes one ordered item inside an order notification: identifiers, title, designer, image,
 * quantity, price and total, plus its add-ons and chosen variant options. The nested
 * DesignVariants only wraps the list of option values, so reaching them takes
 * getDesignVariants().getOptionTypeValues(), and either step may return null.
 */
package com.synera.android.models.ordernotifications;

import java.util.List;

public class Design {
    private String lineItemId;
    private String designId;
    private String designTitle;
    private String designerName;
    private String designImage;
    private Integer quantity;
    /**
     * Price and total are strings, not numbers, so any arithmetic on them must parse them first.
     */
    private String price;
    private String total;
    private List<DesignAddOn> designAddOns;
    private DesignVariants designVariants;

    public String getLineItemId() { return lineItemId; }
    public String getDesignId() { return designId; }
    public String getDesignTitle() { return designTitle; }
    public String getDesignerName() { return designerName; }
    public String getDesignImage() { return designImage; }
    public Integer getQuantity() { return quantity; }
    public String getPrice() { return price; }
    public String getTotal() { return total; }
    public List<DesignAddOn> getDesignAddOns() { return designAddOns; }
    public DesignVariants getDesignVariants() { return designVariants; }

    public static class DesignVariants {
        private List<OptionTypeValue> optionTypeValues;

        public List<OptionTypeValue> getOptionTypeValues() { return optionTypeValues; }
    }
}
