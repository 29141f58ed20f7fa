/*
 * Callback a screen implements to switch its option, buy, cart and out-of-stock buttons.
 */
package com.synera.android.interfaces;

public interface BuyNowAddToCartDisplayListener {
    void showOptionButtonsRL();

    void hideOptionButtonsRL();

    void showBuyNowAddToCartButtons();

    void showOutOfStockButton();
}
