/*
 * One followed user paired with the wishlist designs shown for that user.
 */
package com.synera.android.models.Wishlist;

import com.synera.android.models.followings.User;
import java.util.List;

public class FollowersData {
    private User user;
    private List<Design> designs;

    public User getUser() { return user; }
    public List<Design> getDesigns() { return designs; }
}
