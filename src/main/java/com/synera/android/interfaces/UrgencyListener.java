/*
 * Callback for showing an urgency message tied to a product id.
 */
package com.synera.android.interfaces;

public interface UrgencyListener {
    void showUrgencyMessage(String message, Integer productId);
}
