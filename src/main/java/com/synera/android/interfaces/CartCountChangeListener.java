/*
 * Callback that receives a new cart item count to display.
 */
package com.synera.android.interfaces;

public interface CartCountChangeListener {
    void updateCartCount(int cartCount);
}
