package com.synera.android.ui.adapters;

import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.synera.android.R;
import com.synera.android.Utils.Utils;
import com.synera.android.async.CodAsync;
import com.synera.android.async.GetProductDetailTabAsync;
import com.synera.android.async.UserProfile.ModifyWishlistAsync;
import com.synera.android.interfaces.WishlistStateListener;
import com.synera.android.models.productDetail.ProductDetail;
import com.synera.android.ui.fragments.AddonProductVariantDialogFragment;
import com.synera.android.ui.widgets.MaterialProgressBar;
import com.synera.android.ui.widgets.TopCropImageView;
import java.util.HashMap;

public class ProductDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GetProductDetailTabAsync.ProductDetailsTabLoader, CodAsync.CodLoader, RippleView.OnRippleCompleteListener, ModifyWishlistAsync.ModifyWishlistLoader, WishlistStateListener, AddonProductVariantDialogFragment.addonProdctVariantToLineItem {


    private static final String TAG;
    private final ProductDetail mProductDetail;

    private SimpleExoPlayer simpleExoPlayer;

    private boolean isCustomPlusSizeButtonClicked;
    private boolean isRegularBlouseStitchingPlusSizeButtonClicked;
    private final HashMap<String, String> addonHashMap = new HashMap<>();
    private LinearLayout mAddCompleteLookLL;
    private String fabricColorPriceCustomStitching = "";
    private String fabricColorPriceStandardStitching = "";
    private double[] addonPriceArray;
    private LinearLayout noInternetBottomLL;
    private LinearLayout progressWheelBottomLL;
    private RippleView retryButtonRippleView;
    private MaterialProgressBar progressWheelBottom;
    private LinearLayout ll5;
    private ImageView imgwishlist;


    // Fades the view in, then fades it out and hides it.
    public void startPulse(final View v, int count) {
        AlphaAnimation a = new AlphaAnimation(0.0f, 1.0f);
        a.setDuration(1000);
        // Repeat count adds passes after the first, so count 2 plays three passes (in, out, in)
        // before the fade-out; count 1 or less plays a single fade-in.
        if (count > 1) {
            a.setRepeatCount(count);
            a.setRepeatMode(Animation.REVERSE);
        }

        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                // The view is made visible on start, so a view that was GONE still shows during
                // the pulse.
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {

                // The fade-out is chained from the end callback, so it runs only after every pulse
                // pass has finished.
                AlphaAnimation a = new AlphaAnimation(1.0f, 0.0f);
                a.setDuration(1000);
                a.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The view ends GONE, so it gives up its layout space after the pulse.
                        v.setVisibility(View.GONE);

                    }
                });
                v.startAnimation(a);
            }
        });
        v.startAnimation(a);
    }



    /**
     * Stops playback only when asked, the player exists and it is playing; otherwise nothing
     * happens.
     */
    public void stopplayer(boolean bool) {
        if (bool) {
            if (simpleExoPlayer != null) {
                if (simpleExoPlayer.isPlaying()) {
                    stopPlayer();
                }
            }

        }
    }



    @Override
    public void uncheckCheckBoxAddonDesign(int addonCheckBoxPosition, String addonId) {

        if (addonHashMap != null) {
            // Only addons absent from addonHashMap are unchecked; an addon already in the map
            // keeps its box checked.
            if (!addonHashMap.containsKey(addonId)) {
                try {
                    // getChildAt returns null for a position out of range, so a stale position
                    // falls into the NullPointerException catch below.
                    View AddonView = mAddCompleteLookLL.getChildAt(addonCheckBoxPosition);
                    CheckBox addonCheckBox = AddonView.findViewById(R.id.addonCheckBox);
                    addonCheckBox.setChecked(false);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private void updateTotalPrice(final ProductDetailHolder holder, String setPosition, double selectedSetPrice, String hasStitching) {
        {
            double customStitchingCost = 0.0;
            double regularStitchingCost = 0.0;
            // addonPriceArray must be non-null before this runs.
            int arraySize = addonPriceArray.length;

            // An empty price string counts as zero stitching cost.
            if (!fabricColorPriceCustomStitching.equals(""))
                customStitchingCost = Double.parseDouble(fabricColorPriceCustomStitching);

            if (!fabricColorPriceStandardStitching.equals(""))
                regularStitchingCost = Double.parseDouble(fabricColorPriceStandardStitching);


            double totalAddOnPrice = 0;
            for (double addonPriceInstance : addonPriceArray) {
                totalAddOnPrice = totalAddOnPrice + addonPriceInstance;
            }
            // Total is discount price plus every addon price plus the selected set price, e.g.
            // 1000 + (150.5 + 49.5) + 200 = 1400.0 with an addon total of 200.0.
            double totalProductPriceWithMeasurements = mProductDetail.getDiscountPrice() + totalAddOnPrice + selectedSetPrice;


            totalProductPriceWithMeasurements = Utils.round(totalProductPriceWithMeasurements, 2);
            totalAddOnPrice = Utils.round(totalAddOnPrice, 2);

            // Exact, case-sensitive match, unlike the other stitching branches, which trim and
            // lowercase first.
            if (hasStitching.contentEquals("can can")) {


                // If both plus-size flags are set, only the custom stitching cost is added.
                if (isCustomPlusSizeButtonClicked) {
                    totalAddOnPrice = totalAddOnPrice + customStitchingCost;
                    totalProductPriceWithMeasurements = totalProductPriceWithMeasurements + customStitchingCost;
                } else if (isRegularBlouseStitchingPlusSizeButtonClicked) {
                    totalAddOnPrice += regularStitchingCost;
                    totalProductPriceWithMeasurements += regularStitchingCost;
                }

                showCustomizationPrice(totalProductPriceWithMeasurements, totalAddOnPrice, setPosition);
            } else {

                {

                    // A hasStitching value matching none of the three names shows no price.
                    if (hasStitching.trim().toLowerCase().contentEquals("custom blouse stitching")) {

                        if (isCustomPlusSizeButtonClicked) {
                            try {
                                // With the flag set but no custom price, no price is shown for
                                // this call.
                                if (!fabricColorPriceCustomStitching.equals("")) {
                                    totalAddOnPrice = totalAddOnPrice + customStitchingCost;
                                    totalAddOnPrice = Utils.round(totalAddOnPrice, 2);
                                    totalProductPriceWithMeasurements = totalProductPriceWithMeasurements + customStitchingCost;
                                    totalProductPriceWithMeasurements = Utils.round(totalProductPriceWithMeasurements, 2);
                                    showCustomizationPrice(totalProductPriceWithMeasurements, totalAddOnPrice, setPosition);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "updateTotalPrice: " + e);
                            }
                        } else {
                            showCustomizationPrice(totalProductPriceWithMeasurements, totalAddOnPrice, setPosition);
                        }
                    } else if (hasStitching.trim().toLowerCase().contentEquals("regular blouse stitching")) {

                        if (isRegularBlouseStitchingPlusSizeButtonClicked) {
                            try {
                                // With the flag set but no standard price, no price is shown for
                                // this call.
                                if (!fabricColorPriceStandardStitching.equals("")) {
                                    totalAddOnPrice = totalAddOnPrice + regularStitchingCost;
                                    totalAddOnPrice = Utils.round(totalAddOnPrice, 2);
                                    totalProductPriceWithMeasurements = totalProductPriceWithMeasurements + regularStitchingCost;
                                    totalProductPriceWithMeasurements = Utils.round(totalProductPriceWithMeasurements, 2);
                                    showCustomizationPrice(totalProductPriceWithMeasurements, totalAddOnPrice, setPosition);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "updateTotalPrice: " + e);
                            }
                        } else {
                            showCustomizationPrice(totalProductPriceWithMeasurements, totalAddOnPrice, setPosition);
                        }

                    }
                }
            }

        }
    }


    /**
     * Always reports the click as handled.
     */
    public boolean performClick() {
        return true;
    }



    private class SimilarProductHeader extends RecyclerView.ViewHolder {



        SimilarProductHeader(View itemView) {
            super(itemView);
            // Holder constructors write adapter fields, so ll5 refers to the most recently created
            // header's view.
            ll5 = itemView.findViewById(R.id.LL5);
        }
    }

    private class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressViewHolder(View itemView) {
            super(itemView);
            // These adapter fields are overwritten by each new ProgressViewHolder, so they point
            // at the latest footer's views.
            progressWheelBottomLL = (LinearLayout) itemView.findViewById(R.id.progressWheelLL);
            progressWheelBottom = (MaterialProgressBar) itemView.findViewById(R.id.progressWheel);
            progressWheelBottom.setColorSchemeResources(R.color.progress_wheel_color);
            noInternetBottomLL = (LinearLayout)itemView.findViewById(R.id.noInternetLL);
            retryButtonRippleView = (RippleView) itemView.findViewById(R.id.retry_button_ripple_container);
        }
    }


    private class SimilarProductsHolder extends RecyclerView.ViewHolder {

        private final TextView blockTextView;
        private final TopCropImageView blockImageview;
        private final TextView blockDesignerTextView;
        private final TextView txtPrice;
        private final TextView txtPriceDiscounted;
        private final TextView txtDiscount;
        final TextView mProductRating;
        final LinearLayout mProductRatingContainer;
        final ImageView mStarImageViewSimilar, mSyneraCertifiedImageView;
        private final LinearLayout cardView;
        private final RatingBar ratingBar;

        private final TextView mBuy1Get1FreeTextView;


        SimilarProductsHolder(View view) {
            super(view);
            mBuy1Get1FreeTextView = view.findViewById(R.id.productOfferTextView);
            blockTextView = view.findViewById(R.id.searchResultTextView);
            blockImageview = view.findViewById(R.id.searchResultImageView);
            blockDesignerTextView = view.findViewById(R.id.searchResultDesignerTextView);
            txtPrice = view.findViewById(R.id.currentPriceTextView);
            txtPriceDiscounted = view.findViewById(R.id.originalPriceTextView);
            txtDiscount = view.findViewById(R.id.discountTextView);
            // The discount label starts visible for every similar-product card.
            txtDiscount.setVisibility(View.VISIBLE);
            mProductRatingContainer = view.findViewById(R.id.productRatingContainer);
            mProductRating = view.findViewById(R.id.productRating);
            ratingBar = view.findViewById(R.id.product_rating);
            cardView = view.findViewById(R.id.gridCardRelativeLayout);
            mSyneraCertifiedImageView = view.findViewById(R.id.syneraCertifiedImageView);
            mStarImageViewSimilar = view.findViewById(R.id.starImageView);
            // imgwishlist is an adapter field, so it holds the heart icon of the most recently
            // created similar-product card only.
            imgwishlist =  view.findViewById(R.id.heartImageView);
        }
    }

}
