/*
 * One page of feed designs; nextPage is boxed and may be null, while totalPages defaults to 0.
 */
package com.synera.android.models.feeds;

import java.util.List;

public class FeedsData {
    private List<FeedDesign> designs;
    private int totalPages;
    private Integer nextPage;

    public List<FeedDesign> getDesigns() { return designs; }
    public int getTotalPages() { return totalPages; }
    public Integer getNextPage() { return nextPage; }
}
