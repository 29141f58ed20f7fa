/*
 * Order summary returned after an order is placed, read through getters only: identifiers, buyer
 * contact, money amounts, coupon state, billing and shipping addresses and the ordered items.
 * Amounts and the coupon flag are boxed types, so each can be null and must be checked before
 * unboxing.
 */
package com.synera.android.models.OrderPlacedResponse;

import com.synera.android.models.address.Address;
import java.util.List;

public class OrderDetails {
    private String orderId;
    private String orderNumber;
    private String userEmail;
    private String userName;
    private Double total;
    private Double ltvTotal;
    private Double shipping;
    /**
     * Boolean rather than boolean, so an unsent value stays null and distinct from false.
     */
    private Boolean couponUsed;
    private String couponCode;
    private String orderCashbackMsg;
    private Address billingAddress;
    private Address shippingAdderess;
    private List<ItemDetail> itemDetails;

    public String getOrderId() { return orderId; }
    public String getOrderNumber() { return orderNumber; }
    public String getUserEmail() { return userEmail; }
    public String getUserName() { return userName; }
    public Double getTotal() { return total; }
    public Double getLtvTotal() { return ltvTotal; }
    public Double getShipping() { return shipping; }
    public Boolean getCouponUsed() { return couponUsed; }
    public String getCouponCode() { return couponCode; }
    public String getOrderCashbackMsg() { return orderCashbackMsg; }
    public Address getBillingAddress() { return billingAddress; }
    public Address getShippingAdderess() { return shippingAdderess; }
    public List<ItemDetail> getItemDetails() { return itemDetails; }
}
