/*
 * One review: reviewer name and image, a boxed numeric rating, the review text and a time string
 * in timeAgo.
 */
package com.synera.android.models.ratings;

public class Review {
    private String reviewersName;
    private String userImage;
    private Double rating;
    private String review;
    private String timeAgo;

    public String getReviewersName() { return reviewersName; }
    public String getUserImage() { return userImage; }
    public Double getRating() { return rating; }
    public String getReview() { return review; }
    public String getTimeAgo() { return timeAgo; }
}
