package com.synera.android.ui.adapters;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.synera.android.R;
import com.synera.android.Utils.Utils;
import com.synera.android.async.CodAsync;
import com.synera.android.async.GetProductDetailTabAsync;
import com.synera.android.async.UserProfile.ModifyWishlistAsync;
import com.synera.android.interfaces.WishlistStateListener;
import com.synera.android.models.Recents.Design;
import com.synera.android.models.productDetail.AddonOptionType;
import com.synera.android.models.productDetail.AddonTypeValue;
import com.synera.android.models.productDetail.ProductDetail;
import com.synera.android.models.productDetail.SiblingDesigns;
import com.synera.android.models.productDetail.Variant;
import com.synera.android.models.productDetail.VariantSizeChart;
import com.synera.android.ui.fragments.AddonProductVariantDialogFragment;
import com.synera.android.ui.widgets.MaterialProgressBar;
import com.zanlabs.widget.infiniteviewpager.InfiniteViewPager;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for the product detail screen. The view references are fields of the adapter rather than
 * of the holder, so they always point at the views of the most recently constructed
 * ProductDetailHolder; building a second holder silently retargets every field.
 */
public class ProductDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  implements GetProductDetailTabAsync.ProductDetailsTabLoader, CodAsync.CodLoader, RippleView.OnRippleCompleteListener,
        ModifyWishlistAsync.ModifyWishlistLoader, WishlistStateListener,
        AddonProductVariantDialogFragment.addonProdctVariantToLineItem {
    /**
     * Used by the pin code field's editor action to hide the soft keyboard.
     */
    private final Context mContext;

    /**
     * Package-private, unlike most view fields, and assigned only when a ProductDetailHolder is
     * constructed; it stays null before that.
     */
    Button btnCheckCod;

    private ImageView imagshare;
    private LinearLayout mAddCompleteLookLL;
    private RelativeLayout mCompleteTheLook;
    private RecyclerView mSiblingList;
    private TextView mTvColorText;

    private LinearLayout mSizeLinearLayout;
    private RelativeLayout mainSelectSizeLayout;
    private LinearLayout mHorizontalCircleLayout;
    private TextView mProductSizeTextView;
    private TextView mVariantPriceMessage;
    private TextView mProductOfferTextView;
    private ImageView mOfferInfoImageView;
    private TextView mShippingChargesInfoTextView;
    private ToggleButton mWishlistToggleButton;
    private TextView mWishListTextView;
    private ImageView imgShareProductDetail;
    private LinearLayout mScrollLL;
    private RippleView mRatingContainerRippleView;
    private RelativeLayout mDesignerRatingContainer;
    private TextView mDesignerReviewCount;
    private RippleView mOrderOnWhatsAppRippleContainer;
    private RippleView mQuickCodOrderButtonRippleView;

    private RippleView mQuickCodRippleView;
    private TextView mProductName;
    private TextView mDesignerRatingTextView;
    private TextView mDesigerName;
    private RippleView mCheckCodRippleView;
    private RelativeLayout mCheckCodLinearLayout;
    private LinearLayout mProductRatingContainer;
    private TextView mProductRating;
    private ImageView mStarImageView;
    private TextView mProductPrice;
    private TextView mProductOriginalPrice;
    private TextView mProductDiscountRate;
    private TextView mMRPText;
    private TextView mInclusiveTax;
    private LinearLayout mNewPriceIndicator;
    private EditText mTxtCheckCod;
    private TextInputLayout mTxtHint;
    private TextView mBasedOnText;
    private TextView mReviewOpinion;
    private TextView mTxtAvailable;
    private RelativeLayout mReviewsContainer;
    private LinearLayout mReviewsLL;
    private RelativeLayout mProgressWheelCod;
    private ImageView mStitchLabel;
    private ImageView mSemiStitchLabel;
    private ImageView mUnStitchLabel;
    private ImageView mTopOnly;
    private LinearLayout mSpecLL;
    private ImageView mReadyToShip;
    private TextView mRtsConditionalMsg;
    private RelativeLayout mTabsRLL;
    private LinearLayout mTncLL;
    private RelativeLayout mRatingsRL;
    private RippleView mDesignerNameRippleContainer;
    private RippleView mAddToCartRippleView;
    private RippleView mBuyNowRippleView;
    private Button mOutOfStockButton;
    private TextView mCountDownTimerTextView;
    private TextView mCountDownTimerTextViewCounter;
    private TextView mEstimatedDeliveryDate;
    private RelativeLayout mOffersRL;
    private LinearLayout mOffersLL;
    private MaterialProgressBar mProgressWheel;
    private HorizontalScrollView mHorizontalScrollView;
    private InfiniteViewPager mProductImageViewPager;
    private LinearLayout mInfiniteCirclePageIndicator;
    private RatingBar mRatingBar;
    private TextView mRatingStats;
    private TextView mVariantSizeChart;
    private ViewFlipper simpleViewFlipper;
    private ImageView img4;
    private LinearLayout li6;
    RelativeLayout re7;
    private ImageView left_arrow, right_arrow;
    private View view6;
    private LinearLayout LL7;
    private TextView mOfferMessage;
    private View mOfferTextDivider;
    private TextView mInfoLink;
    private LinearLayout addonHeaderLayout, addonLinearLayout;
    private TextView addonProdTime,addonTotalPrice;
    private PlayerView playerView1;
    private ImageView mute, unmute;

    /**
     * Read once, when a ProductDetailHolder is constructed, to size the image flipper. It defaults
     * to 0, so it must be assigned before the first holder is built, or the flipper gets a zero
     * height. Changing it later does not resize an existing holder.
     */
    int imageHeight;

    /**
     * Inner (non-static) holder: its constructor writes into the enclosing adapter's fields
     * instead of keeping its own references. The layout must contain every id dereferenced
     * directly here (wishlistTextView, txtAvailable, progressWheel, simpleViewFlipper,
     * horizontalScrollView, txtCheckCod), because a missing id makes findViewById return null and
     * construction fails with a NullPointerException.
     */
    public class ProductDetailHolder extends RecyclerView.ViewHolder {
        ProductDetailHolder(View itemView) {
            super(itemView);
            mProductOfferTextView = (TextView) itemView.findViewById(R.id.productOfferTextView);
            mOfferInfoImageView = (ImageView) itemView.findViewById(R.id.offerInfoImageView);
            mCheckCodLinearLayout = (RelativeLayout) itemView.findViewById(R.id.codrl);
            btnCheckCod = (Button) itemView.findViewById(R.id.btnCheckCod);
            mWishlistToggleButton = (ToggleButton) itemView.findViewById(R.id.wishlistIcon);
            mWishListTextView = (TextView) itemView.findViewById(R.id.wishlistTextView);
            // Hidden from the start; nothing in this constructor makes it visible again.
            mWishListTextView.setVisibility(View.GONE);
            imgShareProductDetail = (ImageView) itemView.findViewById(R.id.imgShareProductDetail);
            mScrollLL = (LinearLayout) itemView.findViewById(R.id.scroll_ll);
            mRatingContainerRippleView = (RippleView) itemView.findViewById(R.id.rating_ripple_container);
            RelativeLayout layDesigner = (RelativeLayout) itemView.findViewById(R.id.designerRL);
            mDesignerRatingContainer = (RelativeLayout) itemView.findViewById(R.id.designerRatingContainer);

            mDesignerReviewCount = (TextView) itemView.findViewById(R.id.designerReviewCount);

            mOrderOnWhatsAppRippleContainer = (RippleView) itemView.findViewById(R.id.orderOnWhatsappRippleContainer);
            mQuickCodOrderButtonRippleView = (RippleView) itemView.findViewById(R.id.quickCodOrderButtonRippleView);

            mProductName = (TextView) itemView.findViewById(R.id.productNameTextView);
            mDesignerRatingTextView = (TextView) itemView.findViewById(R.id.designerRating);
            mDesigerName = (TextView) itemView.findViewById(R.id.designerNameTextView);
            mCheckCodRippleView = (RippleView) itemView.findViewById(R.id.check_cod_ripple_view);
            mainSelectSizeLayout = (RelativeLayout) itemView.findViewById(R.id.main_select_sizeLinearLayout);
            mProductPrice = (TextView) itemView.findViewById(R.id.priceTextView);
            mProductOriginalPrice = (TextView) itemView.findViewById(R.id.originalPriceTextView);
            mProductDiscountRate = (TextView) itemView.findViewById(R.id.priceDiscountTextView);
            mMRPText = (TextView) itemView.findViewById(R.id.mrpStaticTextView);
            mInclusiveTax = (TextView) itemView.findViewById(R.id.inclusiveTextView);
            mVariantPriceMessage = (TextView) itemView.findViewById(R.id.variantPriceMessage);
            mNewPriceIndicator = (LinearLayout) itemView.findViewById(R.id.newPriceIndicator);
            mShippingChargesInfoTextView = (TextView) itemView.findViewById(R.id.shippingChargesInfoTextView);
            mTxtCheckCod = (EditText) itemView.findViewById(R.id.txtCheckCod);
            mTxtHint = (TextInputLayout) itemView.findViewById(R.id.hintTextView);
            mTxtAvailable = (TextView) itemView.findViewById(R.id.txtAvailable);
            // Starts hidden, so no availability text shows before a pin code has been checked.
            mTxtAvailable.setVisibility(View.GONE);
            mProgressWheelCod = (RelativeLayout) itemView.findViewById(R.id.progressWheelCod);

            mSizeLinearLayout = (LinearLayout) itemView.findViewById(R.id.select_sizeLinearLayout);
            mHorizontalCircleLayout = (LinearLayout) itemView.findViewById(R.id.horizentol_main_layout);
            mProductSizeTextView = (TextView) itemView.findViewById(R.id.sizeTextView);
            addonHeaderLayout = (LinearLayout) itemView.findViewById(R.id.stitching_header);
            mInfoLink = (TextView) itemView.findViewById(R.id.info_link);
            addonLinearLayout = (LinearLayout) itemView.findViewById(R.id.main_addon_layout);

            addonProdTime = (TextView)itemView.findViewById(R.id.addon_prod_time);
            addonTotalPrice = (TextView)itemView.findViewById(R.id.addon_total_price);

            TabLayout mTabLayout = (TabLayout) itemView.findViewById(R.id.tabs);
            RelativeLayout connectionContainer = (RelativeLayout) itemView.findViewById(R.id.connectionContainer);
            LinearLayout progressWheelContainer = (LinearLayout) itemView.findViewById(R.id.progressWheelLL);
            mProgressWheel = (MaterialProgressBar) itemView.findViewById(R.id.progressWheel);
            // Colours are applied at construction, so every holder's wheel starts with the same
            // scheme.
            mProgressWheel.setColorSchemeResources(R.color.progress_wheel_color);
            mProductImageViewPager = (InfiniteViewPager) itemView.findViewById(R.id.productImageViewPager);
            mInfiniteCirclePageIndicator = (LinearLayout) itemView.findViewById(R.id.indicator);
            simpleViewFlipper = (ViewFlipper) itemView.findViewById(R.id.simpleViewFlipper);
            // Mutates the existing layout params in place. Before the view is attached this takes
            // effect at the first layout pass. For example, with imageHeight = 900 the flipper is
            // laid out 900 px tall whatever height the XML declares.
            simpleViewFlipper.getLayoutParams().height = imageHeight;
            img4 = (ImageView) itemView.findViewById(R.id.img4);

                li6 = (LinearLayout) itemView.findViewById(R.id.li6);

                re7 = (RelativeLayout) itemView.findViewById(R.id.re7);

            imagshare = (ImageView) itemView.findViewById(R.id.share1);
            left_arrow = (ImageView) itemView.findViewById(R.id.left_arrow);
            right_arrow = (ImageView) itemView.findViewById(R.id.right_arrow);
            view6 = (View) itemView.findViewById(R.id.view6);

            LL7 = (LinearLayout) itemView.findViewById(R.id.LL7);

            // No cast is needed here because the generic findViewById infers PlayerView from the
            // assignment target.
            playerView1 = itemView.findViewById(R.id.pv_main);

            mute = (ImageView) itemView.findViewById(R.id.mute);
            unmute = (ImageView) itemView.findViewById(R.id.unmute);

            mRatingBar = (RatingBar) itemView.findViewById(R.id.product_rating);
            mRatingStats = (TextView) itemView.findViewById(R.id.rating_stats);
            mVariantSizeChart = (TextView) itemView.findViewById(R.id.size_chart);

            mHorizontalScrollView = (HorizontalScrollView) itemView.findViewById(R.id.horizontalScrollView);
            // Only the scroll bar is hidden; horizontal scrolling still works.
            mHorizontalScrollView.setHorizontalScrollBarEnabled(false);

            mTabsRLL = (RelativeLayout) itemView.findViewById(R.id.tabsRL);
            mDesignerNameRippleContainer = (RippleView) itemView.findViewById(R.id.designerNameRippleContainer);
            RelativeLayout optionButtonsRL = (RelativeLayout) itemView.findViewById(R.id.optionButtonsRL);
            mAddToCartRippleView = (RippleView) itemView.findViewById(R.id.addToCartRippleView);
            mBuyNowRippleView = (RippleView) itemView.findViewById(R.id.buyNowRippleView);
            mQuickCodRippleView = (RippleView) itemView.findViewById(R.id.quickCodRippleView);

            mOutOfStockButton = (Button) itemView.findViewById(R.id.outOfStockButton);
            mCountDownTimerTextView = (TextView) itemView.findViewById(R.id.countDownTimerTextView);
            mCountDownTimerTextViewCounter = (TextView) itemView.findViewById(R.id.countDownTimerTextViewCounter);
            mEstimatedDeliveryDate = (TextView) itemView.findViewById(R.id.estimatedDeliveryDate);
            mOffersRL = (RelativeLayout) itemView.findViewById(R.id.offersRL);
            RelativeLayout availableOffersRL = (RelativeLayout) itemView.findViewById(R.id.availableOffersRL);
            mOffersLL = (LinearLayout) itemView.findViewById(R.id.offersLL);
            mTncLL = (LinearLayout) itemView.findViewById(R.id.tncLL);
            mRatingsRL = (RelativeLayout) itemView.findViewById(R.id.ratingsRL);
            mProductRatingContainer = (LinearLayout) itemView.findViewById(R.id.productRatingContainer);
            mProductRating = (TextView) itemView.findViewById(R.id.productRating);
            mStarImageView = (ImageView) itemView.findViewById(R.id.starImageView);
            mBasedOnText = (TextView) itemView.findViewById(R.id.based_on_textview);
            mReviewOpinion = (TextView) itemView.findViewById(R.id.review_opinion);
            mReviewsContainer = (RelativeLayout) itemView.findViewById(R.id.reviews_container);
            mReviewsLL = (LinearLayout) itemView.findViewById(R.id.part_reviews_LL);
            TextView mMoreReviews = (TextView) itemView.findViewById(R.id.more_reviews);

            mOfferMessage = (TextView) itemView.findViewById(R.id.available_offer_text);
            mOfferTextDivider = itemView.findViewById(R.id.offer_text_view);

            mStitchLabel = (ImageView) itemView.findViewById(R.id.stitchedLabel);
            mSemiStitchLabel = (ImageView) itemView.findViewById(R.id.semiStitchLabel);
            mUnStitchLabel = (ImageView) itemView.findViewById(R.id.unStitchedLabel);
            mTopOnly = (ImageView) itemView.findViewById(R.id.topOnly);
            mReadyToShip = (ImageView) itemView.findViewById(R.id.readyToShipImageViewPDP);
            mRtsConditionalMsg = (TextView) itemView.findViewById(R.id.rts_conditional_msg);
            mSpecLL = (LinearLayout) itemView.findViewById(R.id.specLL);
            mCompleteTheLook = (RelativeLayout) itemView.findViewById(R.id.completeLookRL);
            mAddCompleteLookLL = (LinearLayout) itemView.findViewById(R.id.addCompleteLookLL);
            mTvColorText = (TextView) itemView.findViewById(R.id.tvColorText);
            mSiblingList = (RecyclerView) itemView.findViewById(R.id.rvColorList);
                // Checks COD availability when the keyboard action is pressed on the pin code field
                mTxtCheckCod.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // The keyboard is hidden before the COD check runs, so it is already down
                        // whatever checkForCOD does next.
                        Utils.hideSoftKeyboard(mContext, v);
                        checkForCOD();
                        // Focus is cleared from the result text, the input and their container, so
                        // no field in the COD block keeps focus after the check.
                        mTxtAvailable.clearFocus();
                        mTxtCheckCod.clearFocus();
                        mCheckCodLinearLayout.clearFocus();
                        // Returning false leaves the action unconsumed, so the system's default
                        // handling for the IME action still runs after this listener.
                        return false;
                    }
                });
        }
    }

    /**
     * Single-method callback, so it can be supplied as a lambda.
     */
    public interface CustomAnimationCallback {
        void performAnimation();
    }

    /**
     * Listener for the main(product detail) page
     */
    public interface ProductDetailListener {

        void toggleWishListButton(boolean flag);

        void showWishListToast(String msg);

        void setProductSizeSelected(boolean flag);

        /**
         * Carries the product id, the variant id, the addon option type and the position together
         * in one call.
         */
        void onShowDialog(long productId, long variantId, AddonOptionType addonOptionType, int position);

        void loadSimilarProducts();

        void onTimerEnds();

        void onDesignerNameClicked(String designerId);

        void onSimilarProductClicked(Design design);

        void onCustomStitchingPlusSizeButtonClicked(Boolean customSize);

        void onPlusSizeButtonClicked(Boolean customSize);

        /**
         * The product is passed along with the rating, so the receiver needs no other reference to
         * the current product.
         */
        void onRatingContainerClicked(final ProductDetail mProduct, float ratingInInt);

        void onVariantSelected(Variant variant);

        void onVariantSizeChartClicked(VariantSizeChart variantSizeChartData);

        void onSizeChartClicked(AddonTypeValue addonTypeValue);

        void onHeightChanged();

        void onStitchingInfoClicked();

        /**
         * Reports the checked state together with its position and the AddonTypeValue it belongs
         * to.
         */
        void onCanCanClicked(boolean isChecked, int position, AddonTypeValue addonTypeValue);

        /**
         * Gets the addons as a map of String keys to String values.
         */
        void addAddonToCart(HashMap<String, String> addonsIdAndValue);

        void showSnackbar(String message);

        void showLoginDialog();

        /**
         * Takes the selected line ids as a list of strings in one call rather than one call per
         * id.
         */
        void addCanCanToLineItem(List<String> canCanLineIds);

        void onSiblingItemClick(SiblingDesigns siblingDesigns);

        void writeSyneraContacts();
    }
}
