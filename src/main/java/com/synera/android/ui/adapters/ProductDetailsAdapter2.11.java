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
import com.synera.android.R;
import com.synera.android.Utils.Utils;
import com.synera.android.async.CodAsync;
import com.synera.android.async.GetProductDetailTabAsync;
import com.synera.android.async.UserProfile.ModifyWishlistAsync;
import com.synera.android.models.productDetail.ProductDetail;
import com.synera.android.ui.fragments.AddonProductVariantDialogFragment;
import com.synera.android.ui.widgets.MaterialProgressBar;
import com.synera.android.ui.widgets.WrapContentDraweeView;
import java.util.HashMap;

public class ProductDetailsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
    GetProductDetailTabAsync.ProductDetailsTabLoader, CodAsync.CodLoader,
    RippleView.OnRippleCompleteListener, ModifyWishlistAsync.ModifyWishlistLoader,
    AddonProductVariantDialogFragment.addonProdctVariantToLineItem {

    private static final String TAG = ProductDetailsAdapter2.class.getSimpleName();

    private final ProductDetail mProductDetail;
    private final HashMap<String, String> addonHashMap = new HashMap<>();
    private LinearLayout mAddCompleteLookLL;
    private LinearLayout noInternetBottomLL;
    private MaterialProgressBar progressWheelBottom;
    private LinearLayout progressWheelBottomLL;
    private RippleView retryButtonRippleView;
    private TextView similarProductsHeaderTextView;
    private boolean isCustomPlusSizeButtonClicked;
    private boolean isRegularBlouseStitchingPlusSizeButtonClicked;
    private String fabricColorPriceCustomStitching = "";
    private String fabricColorPriceStandardStitching = "";
    private double[] addonPriceArray;

    // Fades the view in (repeating when asked), then fades it out and hides it.
    public void startPulse(final View view, int totalCycleTime) {
        // Repeat count is extra runs, so REVERSE gives totalCycleTime + 1 passes. With 2 the
        // passes are 0→1, 1→0, 0→1 and the fade-out starts fully shown. With 3 the last pass ends
        // at 0, so the fade-out jumps back to 1 first.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000);
        if (totalCycleTime > 1) {
            anim.setRepeatCount(totalCycleTime);
            anim.setRepeatMode(Animation.REVERSE);
        }
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The view may still be GONE from an earlier pulse, so it is shown as soon as the
                // animation starts.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(1000);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // GONE rather than INVISIBLE, so the hidden view takes no layout space.
                        view.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                view.startAnimation(anim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(anim);
    }

    @Override
    public void uncheckCheckBoxAddonDesign(int position, String id) {
        // Only unchecks when the id has no entry in addonHashMap. position must index an existing
        // child of mAddCompleteLookLL.
        if (addonHashMap != null && !addonHashMap.containsKey(id)) {
            CheckBox addonCheckBox = (CheckBox) mAddCompleteLookLL.getChildAt(position).findViewById(R.id.addonCheckBox);
            addonCheckBox.setChecked(false);
        }
    }

    private void updateTotalPrice(ProductDetailHolder productDetailHolder, String addonName, double firstPrice, String addonNameForOpenDialog) {

        // addonPriceArray must be set before this runs. An empty array adds 0.
        int nosOfAddon = addonPriceArray.length;
        double addonsPrice = 0.0;
        double fabricColorPriceCustomStitchingDouble = 0.0;
        double fabricColorPriceStandardStitchingDouble = 0.0;
        // An empty string counts as a price of 0. A non-numeric string throws here, outside the
        // try blocks below.
        if (!fabricColorPriceCustomStitching.equals(""))
            fabricColorPriceCustomStitchingDouble = Double.parseDouble(fabricColorPriceCustomStitching);
        if (!fabricColorPriceStandardStitching.equals(""))
            fabricColorPriceStandardStitchingDouble = Double.parseDouble(fabricColorPriceStandardStitching);
        for (double addonPrice : addonPriceArray)
            addonsPrice += addonPrice;

        // For example, a discount price of 1000, addons of 150.5 and 49.5, and a firstPrice of 0
        // give 1200.0.
        double finalTotal = mProductDetail.getDiscountPrice() + addonsPrice + firstPrice;
        finalTotal = Utils.round(finalTotal, 2);

        double addonsTotal = Utils.round(addonsPrice, 2);

        // This name must match exactly, while the other two are trimmed and lowercased first. When
        // both plus-size flags are set, the custom price is the one added.
        if (addonNameForOpenDialog.contentEquals("can can")) {
            if (isCustomPlusSizeButtonClicked) {
                // These sums are not rounded again, unlike the stitching branches below.
                addonsTotal += fabricColorPriceCustomStitchingDouble;
                finalTotal += fabricColorPriceCustomStitchingDouble;
            } else if (isRegularBlouseStitchingPlusSizeButtonClicked) {
                addonsTotal += fabricColorPriceStandardStitchingDouble;
                finalTotal += fabricColorPriceStandardStitchingDouble;
            }
            showCustomizationPrice(finalTotal, addonsTotal, addonName);
        } else if (addonNameForOpenDialog.trim().toLowerCase().contentEquals("custom blouse stitching")) {
            if (isCustomPlusSizeButtonClicked) {
                try {
                    // When the plus-size option is chosen but its price is empty,
                    // showCustomizationPrice is not called and the shown price stays as it was.
                    if (!fabricColorPriceCustomStitching.equals("")) {
                        addonsTotal = Utils.round(addonsTotal + fabricColorPriceCustomStitchingDouble, 2);
                        finalTotal = Utils.round(finalTotal + fabricColorPriceCustomStitchingDouble, 2);
                        showCustomizationPrice(finalTotal, addonsTotal, addonName);
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "updateTotalPrice: " + ex);
                }
            } else {
                showCustomizationPrice(finalTotal, addonsTotal, addonName);
            }

        } else if (addonNameForOpenDialog.trim().toLowerCase().contentEquals("regular blouse stitching")) {
            if (isRegularBlouseStitchingPlusSizeButtonClicked) {
                try {
                    if (!fabricColorPriceStandardStitching.equals("")) {
                        addonsTotal = Utils.round(addonsTotal + fabricColorPriceStandardStitchingDouble, 2);
                        finalTotal = Utils.round(finalTotal + fabricColorPriceStandardStitchingDouble, 2);
                        showCustomizationPrice(finalTotal, addonsTotal, addonName);
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "updateTotalPrice: " + ex);
                }
            } else {
                showCustomizationPrice(finalTotal, addonsTotal, addonName);
            }

        }
    }

    @Override
    public int getItemCount() {
        // The adapter always exposes exactly one item.
        return 1;
    }

    public boolean performClick() {
        return true;
    }

    private class SimilarProductHeader extends RecyclerView.ViewHolder {

        private final TextView productsByOfferTV;
        private final RippleView similarProductsByOfferRippleView;
        private final RippleView similarProductsByCategoryRippleView;
        private final RippleView similarProductsByDesignerRippleView;
        private final TextView productsByCategoryTV;
        private final TextView productsByDesignerTV;

        SimilarProductHeader(View itemView) {
            super(itemView);

            productsByOfferTV = (TextView) itemView.findViewById(R.id.similarProductsByOfferTV);
            similarProductsByOfferRippleView = (RippleView) itemView.findViewById(R.id.similarProductsByOfferRippleView);
            // This writes the adapter's own field, so the most recently created header holder is
            // the one the adapter refers to.
            similarProductsHeaderTextView = (TextView) itemView.findViewById(R.id.similarProductsHeaderTV);
            similarProductsByCategoryRippleView = (RippleView) itemView.findViewById(R.id.similarProductsByCategoryRippleView);
            similarProductsByDesignerRippleView = (RippleView) itemView.findViewById(R.id.similarProductsByDesignerRippleView);
            productsByCategoryTV = (TextView) itemView.findViewById(R.id.similarProductsByCategoryTV);
            productsByDesignerTV = (TextView) itemView.findViewById(R.id.similarProductsByDesignerTV);
        }
    }

    private class ProgressViewHolder extends RecyclerView.ViewHolder {

        ProgressViewHolder(View itemView) {
            super(itemView);
            // These assignments go to adapter fields, so only the latest ProgressViewHolder is
            // reachable through them.
            progressWheelBottomLL = (LinearLayout) itemView.findViewById(R.id.progressWheelLL);
            progressWheelBottom = (MaterialProgressBar) itemView.findViewById(R.id.progressWheel);
            progressWheelBottom.setColorSchemeResources(R.color.progress_wheel_color);
            noInternetBottomLL = (LinearLayout) itemView.findViewById(R.id.noInternetLL);
            retryButtonRippleView = (RippleView) itemView.findViewById(R.id.retry_button_ripple_container);
        }
    }

    private class SimilarProductsHolder extends RecyclerView.ViewHolder {
        private final TextView mBuy1Get1FreeTextView;
        private final TextView blockTextView;
        private final WrapContentDraweeView blockImageview;
        private final TextView blockDesignerTextView;
        private final TextView txtPrice;
        private final TextView txtPriceDiscounted;
        private final TextView txtDiscount;
        final TextView mProductRating;
        private final RatingBar ratingBar;
        private final LinearLayout cardView;
        final LinearLayout mProductRatingContainer;
        final ImageView mSyneraCertifiedImageView;
        final ImageView mStarImageViewSimilar;

        SimilarProductsHolder(View itemView) {
            super(itemView);
            mBuy1Get1FreeTextView = (TextView) itemView.findViewById(R.id.productOfferTextView);
            blockTextView = (TextView) itemView.findViewById(R.id.searchResultTextView);
            blockImageview = (WrapContentDraweeView) itemView.findViewById(R.id.searchResultImageView);
            blockDesignerTextView = (TextView) itemView.findViewById(R.id.searchResultDesignerTextView);
            txtPrice = (TextView) itemView.findViewById(R.id.currentPriceTextView);
            txtPriceDiscounted = (TextView) itemView.findViewById(R.id.originalPriceTextView);
            txtDiscount = (TextView) itemView.findViewById(R.id.discountTextView);
            // The discount label starts visible for every similar-product card.
            txtDiscount.setVisibility(View.VISIBLE);
            mProductRatingContainer = (LinearLayout) itemView.findViewById(R.id.productRatingContainer);
            mProductRating = (TextView) itemView.findViewById(R.id.productRating);
            ratingBar = (RatingBar) itemView.findViewById(R.id.product_rating);
            cardView = (LinearLayout) itemView.findViewById(R.id.gridCardRelativeLayout);
            mSyneraCertifiedImageView = (ImageView) itemView.findViewById(R.id.syneraCertifiedImageView);
            mStarImageViewSimilar = (ImageView) itemView.findViewById(R.id.starImageView);
        }
    }
}
