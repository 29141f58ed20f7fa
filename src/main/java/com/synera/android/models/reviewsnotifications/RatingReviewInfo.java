/*
 * One page of rating-review entries with a primitive total page count and a boxed next page number
 * that may be null.
 */
package com.synera.android.models.reviewsnotifications;

import java.util.List;

public class RatingReviewInfo {
    private List<RatingReviewData> data;
    private int totalPages;
    private Integer nextPage;

    public List<RatingReviewData> getData() { return data; }
    public int getTotalPages() { return totalPages; }
    public Integer getNextPage() { return nextPage; }
}
