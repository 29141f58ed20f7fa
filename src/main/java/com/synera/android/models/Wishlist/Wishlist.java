/*
 * Wishlist page with paging counts, its designs and a public flag that callers can change through
 * setPublic.
 */
package com.synera.android.models.Wishlist;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class Wishlist {
    private Integer totalPages;
    private Integer results;
    private Integer nextPage;
    private List<Design> designs;
    /**
     * public is a Java keyword, so Gson maps that JSON key onto isPublic; a missing key leaves it
     * false.
     */
    @SerializedName("public")
    private boolean isPublic;

    public Integer getTotalPages() { return totalPages; }
    public Integer getResults() { return results; }
    public Integer getNextPage() { return nextPage; }
    public List<Design> getDesigns() { return designs; }
    public boolean getPublic() { return isPublic; }
    public void setPublic(boolean isPublic) { this.isPublic = isPublic; }
}
