/*
 * Reply to an order placement holding id, number, an error flag and the nested OrderDetails;
 * CreateOrderPayu extends it with payment parameters.
 */
package com.synera.android.models.OrderPlacedResponse;

public class OrderPlaceResponse {
    private String id;
    private String number;
    private boolean hasError;
    private OrderDetails orderDetails;

    public String getId() { return id; }
    public String getNumber() { return number; }
    public boolean isHasError() { return hasError; }
    public OrderDetails getOrderDetails() { return orderDetails; }
}
