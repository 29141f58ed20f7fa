/*
 * Cart totals and display data: currency labels, line items, coupon and offer messages, an
 * important-message box, amounts, tax and wallet details. Money values come in mixed forms, Double
 * for grandTotal, shippingTotal, addon charges and addMoreItemsValue, String for the other totals
 * and discounts, and a primitive float for wallet_discount, so each needs its own null check or
 * parsing.
 */
package com.synera.android.models.cart;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class Cart {
    private String hexSymbol;
    private String strCurrencySymbol;
    private String symbol;
    private List<LineItem> lineItems;
    /**
     * Boxed Long, so it is null when not sent.
     */
    private Long cartCouponPromotionTime;
    private String cartCouponOfferMsg;
    private String cartCouponTimerMsg;
    private String cartBmgmMsg;
    private ImpMessage impMessage;
    private String[] messages;
    private Double grandTotal;
    private String itemTotalWithoutAddons;
    private String discount;
    private String showAppliedCouponText;
    private String promotionalDiscountOffer;
    private String minimumOrderDiscount;
    private String shippingDiscountOffer;
    private Double shippingTotal;
    /**
     * The m prefix makes the field name differ from the JSON key, so the annotation keeps the key
     * addonCharges; the getter name getmAddonCharges follows the field.
     */
    @SerializedName("addonCharges")
    private Double mAddonCharges;
    @SerializedName("shippingMsg")
    private String mShippingMsg;
    private boolean taxStatus;
    private String taxAmount;
    /**
     * Primitive float, so it reads 0 when not set rather than null.
     */
    private float wallet_discount;
    private Double addMoreItemsValue;
    private String walletUsageMsg;

    public String getHexSymbol() { return hexSymbol; }
    public String getStrCurrencySymbol() { return strCurrencySymbol; }
    public String getSymbol() { return symbol; }
    public List<LineItem> getLineItems() { return lineItems; }
    public Long getCartCouponPromotionTime() { return cartCouponPromotionTime; }
    public String getCartCouponOfferMsg() { return cartCouponOfferMsg; }
    public String getCartCouponTimerMsg() { return cartCouponTimerMsg; }
    public String getCartBmgmMsg() { return cartBmgmMsg; }
    public ImpMessage getImpMessage() { return impMessage; }
    public String[] getMessages() { return messages; }
    public Double getGrandTotal() { return grandTotal; }
    public String getItemTotalWithoutAddons() { return itemTotalWithoutAddons; }
    public String getDiscount() { return discount; }
    public String getShowAppliedCouponText() { return showAppliedCouponText; }
    public String getPromotionalDiscountOffer() { return promotionalDiscountOffer; }
    public String getMinimumOrderDiscount() { return minimumOrderDiscount; }
    public String getShippingDiscountOffer() { return shippingDiscountOffer; }
    public Double getShippingTotal() { return shippingTotal; }
    public Double getmAddonCharges() { return mAddonCharges; }
    public String getmShippingMsg() { return mShippingMsg; }
    /**
     * taxStatus is read through isTaxStatus, the only is-style getter in this class.
     */
    public boolean isTaxStatus() { return taxStatus; }
    public String getTaxAmount() { return taxAmount; }
    public float getWallet_discount() { return wallet_discount; }
    public Double getAddMoreItemsValue() { return addMoreItemsValue; }
    public String getWalletUsageMsg() { return walletUsageMsg; }
}
