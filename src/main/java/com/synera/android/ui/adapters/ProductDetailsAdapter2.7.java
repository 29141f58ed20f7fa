package com.synera.android.ui.adapters;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.synera.android.R;
import com.synera.android.Utils.DensityUtils;
import com.synera.android.Utils.FrescoUtils;
import com.synera.android.Utils.Utils;
import com.synera.android.async.CodAsync;
import com.synera.android.async.GetProductDetailTabAsync;
import com.synera.android.async.UserProfile.ModifyWishlistAsync;
import com.synera.android.managers.EventManager;
import com.synera.android.models.productDetail.CurrentOffer;
import com.synera.android.models.productDetail.OptionTypeValue;
import com.synera.android.models.productDetail.ProductDetail;
import com.synera.android.models.productDetail.Variant;
import com.synera.android.models.ratings.Review;
import com.synera.android.network.FirebaseRemoteConfigSingleton;
import com.synera.android.network.Response;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.fragments.AddonProductVariantDialogFragment;
import com.zanlabs.widget.infiniteviewpager.InfiniteViewPager;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for the product detail screen. It also receives the callbacks for tab loading, COD
 * checks, wishlist changes and add-on variant selection.
 */
public class ProductDetailsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements GetProductDetailTabAsync.ProductDetailsTabLoader,
        CodAsync.CodLoader, RippleView.OnRippleCompleteListener
        , ModifyWishlistAsync.ModifyWishlistLoader, AddonProductVariantDialogFragment.addonProdctVariantToLineItem {

    private static final String TAG = ProductDetailsAdapter2.class.getSimpleName();
    private final Context mContext;
    private final ProductDetail mProductDetail;
    private final ProductDetailListener mProductDetailListener;
    private LinearLayout mOffersLL;
    private LinearLayout mSizeLinearLayout;
    private InfiniteViewPager mProductImageViewPager;
    private RelativeLayout mOffersRL;
    private LinearLayout mTncLL;
    private RelativeLayout mReviewsContainer;
    private LinearLayout mReviewsLL;
    private TextView mProductSizeTextView;
    private TextView mCountDownTimerTextView;
    private TextView mCountDownTimerTextViewCounter;
    private final FirebaseRemoteConfig mFirebaseRemoteConfig;
    private EditText mTxtCheckCod;
    FirebaseCrashlytics crashlytics;
    /**
     * Refreshed on every tick. Before the first tick it holds its initial value.
     */
    private String mTimeRemaining = "";
    private long mStartTime;
    private long mEndTime;
    /**
     * Currency symbol prefixed to prices in wishlist events. It must be set before any of them
     * run, since concat is called on it.
     */
    private String strSymbol;
    /**
     * When true, wishlist events report "Product Price" as "Error" instead of the price.
     */
    private boolean priceNull = false;
    private CountDownTimer mProductDetailTimer;
    private ImageView mReadyToShip;
    private TextView mRtsConditionalMsg;
    private LinearLayout mHorizontalCircleLayout;

    /**
     * Clears both columns first so a second call does not duplicate rows. A null or empty offer
     * list hides the whole offers section. Any exception is logged to Crashlytics with the product
     * id, and the section keeps whatever it had already drawn.
     */
    private void showProductOffers() {
        try {
            if (mProductDetail.getCurrentOffers() != null && mProductDetail.getCurrentOffers().size() > 0) {
                final List<CurrentOffer> currentOffers = mProductDetail.getCurrentOffers();
                Integer size = currentOffers.size();
                mOffersLL.removeAllViews();
                mTncLL.removeAllViews();
                LinearLayout.LayoutParams llLP = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                RelativeLayout.LayoutParams rlLP = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                for (Integer i = 0; i < size; i++) {
                    LinearLayout offerLL = new LinearLayout(mContext);
                    offerLL.setOrientation(LinearLayout.HORIZONTAL);
                    RelativeLayout tncRL = new RelativeLayout(mContext);
                    tncRL.setGravity(Gravity.END);
                    CurrentOffer offer = currentOffers.get(i);
                    Log.d("CurrentOffer", " " + offer.getTitle());
                    TextView offerTextView = new TextView(mContext);
                    TextView tnc = new TextView(mContext);
                    tnc.setText("T&C");
                    offerTextView.setText(offer.getTitle());
                    offerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    offerTextView.setTypeface(offerTextView.getTypeface(), Typeface.BOLD);

                    final LinearLayout.LayoutParams offerLLLP = new LinearLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    final RelativeLayout.LayoutParams tncRLLP = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    final RelativeLayout.LayoutParams dividerLP = new RelativeLayout.LayoutParams(5, DensityUtils.getPxFromDp(20));
                    offerTextView.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                    View divider = new View(mContext);
                    // The divider colour, T&C styling and click handler are applied only when the
                    // offer has T&C entries. Otherwise the "T&C" text and divider are still added,
                    // but unstyled and with no click handler.
                    if (offer.getTnc() != null && offer.getTnc().length > 0) {
                        Log.d("TNC", "" + Arrays.toString(new String[]{Arrays.toString(offer.getTnc())}));
                        divider.setBackgroundColor(Color.parseColor("#000000"));
                        // Density converts dp to px by hand. At density 2.0 the divider is 40px
                        // tall and 4px wide.
                        int height = (int) (20.0f * mContext.getResources().getDisplayMetrics().density);
                        int width = (int) (2.0f * mContext.getResources().getDisplayMetrics().density);
                        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(width, height);
                        divider.setLayoutParams(lparams);
                        tnc.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                        tnc.setTypeface(offerTextView.getTypeface(), Typeface.BOLD);
                        tnc.setOnClickListener(view -> _lambda$showProductOffers$7(offer, view));

                    }
                    // Each offer fills one row in the title column (mOffersLL) and one row in the
                    // T&C column (mTncLL). Rows after the first get the same 15dp top margin in
                    // both columns so they stay aligned. The divider here takes dividerLP (5px by
                    // 20dp), which replaces the 2dp-wide params set above.
                    if (i != 0) {
                        offerLLLP.setMargins(0, DensityUtils.getPxFromDp(15), 0, 0);
                        offerTextView.setLayoutParams(offerLLLP);
                        tncRLLP.setMargins(DensityUtils.getPxFromDp(10), DensityUtils.getPxFromDp(15), 0, 0);
                        tnc.setLayoutParams(tncRLLP);
                        dividerLP.setMargins(0, DensityUtils.getPxFromDp(15), 0, 0);
                        divider.setLayoutParams(dividerLP);
                        llLP.setMargins(0, 0, 0, DensityUtils.getPxFromDp(5));

                        offerLL.addView(offerTextView);
                        tncRL.addView(divider);
                        tncRL.addView(tnc);
                    } else {
                        tncRLLP.setMargins(DensityUtils.getPxFromDp(10), 0, 0, 0);
                        tnc.setLayoutParams(tncRLLP);
                        offerLL.addView(offerTextView);
                        tncRL.addView(divider);
                        tncRL.addView(tnc);
                    }
                    mOffersLL.addView(offerLL);
                    mTncLL.addView(tncRL);
                    rlLP.addRule(RelativeLayout.ALIGN_PARENT_END);
                }

            } else {
                mOffersRL.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Uses a fixed label when the product has no id.
            String productId = (mProductDetail.getId() != null) ? String.valueOf(mProductDetail.getId()) : "No Design ID";
            crashlytics.log(TAG + "Set Current Offers " + productId + " \n " + e.toString());
        }

    }

    /**
     * Rebuilds the size row from scratch on each call, showing only variants whose quantity is
     * above zero. Each shown item gets a click listener carrying its own variant id and variant.
     */
    private void showProductSizeInfo(List<Variant> productSize, ProductDetailHolder holder, int mProductVariantId) {
        mSizeLinearLayout.removeAllViews();
        Logger.d(TAG, "ProductSize size: " + productSize.size());

        for (int i = 0; i < productSize.size(); ++i) {
            View itemView = LayoutInflater.from(mProductImageViewPager.getContext()).inflate(R.layout.select_size_layout, mSizeLinearLayout, false);

            // Only variants in stock are shown
            if (productSize.get(i).getQuantity() > 0) {
                // These fields are reassigned on each in-stock variant, so afterwards they point
                // at the last variant's views.
                mHorizontalCircleLayout = (LinearLayout) itemView.findViewById(R.id.horizentol_main_layout);
                Variant mProductVariant = productSize.get(i);
                int mProductVariantId1 = productSize.get(i).getId();

                mProductSizeTextView = (TextView) itemView.findViewById(R.id.sizeTextView);

                List<OptionTypeValue> optionTypeValues = productSize.get(i).getOptionTypeValues();
                for (int j = 0; j < optionTypeValues.size(); j++) {

                    // Every option value overwrites the same label, so only the last option's name
                    // is shown.
                    mProductSizeTextView.setText(String.valueOf(optionTypeValues.get(j).getName()));
                    Logger.d(TAG, "name size: " + optionTypeValues.get(j).getName());
                }

                mSizeLinearLayout.addView(itemView);
                // The variant matching mProductVariantId is highlighted and requested into view.
                // If none matches, nothing is highlighted.
                if (mProductVariantId == mProductVariantId1) {
                    LinearLayout lastClickCircleView = mHorizontalCircleLayout;
                    changeVariantSizeColorLL(lastClickCircleView, mProductVariantId1, mProductVariant);
                    mSizeLinearLayout.requestChildFocus(itemView, lastClickCircleView);
                }

                mHorizontalCircleLayout.setOnClickListener(view ->
                        _lambda$showProductSizeInfo$23(mProductVariantId1, mProductVariant, view));
            }
        }
    }

    /**
     * Sets the rating badge text and tints the background of its container by rating band.
     */
    private void showRatings(Float productRating, SimilarProductsHolder holder, Integer mReviewCount) {

        // A null or zero review count, or a null rating, shows "New" on a green background with
        // the star hidden.
        if (mReviewCount == null || mReviewCount == 0 || productRating == null) {
            holder.mProductRating.setText("New");
            holder.mStarImageViewSimilar.setVisibility(View.GONE);
            Drawable rating_green = holder.mProductRatingContainer.getBackground();
            rating_green.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_green), PorterDuff.Mode.SRC_ATOP));
        } else {
            // The US symbols keep the decimal separator a dot, so Float.valueOf can parse the
            // result on any device locale. "#.#" keeps at most one decimal with half-even
            // rounding: 4.26 gives "4.3", 4.25 gives "4.2", and 4.0 gives "4", which
            // String.valueOf then shows as "4.0".
            DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
            Float productRatingnew = Float.valueOf(df.format(productRating));
            holder.mProductRating.setText(String.valueOf(productRatingnew));
            holder.mStarImageViewSimilar.setVisibility(View.VISIBLE);
            Drawable rating_color = holder.mProductRatingContainer.getBackground();
            // Bands are (0, 2] red, (2, 3.5] orange and (3.5, 5] green. A rounded rating of 0 or
            // above 5 leaves the background's existing filter in place.
            if (productRatingnew > 0 && productRatingnew <= 2) {
                rating_color.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_red), PorterDuff.Mode.SRC_ATOP));
            } else if (productRatingnew > 2 && productRatingnew <= 3.5) {
                rating_color.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_orange), PorterDuff.Mode.SRC_ATOP));
            } else if (productRatingnew > 3.5 && productRatingnew <= 5) {
                rating_color.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_green), PorterDuff.Mode.SRC_ATOP));
            }
        }
    }

    private void showReadyToship(Boolean mIsReady) {

        // mIsReady is unboxed, so it must be non-null. This method only ever shows the badge and
        // message; it never hides them, so views keep any earlier state when the condition fails.
        if (mIsReady && mProductDetail.getEstimatedDeliveryDaysCount() != null) {
            mReadyToShip.setVisibility(View.VISIBLE);
            if (mProductDetail.getRtsConditionalMsg() != null && !mProductDetail.getRtsConditionalMsg().equals("")) {
                mRtsConditionalMsg.setVisibility(View.VISIBLE);
                mRtsConditionalMsg.setText("".concat(mProductDetail.getRtsConditionalMsg()));
            }
        }
    }

    /**
     * Replaces the review list with one inflated row per review. Rows are inflated unattached and
     * then added in list order.
     */
    private void showReviews(List<Review> reviewList, ProductDetailHolder holder) {
        // The click listener is set even when the block ends up hidden.
        mReviewsContainer.setOnClickListener(v -> _lambda$showReviews$24(v));
        // The block shows only with at least one review and the "display_review_block"
        // remote-config flag on. Otherwise the container is hidden.
        if (reviewList != null && reviewList.size() > 0 && mFirebaseRemoteConfig.getBoolean(Utils.getFirebaseRemoteConfigKey("display_review_block"))) {
            mReviewsContainer.setVisibility(View.VISIBLE);
            mReviewsLL.removeAllViews();
            Logger.d(TAG, "Reviews Size: " + reviewList.size());

            for (int i = 0; i < reviewList.size(); i++) {
                Review review = reviewList.get(i);
                View itemView = LayoutInflater.from(mProductImageViewPager.getContext()).inflate(R.layout.grid_review, mReviewsLL, false);

                RippleView rippleView = (RippleView) itemView.findViewById(R.id.user_ripple_container);
                TextView nameTV = (TextView) itemView.findViewById(R.id.user_name);
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.user_image);
                TextView ageTV = (TextView) itemView.findViewById(R.id.time_ago);
                RatingBar ratingBar = (RatingBar) itemView.findViewById(R.id.product_rating);
                TextView reviewTV = (TextView) itemView.findViewById(R.id.user_review);
                rippleView.setClickable(false);

                if (review.getReviewersName() != null) {
                    nameTV.setText(review.getReviewersName());
                } else {
                    nameTV.setText("Guest Review");
                }
                ageTV.setText(review.getTimeAgo());
                // intValue truncates, so a 4.7 rating shows 4 full stars. getRating must not
                // return null.
                ratingBar.setRating(review.getRating().intValue());
                reviewTV.setText(review.getReview());
                String profileURLNew = Utils.addHttpSchemeIfMissing(String.valueOf(review.getUserImage()));
                Uri profileURL = Uri.parse(profileURLNew);
                simpleDraweeView.getHierarchy().setRoundingParams(FrescoUtils.getRoundingParams());
                simpleDraweeView.setController(FrescoUtils.getDraweeController(simpleDraweeView, profileURL, TAG));
                mReviewsLL.addView(itemView);
            }
        } else {
            mReviewsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The parameter shadows the field of the same name, and only the parameter is read here. The
     * countdown runs only when the CAMPAIGN_TIMER flag is on and the offer end time, in epoch
     * milliseconds, is still in the future. Every other case hides both timer views.
     */
    private void startTimer(ProductDetail mProductDetail) {
        if (mFirebaseRemoteConfig.getBoolean(EventManager.CAMPAIGN_TIMER)) {
            Long mPromotionOfferEndTime = mProductDetail.getPromotionOfferEndTime();
            if (mPromotionOfferEndTime != null) {
                Long millis = System.currentTimeMillis();
                mCountDownTimerTextView.setText(FirebaseRemoteConfigSingleton.getInstance().getString(EventManager.PROMOTION_MESSAGE));
                if ((mPromotionOfferEndTime - millis) > 0) {
                    Logger.d(TAG, "Promotion Offer ends: " + (mPromotionOfferEndTime - millis));
                    Long seconds = (((mPromotionOfferEndTime - millis) / 1000));
                    Long minutes = (((seconds / 60)));
                    Long days = (((minutes / 60) / 24));
                    Logger.d(TAG, "Time remaining: " + mTimeRemaining);
                    // The timer ticks once a second until the end time and is kept in
                    // mProductDetailTimer.
                    mProductDetailTimer = new CountDownTimer(mPromotionOfferEndTime - millis, 1000) {
                        @Override
                        public void onFinish() {
                            mCountDownTimerTextViewCounter.setText(mCountDownTimerTextViewCounter.getContext().getString(R.string.deal_ended));
                            mProductDetailListener.onTimerEnds();
                        }

                        @Override
                        public void onTick(long millis) {
                            // This millis is the remaining time passed in by the timer, shadowing
                            // the outer local.
                            long seconds = millis / 1000;
                            long minutes = seconds / 60;
                            long hours = (minutes) / 60;
                            mTimeRemaining = Utils.getTimeRemaining(millis);
                            mCountDownTimerTextViewCounter.setText(" " + mTimeRemaining);
                            // The hour count is floored, so the text stays in the primary colour
                            // only while at least two full hours remain. At 7,199,000 ms hours is
                            // 1 and the text turns red; at 7,200,000 ms it is 2.
                            if (hours > 1) {
                                mCountDownTimerTextViewCounter.setTextColor(mCountDownTimerTextViewCounter.getContext().getResources().getColor(R.color.colorPrimary));
                            } else if (hours <= 1) {
                                mCountDownTimerTextViewCounter.setTextColor(mCountDownTimerTextViewCounter.getContext().getResources().getColor(R.color.red_wishlist));
                            }
                        }
                    }.start();
                } else {
                    mCountDownTimerTextViewCounter.setVisibility(View.GONE);
                    mCountDownTimerTextView.setVisibility(View.GONE);
                }
            } else {
                mCountDownTimerTextViewCounter.setVisibility(View.GONE);
                mCountDownTimerTextView.setVisibility(View.GONE);
            }
        } else {
            mCountDownTimerTextViewCounter.setVisibility(View.GONE);
            mCountDownTimerTextView.setVisibility(View.GONE);
        }

    }

    /**
     * The discount price is always prefixed with strSymbol, whatever priceNull holds. A null
     * product type is stored as a null map value, which HashMap allows.
     */
    private void tagAddtoWishListFailed(Response response) {
        EventManager.log("Wishlist Add " + response.getResponseCode() + " " + mProductDetail.getId().toString());

        HashMap<String, String> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("Product Id", String.valueOf(mProductDetail.getId()));
        properties.put("Product Title", String.valueOf(mProductDetail.getTitle()));
        if (priceNull == false) {
            properties.put("Product Price", strSymbol.concat(String.valueOf(mProductDetail.getPrice())));
        } else {
            properties.put("Product Price", "Error");
        }
        properties.put("Product Discount Price", strSymbol.concat(String.valueOf(mProductDetail.getDiscountPrice())));
        properties.put("Product Designer", mProductDetail.getDesigner().getName());
        if (mProductDetail.getType() != null) {
            properties.put("Product Type", mProductDetail.getType());
        } else {
            properties.put("Product Type", null);
        }
        properties.put("Product Category", mProductDetail.getCategoryName());
        // Reading the response is guarded on its own, so a failure here is only logged and the
        // event is still sent.
        try {
            properties.put("Response", response.getBody());
            properties.put("Response Code", String.valueOf(response.getResponseCode()));
        } catch (Exception e) {
            crashlytics.log(TAG + " \n" + e.toString());
        }

        EventManager.tagEvent("Add to WishList Failed", properties);
    }

    private void tagCodLoadFailed(Response response) {
        // Duration spans the request's start and end stamps, which must both be set first. As a
        // double it prints with a decimal, for example "350.0".
        double millis = mEndTime - mStartTime;
        HashMap<String, String> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("Number Of milliseconds Taken", String.valueOf(millis));
        properties.put("Response", response.getBody());
        properties.put("Response Code", String.valueOf(response.getResponseCode()));
        properties.put("Request URL", response.getRequest().getUrl());
        EventManager.tagEvent("Check COD Load Failure", properties);
    }

    private void tagCodLoadSuccess(Response response) {
        // The pincode is read from the input field at logging time, not from the request.
        String txt_checkCOD = mTxtCheckCod.getText().toString();
        double millis = mEndTime - mStartTime;
        HashMap<String, String> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("Number Of milliseconds Taken", String.valueOf(millis));
        properties.put("COD Pincode", txt_checkCOD);
        EventManager.tagEvent("Check COD Load Success", properties);
    }

    private void tagDesignerClicked() {
        int designerId = mProductDetail.getDesigner().getId();
        String designerName = mProductDetail.getDesigner().getName();
        EventManager.log("Designer Clicked. " + mProductDetail.getId().toString() + " " + designerName);
        HashMap<String, String> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("Designer Id", String.valueOf(designerId));
        properties.put("Designer Name", designerName);
        // TAG records this adapter as the click source.
        properties.put("Source", TAG);
        EventManager.tagEvent("Designers List Designer Clicked", properties);
    }

    /**
     * Same product properties as the failure event, without the response fields.
     */
    private void tagEventForWishListAdd() {
        EventManager.log("Wishlist Add Success " + mProductDetail.getId().toString());
        HashMap<String, String> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("Product Id", String.valueOf(mProductDetail.getId()));
        properties.put("Product Title", String.valueOf(mProductDetail.getTitle()));
        if (priceNull == false) {
            properties.put("Product Price", strSymbol.concat(String.valueOf(mProductDetail.getPrice())));
        } else {
            properties.put("Product Price", "Error");
        }
        properties.put("Product Discount Price", strSymbol.concat(String.valueOf(mProductDetail.getDiscountPrice())));
        properties.put("Product Designer", mProductDetail.getDesigner().getName());
        if (mProductDetail.getType() != null) {
            properties.put("Product Type", mProductDetail.getType());
        } else {
            properties.put("Product Type", null);
        }
        properties.put("Product Category", mProductDetail.getCategoryName());
        EventManager.tagEvent("Add to WishList", properties);
    }

    /**
     * Mirrors the add event's properties for the removal.
     */
    private void tagEventForWishListRemove() {
        EventManager.log("Wishlist Removed Success " + mProductDetail.getId().toString());
        HashMap<String, String> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("Product Id", String.valueOf(mProductDetail.getId()));
        properties.put("Product Title", String.valueOf(mProductDetail.getTitle()));
        if (priceNull == false) {
            properties.put("Product Price", strSymbol.concat(String.valueOf(mProductDetail.getPrice())));
        } else {
            properties.put("Product Price", "Error");
        }
        properties.put("Product Discount Price", strSymbol.concat(String.valueOf(mProductDetail.getDiscountPrice())));
        properties.put("Product Designer", mProductDetail.getDesigner().getName());
        if (mProductDetail.getType() != null) {
            properties.put("Product Type", mProductDetail.getType());
        } else {
            properties.put("Product Type", null);
        }
        properties.put("Product Category", mProductDetail.getCategoryName());
        EventManager.tagEvent("Remove from WishList", properties);
    }

    /**
     * Logs the failed tab request with its URL, body and status code.
     */
    private void tagEventTabsLoadFailed(Response response) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("productId", String.valueOf(mProductDetail.getId()));
        properties.put("Response", response.getBody());
        properties.put("Response Code", String.valueOf(response.getResponseCode()));
        properties.put("Request URL", response.getRequest().getUrl());
        EventManager.tagEvent("Product Detail Specifications Tabs Load Failure", properties);
    }
}
