/*
 * Nine notification toggles covering cart and wishlist quantity drops and price drops, user
 * wishlist and rated designs, and designer coupons, new uploads and weekly hot selling. They are
 * primitive booleans with no setters here, so any toggle that is not set reads false.
 */
package com.synera.android.models.Settings;

public class Settings {
    private boolean quantityDropCart;
    private boolean quantityDropWishlist;
    private boolean priceDropCart;
    private boolean priceDropWishlist;
    private boolean userWishlist;
    private boolean userRatedDesigns;
    private boolean designerCoupon;
    private boolean designerNewUploads;
    private boolean designerWeeklyHotSelling;

    public boolean getQuantityDropCart() { return quantityDropCart; }
    public boolean getQuantityDropWishlist() { return quantityDropWishlist; }
    public boolean getPriceDropCart() { return priceDropCart; }
    public boolean getPriceDropWishlist() { return priceDropWishlist; }
    public boolean getUserWishlist() { return userWishlist; }
    public boolean getUserRatedDesigns() { return userRatedDesigns; }
    public boolean getDesignerCoupon() { return designerCoupon; }
    public boolean getDesignerNewUploads() { return designerNewUploads; }
    public boolean getDesignerWeeklyHotSelling() { return designerWeeklyHotSelling; }
}
