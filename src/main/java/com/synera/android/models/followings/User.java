/*
 * A user with id, name, image, counts of followers, users and designers, and a following flag.
 * Counts are primitive ints, so unset counts read 0.
 */
package com.synera.android.models.followings;

public class User {
    private int id;
    private String name;
    private String image;
    private int totalFollowers;
    private int totalUsers;
    private int totalDesigners;
    private boolean following;

    public int getId() { return id; }
    public String getName() { return name; }
    public String getImage() { return image; }
    public int getTotalFollowers() { return totalFollowers; }
    public int getTotalUsers() { return totalUsers; }
    public int getTotalDesigners() { return totalDesigners; }
    public boolean getFollowing() { return following; }
}
