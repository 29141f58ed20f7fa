/*
 * Callback that receives the new wishlist state after a change.
 */
package com.synera.android.interfaces;

public interface WishlistStateListener {
    void onWishlistStateChanged(boolean newState);
}
