/*
 * One page of recent designs; totalPages defaults to 0, while nextPage is boxed and can be null.
 */
package com.synera.android.models.Recents;

import java.util.List;

public class RecentDesign {
    private List<Design> designs;
    private int totalPages;
    private Integer nextPage;

    public List<Design> getDesigns() { return designs; }
    public int getTotalPages() { return totalPages; }
    public Integer getNextPage() { return nextPage; }
}
