/*
 * Carries an order summary for a notification: number, currency symbol in three forms, status,
 * tracking partner and number, order date, and discount, shipping, cash-on-delivery and total
 * amounts as strings, plus the ordered designs.
 */
package com.synera.android.models.ordernotifications;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderNotifications {
    private String number;
    private String hexCode;
    private String strCurrencySymbol;
    private String currencySymbol;
    // the push bundle's own "status" is the read state of the stored notification
    @SerializedName("state")
    private String status;
    private String trackingPartner;
    private String trackingNumber;
    private String orderDate;
    private String discount;
    private String shipping;
    private String cod;
    private String totalPrice;
    /**
     * Gson fills designs from the JSON key "line_items"; without this annotation it would look for
     * a key named designs.
     */
    @SerializedName("line_items")
    private List<Design> designs;

    public String getNumber() { return number; }
    public String getHexCode() { return hexCode; }
    public String getStrCurrencySymbol() { return strCurrencySymbol; }
    public String getCurrencySymbol() { return currencySymbol; }
    public String getStatus() { return status; }
    public String getTrackingPartner() { return trackingPartner; }
    public String getTrackingNumber() { return trackingNumber; }
    public String getOrderDate() { return orderDate; }
    public String getDiscount() { return discount; }
    public String getShipping() { return shipping; }
    public String getCod() { return cod; }
    public String getTotalPrice() { return totalPrice; }
    public List<Design> getDesigns() { return designs; }
}
