/*
 * Callback for clicks on a list header or on an order design at a given position.
 */
package com.synera.android.interfaces;

public interface OrderDesignClickListener {
    void onHeaderClicked();

    void onOrderDesignClicked(int position);
}
