package com.synera.android.ui.adapters;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.synera.android.R;
import com.synera.android.Utils.FrescoUtils;
import com.synera.android.Utils.StringUtils;
import com.synera.android.Utils.Utils;
import com.synera.android.async.CodAsync;
import com.synera.android.async.GetProductDetailTabAsync;
import com.synera.android.async.UserProfile.ModifyWishlistAsync;
import com.synera.android.interfaces.WishlistStateListener;
import com.synera.android.managers.EventManager;
import com.synera.android.managers.FabricManager;
import com.synera.android.managers.FirebaseAnalyticsManager;
import com.synera.android.models.productDetail.Image;
import com.synera.android.models.productDetail.ProductDetail;
import com.synera.android.models.productDetail.SiblingDesigns;
import com.synera.android.models.ratings.Review;
import com.synera.android.network.Response;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.fragments.AddonProductVariantDialogFragment;
import com.zanlabs.widget.infiniteviewpager.InfiniteViewPager;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Product detail adapter that also receives results from the tab-detail, COD and wishlist loaders
 * and from the addon variant dialog, so those callbacks arrive on this class.
 */
public class ProductDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>

        implements GetProductDetailTabAsync.ProductDetailsTabLoader, CodAsync.CodLoader, RippleView.OnRippleCompleteListener,
        ModifyWishlistAsync.ModifyWishlistLoader, WishlistStateListener, AddonProductVariantDialogFragment.addonProdctVariantToLineItem {

    private static final String TAG;
    private final ProductDetail mProductDetail;
    private final ProductDetailListener mProductDetailListener;
    private final Context mContext;
    private final FirebaseRemoteConfig mFirebaseRemoteConfig;
    private String size;
    private EditText mTxtCheckCod;
    private TextView mTvColorText;
    private InfiniteViewPager mProductImageViewPager;
    private long mEndTime;
    private long mStartTime;
    private TextView mCountDownTimerTextView;
    private TextView mCountDownTimerTextViewCounter;
    private LinearLayout mReviewsLL;
    private RecyclerView mSiblingList;
    private RelativeLayout mReviewsContainer;
    private ArrayList<Image> mImages;
    private PlayerView playerView1;
    private SimpleExoPlayer simpleExoPlayer;
    private TextView mRtsConditionalMsg;
    private ImageView mReadyToShip;
    private String mTimeRemaining = "";
    private CountDownTimer mProductDetailTimer;
    private String strSymbol;

    private boolean priceNull = false;
    FirebaseCrashlytics crashlytics;

    private void showRatings(Float averageRating, SimilarProductsHolder productDetailHolder, Integer numberOfReviews) {
        // Zero reviews counts as unrated even when an average is present.
        if (numberOfReviews != null && numberOfReviews != 0 && averageRating != null) {
            // Formatting with Locale.US keeps '.' as the decimal separator, so Float.valueOf can
            // parse the text back. For example, 3.46 becomes "3.5" and then 3.5f. A comma
            // separator would make the parse throw.
            DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
            Float rating = Float.valueOf(df.format(averageRating));

            productDetailHolder.mProductRating.setText(String.valueOf(rating));
            productDetailHolder.mStarImageViewSimilar.setVisibility(View.VISIBLE);
            Drawable drawable = productDetailHolder.mProductRatingContainer.getBackground();
            // The colour bands are (0,2] red, (2,3.5] orange and (3.5,5] green. A rounded rating
            // of 0, or one above 5, leaves the badge background filter as it already was.
            if (rating > 0 && rating <= 2) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_red), PorterDuff.Mode.SRC_ATOP));
            } else if (rating > 2 && rating <= 3.5) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_orange), PorterDuff.Mode.SRC_ATOP));
            } else if (rating > 3.5 && rating <= 5) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_green), PorterDuff.Mode.SRC_ATOP));
            }
        } else {
            productDetailHolder.mProductRating.setText("New");
            productDetailHolder.mStarImageViewSimilar.setVisibility(View.GONE);
            productDetailHolder.mProductRatingContainer.getBackground().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_green), PorterDuff.Mode.SRC_ATOP));
        }
    }

    private void showReadyToship(Boolean isReadyToShip) {
        // isReadyToShip is unboxed, so the caller must pass a non-null flag. This method only ever
        // shows views. When the condition fails, the views keep whatever visibility they already
        // had.
        if (isReadyToShip && mProductDetail.getEstimatedDeliveryDaysCount() != null) {
            mReadyToShip.setVisibility(View.VISIBLE);
            // A null or empty message leaves the message view untouched.
            if (mProductDetail.getRtsConditionalMsg() != null && !mProductDetail.getRtsConditionalMsg().equals("")) {
                mRtsConditionalMsg.setVisibility(View.VISIBLE);
                mRtsConditionalMsg.setText("" + mProductDetail.getRtsConditionalMsg());
            }
        }
    }

    private void showReviews(List<Review> reviewArrayList, ProductDetailHolder productDetailHolder) {

        // The click listener is attached before the visibility check, so it is set even when the
        // block ends up hidden.
        mReviewsContainer.setOnClickListener(view -> _lambda$showReviews$22(view));


        // The block is hidden for a null or empty list, and also whenever the
        // "display_review_block" remote-config flag is off, even if reviews exist.
        if (reviewArrayList == null || reviewArrayList.size() <= 0 || !(mFirebaseRemoteConfig.getBoolean(Utils.getFirebaseRemoteConfigKey("display_review_block")))) {
            mReviewsContainer.setVisibility(View.GONE);
        } else {
            mReviewsContainer.setVisibility(View.VISIBLE);
            // Clearing old rows first keeps a rebind from stacking duplicate reviews.
            mReviewsLL.removeAllViews();
            Logger.d(TAG, "Reviews Size: " + reviewArrayList.size());
            for (int i = 0; i < reviewArrayList.size(); i++) {
                Review productReview = reviewArrayList.get(i);
                // attachToRoot is false, so the row gets mReviewsLL's layout params but is only
                // added by the explicit addView below.
                View customReviewRows = LayoutInflater.from(mProductImageViewPager.getContext()).inflate(R.layout.grid_review, mReviewsLL, false);

                RippleView userRippleContainer = customReviewRows.findViewById(R.id.user_ripple_container);
                TextView userName = customReviewRows.findViewById(R.id.user_name);
                SimpleDraweeView userImage = customReviewRows.findViewById(R.id.user_image);
                TextView timeAgo = customReviewRows.findViewById(R.id.time_ago);
                RatingBar ratingBar = customReviewRows.findViewById(R.id.product_rating);
                TextView userReview = customReviewRows.findViewById(R.id.user_review);

                userRippleContainer.setClickable(false);

                if (productReview.getReviewersName() != null) {
                    userName.setText(productReview.getReviewersName());
                } else {
                    userName.setText("Guest Review");
                }
                timeAgo.setText(productReview.getTimeAgo());
                // Stars are truncated to whole numbers, so 4.7 shows 4. getRating must be non-null
                // because intValue is called on it.
                ratingBar.setRating(productReview.getRating().intValue());
                userReview.setText(productReview.getReview());

                // A null user image becomes the text "null" through String.valueOf before the
                // scheme check.
                Uri imageUri = Uri.parse(Utils.addHttpSchemeIfMissing(String.valueOf(productReview.getUserImage())));

                // Round the reviewer's avatar
                userImage.getHierarchy().setRoundingParams(FrescoUtils.getRoundingParams());

                userImage.setController(FrescoUtils.getDraweeController(userImage, imageUri, TAG));

                mReviewsLL.addView(customReviewRows);
            }
        }
    }

    /**
     * The colour-variant list and its label are shown or hidden together. A fresh adapter is built
     * on every call.
     */
    private void showSiblingDesign(final List<SiblingDesigns> mSiblingDesigns, ProductDetailHolder productDetailHolder) {

        if (mSiblingDesigns == null || mSiblingDesigns.size() <= 0) {
            mSiblingList.setVisibility(View.GONE);
            mTvColorText.setVisibility(View.GONE);

        } else {

            mSiblingList.setVisibility(View.VISIBLE);
            mTvColorText.setVisibility(View.VISIBLE);
            final SiblingDesignListAdapter siblingDesignListAdapter = new SiblingDesignListAdapter(mContext, mSiblingDesigns, mProductDetail.getId().intValue());
            siblingDesignListAdapter.setOnItemClickListener(new SiblingDesignListAdapter.SiblingDesignItemClickListener() {
                @Override
                public void onItemClick(SiblingDesigns siblingDesigns) {
                    // Sibling clicks are ignored when no listener is set.
                    if ((mProductDetailListener != null)) {
                        mProductDetailListener.onSiblingItemClick(siblingDesigns);
                    }
                }
            });

            mSiblingList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            mSiblingList.setAdapter(siblingDesignListAdapter);
        }

    }

    /**
     * The countdown runs only when the CAMPAIGN_TIMER remote-config flag is on, an offer end time
     * exists, and that time is still in the future. Every other case hides both timer views.
     */
    private void startTimer(ProductDetail productDetail) {
        if (mFirebaseRemoteConfig.getBoolean(EventManager.CAMPAIGN_TIMER)) {
            Long offerEndsAt = productDetail.getPromotionOfferEndTime();
            if (offerEndsAt != null) {

                Long presentTime = System.currentTimeMillis();
                // The end time is compared with System.currentTimeMillis, so timeDiff is the
                // remaining milliseconds. That is also the duration the CountDownTimer receives.
                Long timeDiff = offerEndsAt - presentTime;

                if (timeDiff > 0) {
                    Logger.d(TAG, "Promotion Offer ends: " + timeDiff);
                    long secondsLeft = (timeDiff) / 1000;

                    long timeRemaining = secondsLeft;
                    long minuteLeft = (timeRemaining) / 60;
                    timeRemaining = minuteLeft;
                    long hoursLeft = (timeRemaining) / 60;
                    timeRemaining = hoursLeft;
                    long daysLeft = (timeRemaining) / 24;
                    timeRemaining = daysLeft;

                    Logger.d(TAG, "Time remaining: " + mTimeRemaining);
                    // The timer ticks once per second for the remaining time. The running timer is
                    // kept in mProductDetailTimer.
                    mProductDetailTimer = new CountDownTimer(timeDiff, 1000) {

                        public void onTick(long millisUntilFinished) {

                            long secondsLeft = (millisUntilFinished) / 1000;

                            long timeRemaining = secondsLeft;
                            long minuteLeft = (timeRemaining) / 60;
                            timeRemaining = minuteLeft;
                            // Hours are whole hours from integer division, so the counter turns
                            // red once fewer than two hours remain. For example, 7,140,000 ms is
                            // 7140 s, which is 119 min and so 1 h, which shows red. At exactly 2 h
                            // it stays colorPrimary2.
                            long hoursLeft = (timeRemaining) / 60;

                            // The displayed text comes from Utils.getTimeRemaining. The hour value
                            // computed above only picks the colour.
                            mTimeRemaining = Utils.getTimeRemaining(millisUntilFinished);
                            mCountDownTimerTextViewCounter.setText(" " + mTimeRemaining);

                            if (hoursLeft > 1) {
                                mCountDownTimerTextViewCounter.setTextColor(mCountDownTimerTextViewCounter.getContext().getResources().getColor(R.color.colorPrimary2));
                            } else if (hoursLeft <= 1) {
                                mCountDownTimerTextViewCounter.setTextColor(mCountDownTimerTextViewCounter.getContext().getResources().getColor(R.color.red_wishlist));
                            }
                        }

                        public void onFinish() {
                            mCountDownTimerTextViewCounter.setText(mCountDownTimerTextViewCounter.getContext().getString(R.string.deal_ended));
                            // onTimerEnds is called without a null check, so a listener must be
                            // set whenever the timer runs.
                            mProductDetailListener.onTimerEnds();
                            mCountDownTimerTextViewCounter.clearFocus();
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


    private void stopPlayer() {
        // The view is detached before the player is released. Nulling the field afterwards means
        // this needs a live player when called, and a second call throws.
        playerView1.setPlayer(null);
        simpleExoPlayer.release();
        simpleExoPlayer = null;
    }

    private void tagCodLoadFailed(Response response) {
        // The duration is end minus start in milliseconds, reported as a double's text. For
        // example, 1250 gives "1250.0".
        double timeTaken = mEndTime - mStartTime;

        HashMap<String, String> props = new HashMap<>();
        props.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        props.put("Number Of milliseconds Taken", String.valueOf(timeTaken));
        // The response body, code and request URL are all read here, so the response and its
        // request must be non-null.
        props.put("Response", response.getBody());
        props.put("Response Code", String.valueOf(response.getResponseCode()));
        props.put("Request URL", response.getRequest().getUrl());

        EventManager.tagEvent("Check COD Load Failure", props);
    }

    private void tagCodLoadSuccess(Response response) {
        // The pincode is read from the field at tagging time, not at request time.
        String codPincode = mTxtCheckCod.getText().toString();
        double timeTaken = mEndTime - mStartTime;

        HashMap<String, String> props = new HashMap<>();
        props.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        props.put("Number Of milliseconds Taken", String.valueOf(timeTaken));
        props.put("COD Pincode", codPincode);

        EventManager.tagEvent("Check COD Load Success", props);
    }

    private void tagAddtoWishListFailed(Response response) {
        EventManager.log("Wishlist Add " + response.getResponseCode() + " " + mProductDetail.getId().toString());
        HashMap<String, Object> props = new HashMap<>();
        props.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        props.put("Product Id", String.valueOf(mProductDetail.getId()));
        props.put("Product Title", String.valueOf(mProductDetail.getTitle()));
        // With priceNull set, every wishlist event reports the price as "Error" instead of reading
        // getPrice.
        if (!priceNull) {
            // strSymbol must be non-null because concat is called on it. The symbol is prefixed
            // with no space, so "Rs" and 1200 give "Rs1200". String.valueOf turns a null price
            // into "null".
            props.put("Product Price", strSymbol.concat(String.valueOf(mProductDetail.getPrice())));
        } else {
            props.put("Product Price", "Error");
        }
        props.put("Product Discount Price", strSymbol.concat(String.valueOf(mProductDetail.getDiscountPrice())));
        // getDesigner must be non-null here and in the other wishlist and designer events.
        props.put("Product Designer", mProductDetail.getDesigner().getName());
        if (mProductDetail.getType() != null) {
            props.put("Product Type", mProductDetail.getType());
        } else {
            // The key is kept with an explicit null value. HashMap accepts null values.
            props.put("Product Type", null);
        }
        props.put("Product Category", mProductDetail.getCategoryName());
        // The response fields are read inside try, so a failure there is logged to Crashlytics and
        // the event is still sent.
        try {
            props.put("Response", response.getBody());
            props.put("Response Code", String.valueOf(response.getResponseCode()));
        } catch (Exception e) {
            crashlytics.log(TAG + " " + "\n" + e.toString());
        }
        EventManager.setClevertapEvents("Add to WishList Failed", props);
    }

    private void tagRemoveFromWishListFailed(Response response) {
        // This uses the same property layout as the add-failure event, under a different event
        // name.
        EventManager.log("Wishlist Remove " + response.getResponseCode() + " " + mProductDetail.getId().toString());
        HashMap<String, Object> props = new HashMap<>();
        props.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        props.put("Product Id", String.valueOf(mProductDetail.getId()));
        props.put("Product Title", String.valueOf(mProductDetail.getTitle()));

        if (!priceNull) {
            props.put("Product Price", strSymbol.concat(String.valueOf(mProductDetail.getPrice())));
        } else {
            props.put("Product Price", "Error");
        }
        props.put("Product Discount Price", strSymbol.concat(String.valueOf(mProductDetail.getDiscountPrice())));
        props.put("Product Designer", mProductDetail.getDesigner().getName());
        if (mProductDetail.getType() != null) {
            props.put("Product Type", mProductDetail.getType());
        } else {
            props.put("Product Type", null);
        }
        props.put("Product Category", mProductDetail.getCategoryName());
        try {
            props.put("Response", response.getBody());
            props.put("Response Code", String.valueOf(response.getResponseCode()));
        } catch (Exception e) {
            crashlytics.log(TAG + " " + "\n" + e.toString());
        }
        EventManager.setClevertapEvents("Remove from Wishlist Failed", props);
    }

    private void tagEventForWishListAdd() {
        // A success event carries no response fields, only product data.
        EventManager.log("Wishlist Add Success " + mProductDetail.getId().toString());
        HashMap<String, Object> props = new HashMap<>();
        props.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        props.put("Product Id", String.valueOf(mProductDetail.getId()));
        props.put("Product Title", String.valueOf(mProductDetail.getTitle()));
        if (!priceNull) {
            props.put("Product Price", strSymbol.concat(String.valueOf(mProductDetail.getPrice())));
        } else {
            props.put("Product Price", "Error");
        }
        props.put("Product Discount Price", strSymbol.concat(String.valueOf(mProductDetail.getDiscountPrice())));
        props.put("Product Designer", mProductDetail.getDesigner().getName());
        if (mProductDetail.getType() != null) {
            props.put("Product Type", mProductDetail.getType());
        } else {
            props.put("Product Type", null);
        }
        props.put("Product Category", mProductDetail.getCategoryName());
        EventManager.setClevertapEvents("Add to WishList", props);
    }

    private void tagEventForWishListRemove() {
        EventManager.log("Wishlist Removed Success " + mProductDetail.getId().toString());
        HashMap<String, Object> props = new HashMap<>();
        props.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        props.put("Product Id", String.valueOf(mProductDetail.getId()));
        props.put("Product Title", String.valueOf(mProductDetail.getTitle()));
        if (!priceNull) {
            props.put("Product Price", strSymbol.concat(String.valueOf(mProductDetail.getPrice())));
        } else {
            props.put("Product Price", "Error");
        }
        props.put("Product Discount Price", strSymbol.concat(String.valueOf(mProductDetail.getDiscountPrice())));
        props.put("Product Designer", mProductDetail.getDesigner().getName());
        if (mProductDetail.getType() != null) {
            props.put("Product Type", mProductDetail.getType());
        } else {
            props.put("Product Type", null);
        }
        props.put("Product Category", mProductDetail.getCategoryName());
        EventManager.setClevertapEvents("Remove from WishList", props);
    }

    private void tagEventTabsLoaded() {
        HashMap<String, String> props = new HashMap<>();
        props.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        props.put("productId", String.valueOf(mProductDetail.getId()));

        EventManager.tagEvent("Product Detail Specifications Tabs Load Success", props);
    }

    private void tagEventTabsLoadFailed(Response response) {
        HashMap<String, Object> props = new HashMap<>();
        props.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        // "Page" marks this failure as coming from the adapter, unlike the success event, which
        // has no page key.
        props.put("Page", "PDP Adapter");
        props.put("productId", String.valueOf(mProductDetail.getId()));

        props.put("Response", response.getBody());
        props.put("Response Code", String.valueOf(response.getResponseCode()));
        props.put("Request URL", response.getRequest().getUrl());
        EventManager.setClevertapEvents("Product Detail Specifications Tabs Load Failure", props);
    }

    private void tagDesignerClicked() {
        // The designer id is unboxed into an int, so it must be non-null.
        int designerId = mProductDetail.getDesigner().getId();
        String designerName = mProductDetail.getDesigner().getName();
        EventManager.log("Designer Clicked. " + mProductDetail.getId().toString() + " " + designerName);
        HashMap<String, Object> props = new HashMap<>();
        props.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        props.put("Designer Id", String.valueOf(designerId));
        props.put("Designer Name", designerName);
        // The source is the adapter's TAG.
        props.put("Source", TAG);
        EventManager.setClevertapEvents("Designers List Designer Clicked", props);
    }

    /**
     * mImages must be non-empty, because the pager position is taken modulo its size. Price,
     * discount price and discount percent use toString here instead of String.valueOf, so each
     * must be non-null.
     */
    private void tagOrderOnWhatsappClicked() {
        EventManager.log("Order on whatsapp clicked " + mProductDetail.getId().toString());
        HashMap<String, String> props = new HashMap<>();
        props.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        // Product id and title are stored as they are, not through String.valueOf as in the
        // wishlist events.
        props.put("Product Id", mProductDetail.getId().toString());
        props.put("Product Title", mProductDetail.getTitle());
        if (mProductDetail.getType() != null) {
            props.put("Product Type", mProductDetail.getType());
        } else {
            props.put("Product Type", null);
        }
        // The image pager is infinite, so wrap its position into the image list
        props.put("Product Image Url", mImages.get(mProductImageViewPager.getCurrentItem() % mImages.size()).getSizes().getLarge());
        if (!priceNull) {
            props.put("Product Price", strSymbol.concat(mProductDetail.getPrice().toString()));
        } else {
            props.put("Product Price", "Error");
        }
        props.put("Product Discount Price", strSymbol.concat(mProductDetail.getDiscountPrice().toString()));
        props.put("Product Discount Percent", mProductDetail.getDiscountPercent().toString());
        props.put("Product Designer", mProductDetail.getDesigner().getName());
        props.put("Product Category", mProductDetail.getCategoryName());
        props.put("Designer Id", String.valueOf(mProductDetail.getDesigner().getId()));
        EventManager.tagEvent("Order on whatsapp in product detail clicked", props);
    }

    private void tagSizeChartClicked() {
        // Unlike the other event methods, these two return quietly when no product detail is set.
        if (mProductDetail == null) {
            return;
        }
        HashMap<String, Object> props = new HashMap<>();
        props.put("Uid", EventManager.getUniqueIdentifierValue());
        props.put("productId", StringUtils.nullCheck(mProductDetail.getId()));
        props.put("Product Category", StringUtils.nullCheck(mProductDetail.getCategoryName()));
        // The same properties go to both the event manager and Firebase Analytics.
        EventManager.setClevertapEvents("Size Chart Clicked", props);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEventNew("Size Chart Clicked", props);
    }

    private void tagStitchingInfoClicked() {
        if (mProductDetail == null) {
            return;
        }
        HashMap<String, String> props = new HashMap<>();
        props.put("Uid", EventManager.getUniqueIdentifierValue());
        props.put("productId", StringUtils.nullCheck(mProductDetail.getId()));
        props.put("Product Category", StringUtils.nullCheck(mProductDetail.getCategoryName()));
        // This event is sent only through FabricManager.
        FabricManager.tagFabricAnswersEvent("Stitching Info Clicked", props);
    }

}
