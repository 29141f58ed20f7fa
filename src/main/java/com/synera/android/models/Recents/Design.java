/*
 * Design entry for recent and similar listings, extending searchResults.Design with currency
 * symbol, category, inrPrice and inrDiscountPrice, promotion end time, rating, review count and
 * certification. Only rating and review count have setters, so they are the values callers can
 * update after loading.
 */
package com.synera.android.models.Recents;

public class Design extends com.synera.android.models.searchResults.Design {
    private String strCurrencySymbol;
    private String categoryName;
    private Double inrPrice;
    private Double inrDiscountPrice;
    /**
     * Boxed Long, so it is null when not sent.
     */
    private Long promotionOfferEndTime;
    private Float rating;
    private Integer totalReview;
    private boolean syneraCertified;

    public String getStrCurrencySymbol() { return strCurrencySymbol; }
    public String getCategoryName() { return categoryName; }
    public Double getInrPrice() { return inrPrice; }
    public Double getInrDiscountPrice() { return inrDiscountPrice; }
    public Long getPromotionOfferEndTime() { return promotionOfferEndTime; }
    public Float getRating() { return rating; }
    public void setRating(Float rating) { this.rating = rating; }
    public Integer getTotalReview() { return totalReview; }
    public void setTotalReview(Integer totalReview) { this.totalReview = totalReview; }
    public boolean getSyneraCertified() { return syneraCertified; }
}
