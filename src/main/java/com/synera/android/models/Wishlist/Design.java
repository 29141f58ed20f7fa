/*
 * Wishlist entry: the Recents design plus its wishlist id, 0 if unset, and a state string.
 */
package com.synera.android.models.Wishlist;

public class Design extends com.synera.android.models.Recents.Design {
    private int wishlistId;
    private String state;

    public int getWishlistId() { return wishlistId; }
    public String getState() { return state; }
}
