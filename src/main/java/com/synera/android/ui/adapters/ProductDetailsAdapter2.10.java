package com.synera.android.ui.adapters;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.Utils.AnimationUtil;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.Utils;
import com.synera.android.async.CodAsync;
import com.synera.android.async.GetProductDetailTabAsync;
import com.synera.android.async.UserProfile.ModifyWishlistAsync;
import com.synera.android.interfaces.BuyNowAddToCartDisplayListener;
import com.synera.android.managers.EventManager;
import com.synera.android.managers.FirebaseAnalyticsManager;
import com.synera.android.models.SimilarProducts;
import com.synera.android.models.productDetail.COD;
import com.synera.android.models.productDetail.Image;
import com.synera.android.models.productDetail.ProductDetail;
import com.synera.android.models.productDetail.TabDetails;
import com.synera.android.models.ratings.RatingsList;
import com.synera.android.network.Response;
import com.synera.android.ui.activities.DesignerActivity;
import com.synera.android.ui.activities.ProductDetailActivity;
import com.synera.android.ui.activities.ProductListingActivity;
import com.synera.android.ui.fragments.AddonProductVariantDialogFragment;
import com.synera.android.ui.fragments.ProductDetailWithSimilarProductsFragment2;
import com.synera.android.ui.widgets.MaterialProgressBar;
import com.zanlabs.widget.infiniteviewpager.InfiniteViewPager;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RecyclerView adapter for the product detail screen. It handles clicks on the RippleViews and the
 * results of the COD check, tab details and wishlist requests, and updates the view fields it
 * holds.
 */
public class ProductDetailsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GetProductDetailTabAsync.ProductDetailsTabLoader, CodAsync.CodLoader, RippleView.OnRippleCompleteListener, ModifyWishlistAsync.ModifyWishlistLoader, AddonProductVariantDialogFragment.addonProdctVariantToLineItem {
    private static final String TAG;
    private final AnimationSet mAnimationSet;
    private final BuyNowAddToCartDisplayListener mBuyNowAddToCartDisplayListener;
    private final Context mContext;
    private final ProductDetailListener mProductDetailListener;
    private final ProductDetailWithSimilarProductsFragment2 mFragment;
    private final ProductDetail mProductDetail;
    private final SharedPreferencesManager mAppSharedPrefs;
    private long mEndTime;
    private TextView mWishListTextView;
    private ArrayList<Image> mImages;
    private LinearLayout mProgressWheelLLTabs;
    private LinearLayout mNoInternetLLTabs;
    private InfiniteViewPager mProductImageViewPager;
    private RelativeLayout mProgressWheelCod;
    private TextView mTxtAvailable;
    private RatingBar mRatingBar;
    private TextView mRatingStats;
    private TextView mProductPrice;
    private TextView mProductDiscountRate;
    private TextView mProductOriginalPrice;
    private SimilarProducts mSimilarProductsList;
    private String strSymbol;
    private ModifyWishlistAsync mModifyWishlistAsync;
    private ToggleButton mWishlistToggleButton, mWishlistToggleButton2;
    private boolean mWishlistToggleButtonChecked;
    private Boolean mDisplayNewRatings = true;
    private boolean mDisplayRatings = true;
    private MediaPlayer mp;
    private TabDetails mTabDetail;
    private boolean mProductLoaded = false;


    FirebaseCrashlytics crashlytics;






    @Override
    public void onCodLoaded(Response response) {
        String responseBody = response.getBody();
        Gson gson = new Gson();

        // The COD progress wheel is hidden before the response code is checked, so it goes away on
        // both the success and the failure path.
        if (mProgressWheelCod != null && mProgressWheelCod.isShown())
            mProgressWheelCod.setVisibility(View.GONE);

        // Only a 200 body is parsed as COD; any other code goes through onCodLoadingFailed.
        if (response.getResponseCode() == 200) {
            COD cod = gson.fromJson(responseBody, COD.class);
            boolean canCod = cod.getCod();
            mTxtAvailable.setVisibility(View.VISIBLE);

            if (canCod) {
                mTxtAvailable.setText(mContext.getString(R.string.cod_available2));
                mTxtAvailable.setTextColor(mContext.getResources().getColor(R.color.green_color));
            } else {
                mTxtAvailable.setText(mContext.getString(R.string.cod_unavailable2));
                mTxtAvailable.setTextColor(mContext.getResources().getColor(R.color.red));
            }
            // The end time is stamped before the tag call on both the success and the failure
            // path.
            mEndTime = System.currentTimeMillis();
            tagCodLoadSuccess(response);
        } else {
            onCodLoadingFailed(response);
        }
    }

    @Override
    public void onCodLoadingFailed(Response response) {
        // The failure UI update runs 900 ms later on a Handler bound to the calling thread's
        // looper, while the end time and tag are recorded at once.
        new Handler().postDelayed(() -> _lambda$onCodLoadingFailed$25(response), 900);
        mEndTime = System.currentTimeMillis();
        tagCodLoadFailed(response);
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // One bundle is shared by every case below; each case fills only its own keys.
        Bundle bundle = new Bundle();
        Intent intent;
        switch (rippleView.getId()) {
            case R.id.check_cod_ripple_view:
                checkForCOD();
                break;

            case R.id.quickCodRippleView:
            case R.id.quickCodOrderButtonRippleView:
                /*
                * Quick COD order
                * */
                EventManager.log("Quick Cod clicked");
                mFragment.onQuickCodClicked();
                break;

            case R.id.buyNowRippleView:
                mFragment.onBuyNowClicked();
                break;


            case R.id.similarProductsByDesignerRippleView:
                bundle.putString("designer_id", String.valueOf(mProductDetail.getDesigner().getId()));
                bundle.putString("designer_name", mProductDetail.getDesigner().getName());
                bundle.putString("Source",  "Product Detail");

                intent = new Intent(mContext, DesignerActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                tagDesignerClicked();
                break;

            case R.id.designerNameRippleContainer:
                // The infinite pager's index can run past the image count, so it is wrapped. For
                // example, item 7 with 3 images gives image 1. An empty image list would throw
                // ArithmeticException.
                mProductDetailListener.onDesignerNameClicked(mImages.get(mProductImageViewPager.getCurrentItem() % mImages.size()).getSizes().getLarge());
                break;

            case R.id.similarProductsByOfferRippleView:
                intent = new Intent(mContext, ProductListingActivity.class);
                bundle.putString("key", mProductDetail.getProductOffer().getKey());
                // Appending "" turns the value into a string; a null value becomes "null".
                bundle.putString("value", mProductDetail.getProductOffer().getValue() + "");
                // A null offer type is sent as an empty title.
                if (mProductDetail.getProductOffer().getType() != null) {
                    bundle.putString("title", mProductDetail.getProductOffer().getType());
                } else
                    bundle.putString("title", "");
                bundle.putString("Source", "Product Detail");

                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
            case R.id.similarProductsByCategoryRippleView:
                // Only the first category is used, and an empty category list throws
                // IndexOutOfBoundsException.
                EventManager.log("Similar Products by Category Clicked " + mProductDetail.getCategories().get(0).getName());
                intent = new Intent(mContext, ProductListingActivity.class);

                bundle.putString("key", "category_parent_id");
                bundle.putString("value", mProductDetail.getCategories().get(0).getId() + "");
                Log.v("BBB1", "" + mProductDetail.getCategories().get(0).getId());
                // The title still comes from the product offer type, not from the category.
                if (mProductDetail.getProductOffer().getType() != null) {
                    bundle.putString("title", mProductDetail.getProductOffer().getType());
                    Log.v("BBB2", mProductDetail.getProductOffer().getType());
                } else
                    bundle.putString("title", "");
                bundle.putString("Source", "Product Detail");

                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;

            case R.id.rating_ripple_container:
                mProductDetailListener.onRatingContainerClicked(mProductDetail, mRatingBar.getRating());
                break;

            case R.id.retry_button_ripple_container:
                // The bottom progress is shown before the reload so the row does not keep its
                // retry state.
                showBottomProgress();
                mProductDetailListener.loadSimilarProducts();
                break;

            case R.id.orderOnWhatsappRippleContainer:
                onOrderOnWhatsappClicked();
                break;

        }

    }

    /**
     * A null review total counts as 0 before it is incremented. The average is replaced by the
     * submitted rating, not recomputed.
     */
    public void onReviewSubmitted(int newRating, String reviewText) {
        if (mProductDetail != null) {
            if (mProductDetail.getTotalReview() == null)
                mProductDetail.setTotalReview(0);
            mProductDetail.setTotalReview(mProductDetail.getTotalReview() + 1);
            mProductDetail.setAverageRating(newRating);
        }

        if (mDisplayNewRatings)
            initRatingsContainer();
        else {
            mRatingBar.setRating(newRating);
            mRatingStats.setText(newRating + ".0" + "/5.0 based on 1 ratings");
            if (mRatingBar.getRating() > 0)
                refreshRatingValueOfSourceListing();
        }

        // When ratings are displayed, exactly one of the new and old rating views is shown; when
        // they are not, neither is.
        setDisplayNewRating(mDisplayRatings && mDisplayNewRatings);
        setDisplayOldRating(mDisplayRatings && !mDisplayNewRatings);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        // Type 0 is a similar-product grid cell, built only once similar products exist. Type 3 is
        // the bottom progress or no-internet row.
        switch (viewType) {
            case 0:
                if (mSimilarProductsList != null) {
                    // The progress view is hidden as soon as the first grid cell is created.
                    hideProgressView();
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.grid_item_search_result
                                    , parent, false);
                    return new SimilarProductsHolder(v);
                }
                break;

            case 3:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_no_internet, parent, false);
                return new ProgressViewHolder(v);
            default:
        }

        return null;
    }

    public void refreshRatings(RatingsList ratings) {
        Double averageValue = ratings.getDesignAvgRating();
        Integer ratingCount = ratings.getTotalRatings();
        // Locale.US keeps '.' as the separator. "#.0" always prints one decimal and drops a
        // leading zero, so 4.56 gives "4.6" and 0.5 gives ".5".
        String tempRating = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US)).format(averageValue);

        if (mProductDetail != null) {
            mProductDetail.setTotalReview(ratingCount);
            mProductDetail.setAverageRating(averageValue);
        }

        if (mDisplayNewRatings)
            initRatingsContainer();
        else {
            // The Double is converted through its string form to the float the RatingBar takes.
            mRatingBar.setRating(Float.parseFloat(averageValue.toString()));
            if (ratingCount > 0)
                mRatingStats.setText(tempRating + "/5.0 based on " + ratingCount + " ratings");
            else
                mRatingStats.setText("No reviews yet. Be the first one to review!");
        }

        setDisplayNewRating(mDisplayRatings && mDisplayNewRatings);
        setDisplayOldRating(mDisplayRatings && !mDisplayNewRatings);
    }

    /**
     * The adapter's context must be a ProductDetailActivity, or this cast throws
     * ClassCastException. The result hands the current rating back to the screen that started the
     * activity.
     */
    public void refreshRatingValueOfSourceListing() {
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        bundle.putFloat("product_rating", mRatingBar.getRating());
        i.putExtras(bundle);
        ((ProductDetailActivity) mContext).setResult(Activity.RESULT_OK, i);
    }

    public void scrollToReviews(RecyclerView recyclerView) {

        // Nothing is scheduled when the list has no children yet. The scroll runs 100 ms later on
        // the RecyclerView.
        View toScroll = recyclerView.getChildAt(0);
        if (toScroll != null) {
            recyclerView.postDelayed(() -> _lambda$scrollToReviews$37(recyclerView, toScroll), 100);
        }

    }

    /**
     * Call this when the fragment is destroyed, so the timer stops and a pending wishlist request
     * is cancelled.
     */
    public void onFragmentDestroy() {

        removeTimer();

        if (mModifyWishlistAsync != null && !mModifyWishlistAsync.isCancelled()) {
            mModifyWishlistAsync.cancel(true);
            mModifyWishlistAsync = null;
        }
    }

    /**
     * Both toggles are re-enabled. Code 0 is reported as no internet and 500 as a server error;
     * other codes show no snackbar.
     */
    @Override
    public void onModifyWishlistFailed(Response response) {
        mWishlistToggleButton.setEnabled(true);
        mWishlistToggleButton2.setEnabled(true);
        if(response.getResponseCode()==0){
            mProductDetailListener.showSnackbar(mContext.getString(R.string.no_internet));
        }else if(response.getResponseCode() == 500){
            mProductDetailListener.showSnackbar("Server error");
        }

        // mWishlistToggleButtonChecked holds the state that was requested, so the toggles are set
        // back to the opposite state. Only the first toggle gets a tint.
        if (mWishlistToggleButtonChecked) {
            tagAddtoWishListFailed(response);
            mWishlistToggleButton.setChecked(false);
            mWishlistToggleButton2.setChecked(false);
            mWishlistToggleButton.getBackground().setColorFilter(new PorterDuffColorFilter(
                    ContextCompat.getColor(mContext, R.color.wishlist_gray_new), PorterDuff.Mode.MULTIPLY));
        }
        else {
            tagRemoveFromWishListFailed(response);
            mWishlistToggleButton.setChecked(true);
            mWishlistToggleButton.getBackground().setColorFilter(new PorterDuffColorFilter(
                    ContextCompat.getColor(mContext, R.color.wishlist_red_new), PorterDuff.Mode.MULTIPLY));
            mWishlistToggleButton2.setChecked(true);
        }
    }

    @Override
    public void onModifyWishlistSuccess(Response response) {
        //WishListCountUpdate
        Intent wishUpdateCountIntent= new Intent("new_wishlist");
        // This count-update broadcast goes out before the response code is checked, so it is sent
        // for failed codes too.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(wishUpdateCountIntent);
        //WishListCountUpdate finished
        mWishlistToggleButton.setEnabled(true);
        mWishlistToggleButton2.setEnabled(true);
        // A 200 means the item was added; a 201 means it was removed.
        if (response.getResponseCode() == 200) {
            /*
             * get wishlist_id, broadcast it with "wishlist_added",
             * then update mWishListTextView
             * */
            try {
                Bundle bundle = new Bundle();
                JSONObject response_body = new JSONObject(response.getBody());
                bundle.putString("id", String.valueOf(mProductDetail.getId()));
                // The body must contain "id". On a JSONException the broadcast, count and fragment
                // result are skipped, but analytics below still runs.
                bundle.putString("wishlist_id", response_body.getString("id"));
                Intent wishlistAddedIntent = new Intent("wishlist_added");
                wishlistAddedIntent.putExtras(bundle);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(wishlistAddedIntent);

                // A null wishlist count counts as 0, so the first add shows "(1)".
                if (mProductDetail.getWishlistCount() != null)
                    mProductDetail.setWishlistCount(mProductDetail.getWishlistCount() + 1);
                else
                    mProductDetail.setWishlistCount(1);

                mWishListTextView.setText("(" + mProductDetail.getWishlistCount() + ")");
                setWishlistCountLayoutParams();

                // Hand the wishlist result to the fragment.
                Intent wishlistResult = new Intent();
                wishlistResult.putExtras(bundle);
                mFragment.setWishlistResult(wishlistResult);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            FirebaseAnalyticsManager.tagFirebaseAddToWishlist(String.valueOf(mProductDetail.getId()),
                    mProductDetail.getTitle(), mProductDetail.getCategoryName(), 1L,
                    mProductDetail.getDiscountPrice(), mProductDetail.getDiscountPrice(),
                    Utils.getCurrency(response.getHeaders(), mContext));
            tagEventForWishListAdd();
        }

        else if (response.getResponseCode() == 201) {
            Bundle bundle = new Bundle();
            bundle.putString("id", String.valueOf(mProductDetail.getId()));
            Intent wishlistRemovedIntent = new Intent("wishlist_removed");
            wishlistRemovedIntent.putExtras(bundle);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(wishlistRemovedIntent);

            mProductDetail.setWishlistCount(mProductDetail.getWishlistCount() - 1);
            mWishListTextView.setText("(" + mProductDetail.getWishlistCount() + ")");
            setWishlistCountLayoutParams();

            // Hand the wishlist result to the fragment.
            Intent wishlistResult = new Intent();
            wishlistResult.putExtras(bundle);
            mFragment.setWishlistResult(wishlistResult);

            tagEventForWishListRemove();
        }

        // Any code other than 200 or 201 goes to onModifyWishlistFailed, which resets the toggles
        // to their earlier state.
        if (response.getResponseCode() == 200)
            mProductDetailListener.showSnackbar("Added to your Wishlist");
        else if (response.getResponseCode() == 201)
            mProductDetailListener.showSnackbar("Removed from your Wishlist");
        else
            onModifyWishlistFailed(response);
    }

    @Override
    public void onTabDetailsLoaded(Response response) {
        try {
            // The tab JSON is cached in preferences only after it parses. Any exception in this
            // block is only logged to Crashlytics with the body, and the UI is left as it was.
            mTabDetail = new Gson().fromJson(response.getBody(), TabDetails.class);
            mProductLoaded = false;
            mAppSharedPrefs.setTabDetails(response.getBody());
            notifyDataSetChanged();
            tagEventTabsLoaded();
        } catch (Exception e) {
            crashlytics.log(TAG + " Parsing Tab Details issue\n" + response.getBody() + "\n" + e.toString());
        }
    }

    @Override
    public void onTabDetailsLoadingFailed(Response response) {
        // The set is reset first so animations from an earlier failure do not pile up. The buy-now
        // and add-to-cart buttons are shown even though the tabs failed.
        mAnimationSet.reset();
        Toast.makeText(mContext, mContext.getString(R.string.details_load_failure), Toast.LENGTH_LONG).show();
        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelLLTabs));
        mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mNoInternetLLTabs));
        mBuyNowAddToCartDisplayListener.showBuyNowAddToCartButtons();
        tagEventTabsLoadFailed(response);
    }

    public void pause() {
        if (mp != null) {
            mp.pause();
        }
    }

    public void resume() {
        if (mp != null) {
            mp.start();
        }
    }

    /**
     * Nothing is shown unless both prices are non-null. The strike-through branch compares the
     * product's stored price, not the price argument, with the discount price.
     */
    public void setProductPrice(Double price, Double discountPrice) {
        if (price != null && discountPrice != null) {
            if (!mProductDetail.getPrice().equals(discountPrice)) {
                // With hex symbol 20B9, amounts are cut to whole units, so 1299.75 shows as 1299.
                // Other symbols print the Double as it is, e.g. 12.5.
                if (mProductDetail.getHexSymbol().equalsIgnoreCase("20B9")) {
                    mProductPrice.setText(strSymbol + " " + discountPrice.intValue());
                    mProductDiscountRate.setText(mProductDetail.getDiscountPercent() + "% OFF");
                    mProductOriginalPrice.setText(strSymbol + " " + price.intValue());
                } else {
                    mProductPrice.setText(strSymbol + " " + discountPrice);
                    mProductDiscountRate.setText(mProductDetail.getDiscountPercent() + "% OFF");
                    mProductOriginalPrice.setText(strSymbol + " " + price);
                }
                mProductOriginalPrice.setPaintFlags(mProductOriginalPrice.getPaintFlags()
                        | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                if (mProductDetail.getHexSymbol().equalsIgnoreCase("20B9")) {
                    mProductPrice.setText(strSymbol + " " + price.intValue());
                } else {
                    mProductPrice.setText(strSymbol + " " + price);
                }
                mProductOriginalPrice.setText("");
            }
        }
    }

    public void shareProductInfoOnWhatsapp() {
        File currentImageFile = getCurrentImageFile();
        if (currentImageFile != null) {
            // The discount price is cut to a whole number in the message, e.g. 999.9 gives 999.
            shareImageOnWhatsapp(currentImageFile, "Hi, I'm looking to buy this product for " + mProductDetail.getSymbol() +
                    " " + mProductDetail.getDiscountPrice().intValue() + ". " + mProductDetail.getDesignShareUrl());
        } else {
            Toast.makeText(mContext, "Wait for the image to load", Toast.LENGTH_LONG).show();
        }
    }

    public void showNoIntenetForSimilarProducts() {
        mAnimationSet.reset();
    }

    public void showSimilarProducts(SimilarProducts similarProducts) {
        mSimilarProductsList = similarProducts;
        // The similar-products row is expected at position 1.
        notifyItemChanged(1);
    }

    /**
     * The holder writes its views into adapter fields, so they always point at the most recently
     * created bottom row.
     */
    private class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressViewHolder(View v) {
            super(v);
            progressWheelBottomLL = (LinearLayout) v.findViewById(R.id.progressWheelLL);
            progressWheelBottom = (MaterialProgressBar) v.findViewById(R.id.progressWheel);
            progressWheelBottom.setColorSchemeResources(R.color.progress_wheel_color);
            noInternetBottomLL = (LinearLayout) v.findViewById(R.id.noInternetLL);
            retryButtonRippleView = (RippleView) v.findViewById(R.id.retry_button_ripple_container);
        }

    }

}
