/*
 * Wrapper whose one field holds the Cart.
 */
package com.synera.android.models.cart;

public class CartItems {
    private Cart cart;

    public Cart getCart() { return cart; }
}
