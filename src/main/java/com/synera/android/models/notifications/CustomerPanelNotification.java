/*
 * Wraps a list of Notification objects under one field; the list stays null until something fills
 * it.
 */
package com.synera.android.models.notifications;

import java.util.List;

public class CustomerPanelNotification {
    private List<Notification> customerPanelNotification;

    public List<Notification> getCustomerPanelNotification() { return customerPanelNotification; }
}
