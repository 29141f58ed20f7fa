/*
 * Wraps a list of Order summaries under one orders field.
 */
package com.synera.android.models.orders;

import java.util.List;

public class Orders {
    private List<Order> orders;

    public List<Order> getOrders() { return orders; }
}
