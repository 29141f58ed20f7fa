/*
 * One page of followers' wishlists; nextPage is boxed and may be null, while totalPages is a
 * primitive defaulting to 0.
 */
package com.synera.android.models.Wishlist;

import java.util.List;

public class FollowersWishlistInfo {
    private List<FollowersData> wishLists;
    private int totalPages;
    private Integer nextPage;

    public List<FollowersData> getWishLists() { return wishLists; }
    public int getTotalPages() { return totalPages; }
    public Integer getNextPage() { return nextPage; }
}
