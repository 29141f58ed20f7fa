/*
 * Pairs a user and a design with the rating and review text left for it; User and Design come from
 * the followings and Recents model packages.
 */
package com.synera.android.models.reviewsnotifications;

import com.synera.android.models.Recents.Design;
import com.synera.android.models.followings.User;

public class RatingReviewData {
    private User user;
    private Design design;
    private Double rating;
    private String review;

    public User getUser() { return user; }
    public Design getDesign() { return design; }
    public Double getRating() { return rating; }
    public String getReview() { return review; }
}
