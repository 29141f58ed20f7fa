/*
 * Feed card for one design: ids, labels, share url, images, currency fields, prices, wishlist
 * count and wishlist id. The wishlist count and id are the only mutable values, so they are the
 * fields callers update after loading.
 */
package com.synera.android.models.feeds;

import com.synera.android.models.productDetail.Image;
import java.util.List;

public class FeedDesign {
    private Integer id;
    private String title;
    private String designer;
    private String categoryName;
    private String type;
    private String designShareUrl;
    private List<Image> images;
    private String hexSymbol;
    private String stringSymbol;
    private String symbol;
    private Double price;
    private Double discountPrice;
    private Double discountPercent;
    private int wishlistCount;
    /**
     * Boxed and may be null; unboxing a null into an int throws NullPointerException.
     */
    private Integer wishlistId;

    public Integer getId() { return id; }
    public String getTitle() { return title; }
    public String getDesigner() { return designer; }
    public String getCategoryName() { return categoryName; }
    public String getType() { return type; }
    public String getDesignShareUrl() { return designShareUrl; }
    public List<Image> getImages() { return images; }
    public String getHexSymbol() { return hexSymbol; }
    public String getStringSymbol() { return stringSymbol; }
    public String getSymbol() { return symbol; }
    public Double getPrice() { return price; }
    public Double getDiscountPrice() { return discountPrice; }
    public Double getDiscountPercent() { return discountPercent; }
    public int getWishlistCount() { return wishlistCount; }
    public void setWishlistCount(int wishlistCount) { this.wishlistCount = wishlistCount; }
    public Integer getWishlistId() { return wishlistId; }
    public void setWishlistId(int wishlistId) { this.wishlistId = wishlistId; }
    /**
     * A null string clears the id; otherwise Integer.valueOf parses it, so "42" gives 42 and a
     * non-numeric string throws NumberFormatException. A literal null argument resolves to this
     * overload, since an int cannot hold null.
     */
    public void setWishlistId(String wishlistId) { this.wishlistId = wishlistId == null ? null : Integer.valueOf(wishlistId); }
}
