/*
 * Holds everything a product page shows for one design: text fields, prices, ratings, flags,
 * designer, offer, specifications, size chart, and lists of categories, variants, images, sibling
 * designs, add-on types, add-on products, current offers and latest reviews. Almost every field is
 * read-only; only totalReview, wishlistCount and averageRating have setters, which let callers
 * update those values on an object already loaded.
 */
package com.synera.android.models.productDetail;

import com.synera.android.models.cart.ImpMessage;
import com.synera.android.models.ratings.Review;
import java.util.ArrayList;
import java.util.List;

public class ProductDetail {
    private Integer id;
    private String title;
    private String type;
    private String state;
    private String description;
    private String categoryName;
    private String designableType;
    private String designShareUrl;
    private String shippingChargesInfo;
    private String rtsConditionalMsg;
    private String reviewOpinion;
    private String packageDetails;
    private String hexSymbol;
    private String strCurrencySymbol;
    private String symbol;
    /**
     * Price, discount price and discount percent are boxed Doubles; check each for null before
     * unboxing or doing arithmetic.
     */
    private Double price;
    private Double discountPrice;
    private Double discountPercent;
    /**
     * Quantity, delivery-day count, review total and the wishlist fields are boxed Integers, so a
     * test such as quantity > 0 needs a null check first.
     */
    private Integer quantity;
    private Integer estimatedDeliveryDaysCount;
    private Integer totalReview;
    private Integer wishlistCount;
    private Integer wishlistId;
    private Double averageRating;
    private Double designerRating;
    /**
     * readyToShip and syneraCertified are Boolean objects, so using a null one directly in an if
     * statement throws NullPointerException.
     */
    private Boolean readyToShip;
    private Boolean syneraCertified;
    /**
     * These two flags are primitive booleans, so a missing value reads as false rather than null.
     */
    private boolean video_available;
    private boolean stitchingAvailable;
    /**
     * The promotion end time is a boxed Long that may be null, so guard it before unboxing it to
     * compare with a clock.
     */
    private Long promotionOfferEndTime;
    private String brand_name;
    private String business_name;
    private String business_address;
    private String country_of_origin;
    private Designer designer;
    private ProductOffer productOffer;
    private Specifications specifications;
    /**
     * priceMessage reuses ImpMessage from the cart models, and latestReviews reuses Review from
     * the ratings models.
     */
    private ImpMessage priceMessage;
    private VariantSizeChart variantSizeChart;
    private List<Category> categories;
    private List<Variant> variants;
    /**
     * images and addonProducts are declared as ArrayList rather than List, and their getters
     * return that type, so changing a field type also changes the public method signature.
     */
    private ArrayList<Image> images;
    private List<SiblingDesigns> siblingDesigns;
    private List<AddonType> addonTypes;
    private ArrayList<AddonProduct> addonProducts;
    private List<CurrentOffer> currentOffers;
    private List<Review> latestReviews;

    public Integer getId() { return id; }
    public String getTitle() { return title; }
    public String getType() { return type; }
    public String getState() { return state; }
    public String getDescription() { return description; }
    public String getCategoryName() { return categoryName; }
    public String getDesignableType() { return designableType; }
    public String getDesignShareUrl() { return designShareUrl; }
    public String getShippingChargesInfo() { return shippingChargesInfo; }
    public String getRtsConditionalMsg() { return rtsConditionalMsg; }
    public String getReviewOpinion() { return reviewOpinion; }
    public String getPackageDetails() { return packageDetails; }
    public String getHexSymbol() { return hexSymbol; }
    public String getStrCurrencySymbol() { return strCurrencySymbol; }
    public String getSymbol() { return symbol; }
    public Double getPrice() { return price; }
    public Double getDiscountPrice() { return discountPrice; }
    public Double getDiscountPercent() { return discountPercent; }
    public Integer getQuantity() { return quantity; }
    public Integer getEstimatedDeliveryDaysCount() { return estimatedDeliveryDaysCount; }
    public Integer getTotalReview() { return totalReview; }
    /**
     * setTotalReview and setWishlistCount change only this object; nothing here tells other
     * holders of the data.
     */
    public void setTotalReview(Integer totalReview) { this.totalReview = totalReview; }
    public Integer getWishlistCount() { return wishlistCount; }
    public void setWishlistCount(Integer wishlistCount) { this.wishlistCount = wishlistCount; }
    public Integer getWishlistId() { return wishlistId; }
    public Double getAverageRating() { return averageRating; }
    public Double getDesignerRating() { return designerRating; }
    public Boolean getReadyToShip() { return readyToShip; }
    public Boolean getSyneraCertified() { return syneraCertified; }
    public boolean getVideo_available() { return video_available; }
    public boolean getStitchingAvailable() { return stitchingAvailable; }
    public Long getPromotionOfferEndTime() { return promotionOfferEndTime; }
    public String getBrand_name() { return brand_name; }
    public String getBusiness_name() { return business_name; }
    public String getBusiness_address() { return business_address; }
    public String getCountry_of_origin() { return country_of_origin; }
    public Designer getDesigner() { return designer; }
    public ProductOffer getProductOffer() { return productOffer; }
    public Specifications getSpecifications() { return specifications; }
    public ImpMessage getPriceMessage() { return priceMessage; }
    public VariantSizeChart getVariantSizeChart() { return variantSizeChart; }
    public List<Category> getCategories() { return categories; }
    public List<Variant> getVariants() { return variants; }
    public ArrayList<Image> getImages() { return images; }
    public List<SiblingDesigns> getSiblingDesigns() { return siblingDesigns; }
    public List<AddonType> getAddonTypes() { return addonTypes; }
    public ArrayList<AddonProduct> getAddonProducts() { return addonProducts; }
    public List<CurrentOffer> getCurrentOffers() { return currentOffers; }
    public List<Review> getLatestReviews() { return latestReviews; }
    /**
     * Takes a primitive double and autoboxes it, so this setter can never store null, though the
     * field itself may start as null.
     */
    public void setAverageRating(double averageRating) { this.averageRating = averageRating; }
}
