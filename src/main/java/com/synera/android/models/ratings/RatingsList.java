/*
 * A design's ratings summary: boxed average rating and total count, both of which may be null, and
 * the list of reviews.
 */
package com.synera.android.models.ratings;

import java.util.List;

public class RatingsList {
    private Double designAvgRating;
    private Integer totalRatings;
    private List<Review> reviews;

    public Double getDesignAvgRating() { return designAvgRating; }
    public Integer getTotalRatings() { return totalRatings; }
    public List<Review> getReviews() { return reviews; }
}
