package com.synera.android.ui.adapters;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.andexert.library.RippleView;
import com.google.android.material.snackbar.Snackbar;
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
import com.synera.android.interfaces.WishlistStateListener;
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
import com.synera.android.ui.fragments.ProductDetailWithSimilarProductsFragment;
import com.synera.android.ui.widgets.MaterialProgressBar;
import com.zanlabs.widget.infiniteviewpager.InfiniteViewPager;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements GetProductDetailTabAsync.ProductDetailsTabLoader,
            CodAsync.CodLoader,
        RippleView.OnRippleCompleteListener,
        ModifyWishlistAsync.ModifyWishlistLoader,
        WishlistStateListener,
            AddonProductVariantDialogFragment.addonProdctVariantToLineItem {

    private static final String TAG;
    private long mEndTime;
    private TextView mEstimatedDeliveryDate;
    private ArrayList<Image> mImages;
    private ModifyWishlistAsync mModifyWishlistAsync;
    private LinearLayout mNoInternetLLTabs;
    private TextView mProductDiscountRate;
    private InfiniteViewPager mProductImageViewPager;
    private TextView mProductOriginalPrice;
    private TextView mProductPrice;
    private RelativeLayout mProgressWheelCod;
    private LinearLayout mProgressWheelLLTabs;
    private RatingBar mRatingBar;
    private TextView mRatingStats;
    private SimilarProducts mSimilarProductsList;
    private TabDetails mTabDetail;
    private TextView mWishListTextView;
    private ToggleButton mWishlistToggleButton;
    private boolean mWishlistToggleButtonChecked;
    private String strSymbol;
    private Boolean mDisplayNewRatings = Boolean.TRUE;
    private boolean mDisplayRatings = true;
    private boolean mProductLoaded = false;
    FirebaseCrashlytics crashlytics;
    private final ProductDetailWithSimilarProductsFragment mFragment;
    private final ProductDetail mProductDetail;
    private final SharedPreferencesManager mAppSharedPrefs;
    private final AnimationSet mAnimationSet;
    private final BuyNowAddToCartDisplayListener mBuyNowAddToCartDisplayListener;
    private final Context mContext;
    private final ProductDetailListener mProductDetailListener;

    private class ProgressViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the progress and no-internet views for view type 3. They are stored in adapter
         * fields, so the most recently created holder is the one the adapter controls.
         */
        ProgressViewHolder(View itemView) {
            super(itemView);
            progressWheelBottomLL = (LinearLayout) itemView.findViewById(R.id.progressWheelLL);
            progressWheelBottom = (MaterialProgressBar) itemView.findViewById(R.id.progressWheel);
            progressWheelBottom.setColorSchemeResources(R.color.progress_wheel_color);
            noInternetBottomLL = (LinearLayout) itemView.findViewById(R.id.noInternetLL);
            retryButtonRippleView = (RippleView) itemView.findViewById(R.id.retry_button_ripple_container);
        }
    }

    private class SimilarProductHeader extends RecyclerView.ViewHolder {

        SimilarProductHeader(View itemView) {
            super(itemView);
            ll5 = (LinearLayout) itemView.findViewById(R.id.LL5);

        }
    }

    @Override
    public void onCodLoaded(Response response) {
        String responseBody = response.getBody();
        Gson gson = new Gson();

        if (mProgressWheelCod != null && mProgressWheelCod.isShown()) {
            mProgressWheelCod.setVisibility(View.GONE);
        }

        // Only a 200 body is parsed as COD. Every other code goes through the failure path, which
        // stamps mEndTime and tags the failure too.
        if (response.getResponseCode() == 200) {

            COD cod = gson.fromJson(responseBody, COD.class);
            String status = cod.getError();
            String includeStatus = cod.getError_text();
            String includeDesc = cod.getEta();

            // The error flag arrives as text. Only "false" (any case) shows the delivery estimate;
            // any other value hides it and shows the error text in a snackbar.
            if (status.equalsIgnoreCase("false")) {
                mEstimatedDeliveryDate.setVisibility(View.VISIBLE);
                includeDesc = "Estimated Delivery: " + includeDesc;
                mEstimatedDeliveryDate.setText(includeDesc);
            } else {
                mEstimatedDeliveryDate.setVisibility(View.GONE);
                // This cast requires the adapter's context to be a ProductDetailActivity; any
                // other context throws ClassCastException here.
                Snackbar snackbar = Snackbar.make(((ProductDetailActivity) mContext).findViewById(android.R.id.content), includeStatus, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(Color.parseColor("#FFFFFF"));
                snackbar.show();
            }

            // Stamped after the UI update, so the success tag covers the whole handling.
            mEndTime = System.currentTimeMillis();
            tagCodLoadSuccess(response);
        } else {
            onCodLoadingFailed(response);
        }
    }

    @Override
    public void onCodLoadingFailed(Response response) {
        // The failure UI runs 900 ms later on this thread's Handler, but the end time and failure
        // tag are recorded right away, before that UI appears.
        new Handler().postDelayed(() -> handleCodLoadingFailure(response), 900);

        mEndTime = System.currentTimeMillis();
        tagCodLoadFailed(response);

    }

    @Override
    public void onComplete(RippleView rippleView) {
        int id = rippleView.getId();
        Intent intent;
        Bundle bundle = new Bundle();
        switch (id) {
            // Both quick COD buttons go to the same handler.
            case R.id.quickCodOrderButtonRippleView:
            case R.id.quickCodRippleView:
                EventManager.log("Quick Cod clicked");
                mFragment.onQuickCodClicked();
                break;
            case R.id.addToCartRippleView:
                mFragment.onAddToCartClicked();
                break;
            case R.id.buyNowRippleView:
                mFragment.onBuyNowClicked();
                break;
            case R.id.rating_ripple_container:
                mProductDetailListener.onRatingContainerClicked(mProductDetail, mRatingBar.getRating());
                break;
            case R.id.similarProductsByDesignerRippleView:
                bundle.putString("designer_id", String.valueOf(mProductDetail.getDesigner().getId()));
                bundle.putString("designer_name", mProductDetail.getDesigner().getName());
                bundle.putString("Source", "Product Detail");
                intent = new Intent(mContext, DesignerActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                tagDesignerClicked();
                break;
            case R.id.similarProductsByCategoryRippleView:
                // Category navigation always uses the first category in the list.
                EventManager.log("Similar Products by Category Clicked " + mProductDetail.getCategories().get(0).getName());
                intent = new Intent(mContext, ProductListingActivity.class);
                bundle.putString("key", "category_parent_id");
                bundle.putString("value", "" + mProductDetail.getCategories().get(0).getId());
                // A null offer type becomes an empty title.
                if (mProductDetail.getProductOffer().getType() != null)
                    bundle.putString("title", mProductDetail.getProductOffer().getType());
                else
                    bundle.putString("title", "");
                bundle.putString("Source", "Product Detail");
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
            case R.id.similarProductsByOfferRippleView:
                intent = new Intent(mContext, ProductListingActivity.class);
                bundle.putString("key", mProductDetail.getProductOffer().getKey());
                bundle.putString("value", "" + mProductDetail.getProductOffer().getValue());
                if (mProductDetail.getProductOffer().getType() != null)
                    bundle.putString("title", mProductDetail.getProductOffer().getType());
                else
                    bundle.putString("title", "");
                bundle.putString("Source", "Product Detail");
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
            case R.id.retry_button_ripple_container:
                // The bottom progress shows before the reload starts.
                showBottomProgress();
                mProductDetailListener.loadSimilarProducts();
                break;
            case R.id.check_cod_ripple_view: {
                checkForCOD();
            }
                break;
            case R.id.designerNameRippleContainer:
                // The image pager is infinite, so its current index can run past the image count;
                // the modulo maps it back onto a real image. For example, with 5 images and
                // current item 12, the logo comes from image 2.
                String logo = mImages.get(mProductImageViewPager.getCurrentItem() % (mImages.size())).getSizes().getLarge();
                mProductDetailListener.onDesignerNameClicked(logo);
                break;
            case R.id.orderOnWhatsappRippleContainer:
                onOrderOnWhatsappClicked();
                break;

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View viewC;
        StaggeredGridLayoutManager.LayoutParams layoutParams;
        // 0: product details, 3: progress / no internet, 2: similar product, 1: similar products header
        if (viewType == 0) {
            viewC = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_images, parent, false);
            layoutParams = (StaggeredGridLayoutManager.LayoutParams) viewC.getLayoutParams();
            // Full span stretches this row across every column of the staggered grid.
            // Similar-product cells (type 2) leave it unset, so they fill single columns.
            layoutParams.setFullSpan(true);
            viewC.setLayoutParams(layoutParams);
            holder = new ProductDetailHolder(viewC);
        } else if (viewType == 3) {
            viewC = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_no_internet, parent, false);
            layoutParams = (StaggeredGridLayoutManager.LayoutParams) viewC.getLayoutParams();
            layoutParams.setFullSpan(true);
            viewC.setLayoutParams(layoutParams);
            holder = new ProgressViewHolder(viewC);
        } else if (viewType == 2) {
            if (mSimilarProductsList != null) {
                // Creating a similar-product cell also hides the progress view.
                hideProgressView();
                viewC = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_search_result3, parent, false);
                holder = new SimilarProductsHolder(viewC);
            }
        } else if (viewType == 1) {
            viewC = LayoutInflater.from(parent.getContext()).inflate(R.layout.iteam_similar_header2, parent, false);
            layoutParams = (StaggeredGridLayoutManager.LayoutParams) viewC.getLayoutParams();
            layoutParams.setFullSpan(true);
            viewC.setLayoutParams(layoutParams);
            holder = new SimilarProductHeader(viewC);
        }
        return holder;
    }

    /**
     * Stops the timer and cancels any pending wishlist request. Nulling it makes
     * onWishlistStateChanged build a fresh one next time.
     */
    public void onFragmentDestroy() {
        removeTimer();
        if (mModifyWishlistAsync != null && !mModifyWishlistAsync.isCancelled()) {
            mModifyWishlistAsync.cancel(true);
            mModifyWishlistAsync = null;
        }
    }

    @Override
    public void onModifyWishlistFailed(Response response) {
        mWishlistToggleButton.setEnabled(true);
        // Code 0 is treated as no connection and 500 as a server error. Other codes show no
        // snackbar, but the toggle is still reverted.
        if (response.getResponseCode() == 0) {
            mProductDetailListener.showSnackbar(mContext.getString(R.string.no_internet));
        } else if (response.getResponseCode() == 500) {
            mProductDetailListener.showSnackbar("Server error");
        }
        // mWishlistToggleButtonChecked holds the state that was requested. On failure the toggle
        // flips back to the opposite state, tinted gray or red to match.
        if (mWishlistToggleButtonChecked) {
            tagAddtoWishListFailed(response);
            mWishlistToggleButton.setChecked(false);
            mWishlistToggleButton.getBackground().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.wishlist_gray_new), PorterDuff.Mode.MULTIPLY));
        } else {
            tagRemoveFromWishListFailed(response);
            mWishlistToggleButton.setChecked(true);
            mWishlistToggleButton.getBackground().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.wishlist_red_new), PorterDuff.Mode.MULTIPLY));
        }
    }

    @Override
    public void onModifyWishlistSuccess(Response response) {

        // "new_wishlist" is broadcast for every response, failed ones included, before the code is
        // checked.
        Intent intent = new Intent("new_wishlist");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        mWishlistToggleButton.setEnabled(true);
        // A 200 means the product was added and the body carries the wishlist id; a 201 means it
        // was removed. Any other code reaches onModifyWishlistFailed at the end of this method.
        if (response.getResponseCode() == 200) {
            Bundle bundle;
            try {
                JSONObject jsonObject = new JSONObject(response.getBody());
                bundle = new Bundle();
                bundle.putString("id", String.valueOf(mProductDetail.getId()));
                bundle.putString("wishlist_id", jsonObject.getString("id"));
                Intent broadcastIntent = new Intent("wishlist_added");
                broadcastIntent.putExtras(bundle);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcastIntent);
                // A null count counts as 0, so the first add shows "(1)".
                if (mProductDetail.getWishlistCount() != null) {
                    mProductDetail.setWishlistCount(1 + mProductDetail.getWishlistCount());
                } else {
                    mProductDetail.setWishlistCount(1);
                }

                mWishListTextView.setText("(" + mProductDetail.getWishlistCount() + ")");

                setWishlistCountLayoutParams();

                Intent data = new Intent();
                data.putExtras(bundle);
                mFragment.setWishlistResult(data);
                mProductDetailListener.toggleWishListButton(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            FirebaseAnalyticsManager.tagFirebaseAddToWishlist(
                    String.valueOf(mProductDetail.getId()),
                    mProductDetail.getTitle(),
                    mProductDetail.getCategoryName(),
                    1L,
                    mProductDetail.getDiscountPrice(),
                    mProductDetail.getDiscountPrice(),
                    Utils.getCurrency(response.getHeaders(), mContext)
            );

            tagEventForWishListAdd();
        } else if (response.getResponseCode() == 201) {
            Bundle bundle = new Bundle();
            bundle.putString("id", String.valueOf(mProductDetail.getId()));

            Intent broadcastIntent = new Intent("wishlist_removed");
            broadcastIntent.putExtras(bundle);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcastIntent);

            // Mirrors the increment above, e.g. a count of 3 becomes "(2)".
            mProductDetail.setWishlistCount(mProductDetail.getWishlistCount() - 1);
            mWishListTextView.setText("(" + mProductDetail.getWishlistCount() + ")");

            setWishlistCountLayoutParams();

            Intent data = new Intent();
            data.putExtras(bundle);
            mFragment.setWishlistResult(data);

            tagEventForWishListRemove();
            mProductDetailListener.toggleWishListButton(false);
        }

        if (response.getResponseCode() == 200) {
            mProductDetailListener.showWishListToast("Added to your Wishlist");
        } else if (response.getResponseCode() == 201) {
            mProductDetailListener.showWishListToast("Removed from your Wishlist");
        } else {
            onModifyWishlistFailed(response);
        }

    }

    public void onReviewSubmitted(int averageRating, String comment) {

        if (mProductDetail != null) {
            if (mProductDetail.getTotalReview() == null) {
                // A null total counts as 0 before the increment, so null becomes 1 and 4 becomes
                // 5.
                mProductDetail.setTotalReview(0);

            }
            mProductDetail.setTotalReview(1 + mProductDetail.getTotalReview());
            mProductDetail.setAverageRating(averageRating);

        }

        if (mDisplayNewRatings) {
            initRatingsContainer();
        } else {
            mRatingBar.setRating(averageRating);
            // The old-style text appends ".0" to the whole-number rating and always reports one
            // rating, e.g. 4 gives "4.0/5.0 based on 1 ratings".
            String s = "" + averageRating + ".0" + "/5.0 based on 1 ratings";

            mRatingStats.setText(s);
            // The rating is returned to the calling screen only when it is above zero.
            if (mRatingBar.getRating() > 0) {
                refreshRatingValueOfSourceListing();
            }

        }
        // With ratings enabled, exactly one of the new and old rating views is shown; with ratings
        // disabled, both are hidden.
        setDisplayNewRating(mDisplayRatings && mDisplayNewRatings);
        setDisplayOldRating(mDisplayRatings && !mDisplayNewRatings);

    }

    @Override
    public void onTabDetailsLoaded(Response response) {
        try {
            Gson gson = new Gson();
            mTabDetail = gson.fromJson(response.getBody(), TabDetails.class);
            mProductLoaded = false;
            // The raw body is cached only after Gson has parsed it; a parse failure skips both the
            // cache and the refresh.
            mAppSharedPrefs.setTabDetails(response.getBody());
            notifyDataSetChanged();
            tagEventTabsLoaded();
        } catch (Exception e) {
            // A parse failure is only logged, with the full body; the screen is left unchanged.
            crashlytics.log(TAG + " Parsing Tab Details issue\n" + response.getBody() + "\n" + e.toString());
        }
    }

    @Override
    public void onTabDetailsLoadingFailed(Response response) {
        // Reset clears earlier fades; without it, repeated failures would keep adding animations
        // to the same set.
        mAnimationSet.reset();
        Toast.makeText(mContext, mContext.getString(R.string.details_load_failure), Toast.LENGTH_LONG).show();
        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelLLTabs));
        mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mNoInternetLLTabs));

        // The purchase buttons are shown even when the tabs fail to load.
        mBuyNowAddToCartDisplayListener.showBuyNowAddToCartButtons();
        tagEventTabsLoadFailed(response);
    }

    @Override
    public void onWishlistStateChanged(boolean newState) {
        // Created lazily, and created again after onFragmentDestroy has cleared it.
        if (mModifyWishlistAsync == null) {
            mModifyWishlistAsync = new ModifyWishlistAsync(this, mContext);
        }
        updateWishlistButton(false, newState);
    }


    public void refreshRatingValueOfSourceListing() {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        // The rating goes back to the caller as RESULT_OK under "product_rating".
        bundle.putFloat("product_rating", mRatingBar.getRating());
        data.putExtras(bundle);
        ((ProductDetailActivity) mContext).setResult(Activity.RESULT_OK, data);
    }


    public void refreshRatings(RatingsList result) {
        Double rating = result.getDesignAvgRating();
        Integer totalRatings = result.getTotalRatings();
        // Locale.US keeps a dot separator whatever the device locale. "#.0" keeps one decimal and
        // drops a leading zero: 3.67 gives "3.7", 0.5 gives ".5".
        DecimalFormat mFormat = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));
        String strRating = mFormat.format(rating);
        if (mProductDetail != null) {
            mProductDetail.setTotalReview(totalRatings);
            mProductDetail.setAverageRating(rating);
        }
        if (mDisplayNewRatings) {
            initRatingsContainer();
        } else {
            mRatingBar.setRating(Float.parseFloat(rating.toString()));
            // With zero ratings, an invitation to review replaces the stats line.
            if (totalRatings > 0) {
                String s = strRating + "/5.0" + " based on " + totalRatings + " ratings";
                mRatingStats.setText(s);
            } else {
                mRatingStats.setText("No reviews yet. Be the first one to review!");
            }
        }
        setDisplayNewRating(mDisplayRatings && mDisplayNewRatings);
        setDisplayOldRating(mDisplayRatings && !mDisplayNewRatings);

    }

    public void scrollToReviews(RecyclerView rvProductDetail) {
        View rv = rvProductDetail.getChildAt(0);
        if (rv != null) {
            // Scrolls only when the first child is attached, and only after a 100 ms delay.
            rvProductDetail.postDelayed(() -> scrollToReviewsAfterDelay(rvProductDetail, rv), 100);
        }
    }

    public void setProductPrice(Double price, Double discountPrice) {
        // If either price is null, nothing is updated and the previous text stays.
        if (price == null || discountPrice == null) {
            return;
        }
        // A discount shows when the product's stored price differs from discountPrice; the price
        // argument plays no part in this test.
        if (!mProductDetail.getPrice().equals(discountPrice)) {
            // With hex symbol "20B9", prices show as whole numbers, truncated rather than rounded:
            // 1499.75 shows as 1499. Otherwise the Double's own text is used, e.g. 12.5.
            if (mProductDetail.getHexSymbol().equalsIgnoreCase("20B9")) {
                mProductPrice.setText(strSymbol + discountPrice.intValue());
                mProductDiscountRate.setText("(" + mProductDetail.getDiscountPercent() + "% OFF)");
                mProductOriginalPrice.setText(strSymbol + price.intValue());
            } else {
                mProductPrice.setText(strSymbol + discountPrice);
                mProductDiscountRate.setText("(" + mProductDetail.getDiscountPercent() + "% OFF)");
                mProductOriginalPrice.setText(strSymbol + price);
            }

            // The strike-through flag is OR-ed onto the existing flags and never cleared below;
            // only the text is emptied.
            mProductOriginalPrice.setPaintFlags(mProductOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            if (mProductDetail.getHexSymbol().equalsIgnoreCase("20B9")) {
                mProductPrice.setText(strSymbol + price.intValue());
            } else {
                mProductPrice.setText(strSymbol + price);
            }

            // Emptying the text hides the original price when there is no discount.
            mProductOriginalPrice.setText("");
        }
    }


    public void shareProductInfoOnWhatsapp() {
        File file = getCurrentImageFile();
        // A null file means the current image isn't available yet. The message quotes the discount
        // price truncated to a whole number.
        if (file != null) {
            String message = "Hi, I'm looking to buy this product for "
                    + mProductDetail.getSymbol() + " " + mProductDetail.getDiscountPrice().intValue()
                    + ". " + mProductDetail.getDesignShareUrl();
            shareImageOnWhatsapp(file, message);
        } else {
            Toast.makeText(mContext, "Wait for the image to load", Toast.LENGTH_LONG).show();
        }
    }

    public void showNoIntenetForSimilarProducts() {
        mAnimationSet.reset();
    }

    public void showSimilarProducts(SimilarProducts mSimilarProducts) {
        mSimilarProductsList = mSimilarProducts;
        // Only position 1 is refreshed when the list arrives.
        notifyItemChanged(1);
    }
}
