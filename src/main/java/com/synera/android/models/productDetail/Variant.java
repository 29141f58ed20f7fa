/*
 * One purchasable variant of a product with stock quantity, prices, delivery days, a warehouse
 * flag and option values. price and discountPrice have setters, so callers can overwrite them on a
 * loaded variant; quantity and inWarehouse are primitives that read 0 and false when absent.
 */
package com.synera.android.models.productDetail;

import java.util.List;

public class Variant {
    private Integer id;
    private int quantity;
    private Double price;
    private Double discountPrice;
    private Integer variantEstimatedDeliveryDays;
    private boolean inWarehouse;
    private List<OptionTypeValue> optionTypeValues;

    public Integer getId() { return id; }
    public int getQuantity() { return quantity; }
    public Double getPrice() { return price; }
    public void setPrice(Double price) { this.price = price; }
    public Double getDiscountPrice() { return discountPrice; }
    public void setDiscountPrice(Double discountPrice) { this.discountPrice = discountPrice; }
    public Integer getVariantEstimatedDeliveryDays() { return variantEstimatedDeliveryDays; }
    public boolean getInWarehouse() { return inWarehouse; }
    public List<OptionTypeValue> getOptionTypeValues() { return optionTypeValues; }
}
