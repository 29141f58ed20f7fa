/*
 * Wrapper whose one field holds the Wishlist page.
 */
package com.synera.android.models.Wishlist;

public class WishlistResults {
    private Wishlist wishlist;

    public Wishlist getWishlist() { return wishlist; }
}
