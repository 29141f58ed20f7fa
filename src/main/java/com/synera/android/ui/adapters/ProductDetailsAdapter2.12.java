package com.synera.android.ui.adapters;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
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
import com.google.android.material.tabs.TabLayout;
import com.synera.android.R;
import com.synera.android.Utils.Utils;
import com.synera.android.async.CodAsync;
import com.synera.android.async.GetProductDetailTabAsync;
import com.synera.android.async.UserProfile.ModifyWishlistAsync;
import com.synera.android.models.Recents.Design;
import com.synera.android.models.productDetail.AddonOptionType;
import com.synera.android.models.productDetail.AddonTypeValue;
import com.synera.android.models.productDetail.ProductDetail;
import com.synera.android.models.productDetail.Variant;
import com.synera.android.models.productDetail.VariantSizeChart;
import com.synera.android.ui.fragments.AddonProductVariantDialogFragment;
import com.synera.android.ui.widgets.MaterialProgressBar;
import com.zanlabs.widget.infiniteviewpager.InfiniteViewPager;
import java.util.HashMap;
import java.util.List;

/**
 * The adapter is itself the callback target for tab loading, COD checks, ripple completion,
 * wishlist changes and addon variant selection, so those results can reach the view fields it
 * holds.
 */
public class ProductDetailsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GetProductDetailTabAsync.ProductDetailsTabLoader, CodAsync.CodLoader, RippleView.OnRippleCompleteListener, ModifyWishlistAsync.ModifyWishlistLoader, AddonProductVariantDialogFragment.addonProdctVariantToLineItem {

    /**
     * Final and set once; the holder's editor listener uses it to hide the keyboard.
     */
    private final Context mContext;

    /**
     * Like the other view fields, these are null until a ProductDetailHolder is constructed, and
     * they point into that holder's item view.
     */
    private RippleView mAddToCartRippleView;
    private RippleView mBuyNowRippleView;
    private RippleView mQuickCodRippleView;
    private ImageView left_arrow, right_arrow;
    private ViewFlipper simpleViewFlipper;
    private LinearLayout li6;
    RelativeLayout re7;



    private WebView webView;

    private ImageView imagshare;
    private ImageView img4;
    private LinearLayout mScrollLL;
    private TextView mTxtAvailable;
    private ImageView mStarImageView;
    private TextView mBasedOnText;

    private TextView mProductSizeTextView;
    private View mOfferTextDivider;
    private TextView mRtsConditionalMsg;
    private ImageView mTopOnly;

    /**
     * Non-static inner class whose constructor writes straight into the adapter's fields instead
     * of keeping its own references. Each new holder overwrites the previous holder's references,
     * so the adapter only ever reaches the views of the most recently created holder.
     */
    public class ProductDetailHolder extends RecyclerView.ViewHolder {
        ProductDetailHolder(View itemView) {
            super(itemView);

            // Every id looked up here must exist in the item layout. Views used right after lookup
            // (wishlistTextView, txtAvailable, progressWheel, horizontalScrollView, txtCheckCod)
            // throw NullPointerException if missing.
            mProductOfferTextView = (TextView) itemView.findViewById(R.id.productOfferTextView);
            mOfferInfoImageView = (ImageView) itemView.findViewById(R.id.offerInfoImageView);
            mCheckCodLinearLayout = (LinearLayout) itemView.findViewById(R.id.pincodeLL);
            mWishlistToggleButton = (ToggleButton) itemView.findViewById(R.id.wishlistIcon);
            mWishlistToggleButton2 = (ToggleButton)itemView.findViewById(R.id.img8);
            mWishListTextView = (TextView) itemView.findViewById(R.id.wishlistTextView);
            // Starts hidden whatever the layout says; it has to be made visible explicitly.
            mWishListTextView.setVisibility(View.GONE);
            mScrollLL = (LinearLayout) itemView.findViewById(R.id.scroll_ll);
            mRatingContainerRippleView = (RippleView) itemView.findViewById(R.id.rating_ripple_container);

            RelativeLayout designerRL = (RelativeLayout) itemView.findViewById(R.id.designerRL);

            mDesignerRatingContainer = (RelativeLayout) itemView.findViewById(R.id.designerRatingContainer);
            mDesignerReviewCount = (TextView) itemView.findViewById(R.id.designerReviewCount);
            mOrderOnWhatsAppRippleContainer = (RippleView) itemView.findViewById(R.id.orderOnWhatsappRippleContainer);
            mQuickCodOrderButtonRippleView=(RippleView)itemView.findViewById(R.id.quickCodOrderButtonRippleView);

            mProductName = (TextView) itemView.findViewById(R.id.productNameTextView);
            mDesignerRatingTextView = (TextView) itemView.findViewById(R.id.designerRating);
            mDesigerName = (TextView) itemView.findViewById(R.id.designerNameTextView);
            mCheckCodRippleView = (RippleView) itemView.findViewById(R.id.check_cod_ripple_view);

            mainSelectSizeLayout = (RelativeLayout) itemView.findViewById(R.id.main_select_sizeLinearLayout);

            mProductPrice = (TextView) itemView.findViewById(R.id.priceTextView);
            mProductOriginalPrice = (TextView) itemView.findViewById(R.id.originalPriceTextView);
            mProductDiscountRate = (TextView) itemView.findViewById(R.id.priceDiscountTextView);
            mVariantPriceMessage = (TextView) itemView.findViewById(R.id.variantPriceMessage);
            mNewPriceIndicator = (LinearLayout) itemView.findViewById(R.id.newPriceIndicator);
            mShippingChargesInfoTextView = (TextView) itemView.findViewById(R.id.shippingChargesInfoTextView);
            mTxtCheckCod = (EditText) itemView.findViewById(R.id.txtCheckCod);
            mTxtAvailable = (TextView) itemView.findViewById(R.id.txtAvailable);
            // Also hidden from construction, regardless of the layout's own visibility.
            mTxtAvailable.setVisibility(View.GONE);

            mProgressWheelCod = (RelativeLayout) itemView.findViewById(R.id.progressWheelCod);
            mSizeLinearLayout = (LinearLayout) itemView.findViewById(R.id.select_sizeLinearLayout);
            mHorizontalCircleLayout = (LinearLayout) itemView.findViewById(R.id.horizentol_main_layout);
            mProductSizeTextView = (TextView) itemView.findViewById(R.id.sizeTextView);
            addonHeaderLayout = (LinearLayout) itemView.findViewById(R.id.stitching_header);
            mInfoLink = (TextView) itemView.findViewById(R.id.info_link);
            addonLinearLayout = (LinearLayout) itemView.findViewById(R.id.main_addon_layout);
            addonProdTime = (TextView) itemView.findViewById(R.id.addon_prod_time);
            addonTotalPrice = (TextView) itemView.findViewById(R.id.addon_total_price);

            TabLayout tabsLayout = (TabLayout) itemView.findViewById(R.id.tabs);

            RelativeLayout connectionContainer = (RelativeLayout) itemView.findViewById(R.id.connectionContainer);
            LinearLayout progressWheelLayout = (LinearLayout) itemView.findViewById(R.id.progressWheelLL);

            mProgressWheel = (MaterialProgressBar) itemView.findViewById(R.id.progressWheel);
            // The wheel colour is applied in code on every holder creation, not taken from the
            // layout.
            mProgressWheel.setColorSchemeResources(R.color.progress_wheel_color);

            mProductImageViewPager = (InfiniteViewPager) itemView.findViewById(R.id.productImageViewPager);

            mInfiniteCirclePageIndicator = (LinearLayout) itemView.findViewById(R.id.indicator);

            webView=(WebView) itemView.findViewById(R.id.webview11);


            simpleViewFlipper = (ViewFlipper)itemView.findViewById(R.id.simpleViewFlipper);

            img4=(ImageView)itemView.findViewById(R.id.img4);
            li6=(LinearLayout)itemView.findViewById(R.id.li6);
            re7=(RelativeLayout)itemView.findViewById(R.id.re7);


            imagshare=(ImageView)itemView.findViewById(R.id.share1);

            left_arrow = (ImageView) itemView.findViewById(R.id.left_arrow);
            right_arrow = (ImageView) itemView.findViewById(R.id.right_arrow);
            mRatingBar = (RatingBar) itemView.findViewById(R.id.product_rating);
            mRatingStats = (TextView) itemView.findViewById(R.id.rating_stats);
            mVariantSizeChart = (TextView) itemView.findViewById(R.id.size_chart);
            mHorizontalScrollView = (HorizontalScrollView) itemView.findViewById(R.id.horizontalScrollView);

            // The scroll bar is switched off in code, which overrides any layout attribute.
            mHorizontalScrollView.setHorizontalScrollBarEnabled(false);

            mTabsRLL = (RelativeLayout) itemView.findViewById(R.id.tabsRL);

            mDesignerNameRippleContainer = (RippleView) itemView.findViewById(R.id.designerNameRippleContainer);
            RelativeLayout optionButtonsLayout = (RelativeLayout) itemView.findViewById(R.id.optionButtonsRL);
            mAddToCartRippleView = (RippleView) itemView.findViewById(R.id.addToCartRippleView);
            mBuyNowRippleView = (RippleView) itemView.findViewById(R.id.buyNowRippleView);
            mQuickCodRippleView = (RippleView) itemView.findViewById(R.id.quickCodRippleView);
            mOutOfStockButton = (Button) itemView.findViewById(R.id.outOfStockButton);

            mCountDownTimerTextView=(TextView)itemView.findViewById(R.id.countDownTimerTextView);
            mCountDownTimerTextViewCounter=(TextView)itemView.findViewById(R.id.countDownTimerTextViewCounter);
            mEstimatedDeliveryDate=(TextView)itemView.findViewById(R.id.estimatedDeliveryDate);


            mOffersRL = (RelativeLayout) itemView.findViewById(R.id.offersRL);

            RelativeLayout availableOffersLayout = (RelativeLayout) itemView.findViewById(R.id.availableOffersRL);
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
            final TextView moreReviewsView = (TextView) itemView.findViewById(R.id.more_reviews);


            mOfferMessage = (TextView) itemView.findViewById(R.id.available_offer_text);
            mOfferTextDivider = (View) itemView.findViewById(R.id.offer_text_view);


            mStitchLabel = (ImageView) itemView.findViewById(R.id.stitchedLabel);
            mSemiStitchLabel = (ImageView) itemView.findViewById(R.id.semiStitchLabel);
            mUnStitchLabel = (ImageView) itemView.findViewById(R.id.unStitchedLabel);
            mTopOnly = (ImageView) itemView.findViewById(R.id.topOnly);
            mReadyToShip = (ImageView) itemView.findViewById(R.id.readyToShipImageViewPDP);
            mRtsConditionalMsg = (TextView) itemView.findViewById(R.id.rts_conditional_msg);


            mSpecLL = (LinearLayout) itemView.findViewById(R.id.specLL);

            mCompleteTheLook = (RelativeLayout)itemView.findViewById(R.id.completeLookRL);
            mAddCompleteLookLL = (LinearLayout) itemView.findViewById(R.id.addCompleteLookLL);


            // actionId is not checked, so any editor action (done, go, a hardware Enter) triggers
            // the COD check.
            mTxtCheckCod.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                // The event argument is ignored. This matters because it is null when the call
                // comes from an IME action rather than a key press.
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Keyboard action on the pincode field: hide the keyboard and check COD availability
                    Utils.hideSoftKeyboard(mContext, v);
                    checkForCOD();
                    // Returning false leaves the action unconsumed, so the EditText still runs its
                    // default handling after the check.
                    return false;
                }
            });

        }
    }
    /**
     * Filled only by ProductDetailHolder's constructor and null before the first holder exists.
     */
    private TextView addonTotalPrice;
    private TextView addonProdTime;
    private LinearLayout addonHeaderLayout;
    private LinearLayout addonLinearLayout;
    private TextView mInfoLink;
    private ToggleButton mWishlistToggleButton,mWishlistToggleButton2;
    private TextView mWishListTextView;
    //Quick COD Variables
    private LinearLayout mCheckCodLinearLayout;
    private TextView mProductPrice;
    private EditText mTxtCheckCod;
    private RelativeLayout mProgressWheelCod;
    private RippleView mCheckCodRippleView;
    private RippleView mQuickCodOrderButtonRippleView;
    private RippleView mOrderOnWhatsAppRippleContainer;
    private TextView mCountDownTimerTextView;
    private TextView mCountDownTimerTextViewCounter;
    private TextView mEstimatedDeliveryDate;
    private RelativeLayout mainSelectSizeLayout;


    /**
     * Single hook a caller implements so the adapter can ask it to run an animation.
     */
    public interface CustomAnimationCallback {
        void performAnimation();
    }

    /**
     * Host-side callbacks for actions raised from the product detail item: size charts, addons,
     * variants, wishlist login, ratings, the designer link and the timer.
     */
    public interface ProductDetailListener {
        void onSizeChartClicked(AddonTypeValue image);

        void onVariantSizeChartClicked(VariantSizeChart snapshot);

        void onStitchingInfoClicked();

        void addAddonToCart(HashMap<String, String> additionalOptions);

        void onSimilarProductClicked(Design design);

        void loadSimilarProducts();

        void setProductSizeSelected(boolean isSet);

        /**
         * Product and variant ids are passed as long, and the quantity as int, together with the
         * addon option type the dialog is for.
         */
        void onShowDialog(long productId, long abstractVariant, AddonOptionType addonOptionType, int quantity);

        void onHeightChanged();

        void onVariantSelected(Variant variant);

        void forproductdetailupdate(ProductDetail productDetail);

        void onPlusSizeButtonClicked(Boolean buttonStatus);

        void onCustomStitchingPlusSizeButtonClicked(Boolean buttonStatus);

        void showLoginDialog();

        void showSnackbar(String message);

        void writeSyneraContacts();

        /**
         * The rating is passed as a float next to the product so the host need not recompute it.
         */
        void onRatingContainerClicked(ProductDetail productDetail, float mProductRatingFloat);

        void onDesignerNameClicked(String designerName);

        void onTimerEnds();

        /**
         * checked carries the new toggle state, so the same call serves both selecting and
         * clearing a can-can option.
         */
        void onCanCanClicked(boolean checked, int canId, AddonTypeValue addonTypeValue);

        void addCanCanToLineItem(List<String> selectedCanCanIdList);
    }
    /**
     * Also assigned by the holder constructor; the same last-holder-wins rule applies to every
     * field below.
     */
    private RelativeLayout mRatingsRL;
    private RelativeLayout mTabsRLL;
    private TextView mDesignerReviewCount;
    private RippleView mDesignerNameRippleContainer;
    private TextView mProductOfferTextView;
    private ImageView mOfferInfoImageView;
    private TextView mProductOriginalPrice;
    private TextView mProductDiscountRate;
    private LinearLayout mNewPriceIndicator;
    private TextView mVariantPriceMessage;
    private TextView mShippingChargesInfoTextView;
    private TextView mDesignerRatingTextView;
    private MaterialProgressBar mProgressWheel;
    private LinearLayout mSizeLinearLayout;
    private LinearLayout mHorizontalCircleLayout;
    private RippleView mRatingContainerRippleView;
    private RelativeLayout mDesignerRatingContainer;
    private LinearLayout mInfiniteCirclePageIndicator;

    private InfiniteViewPager mProductImageViewPager;
    private TextView mProductName;
    private TextView mDesigerName;
    private HorizontalScrollView mHorizontalScrollView;
    private TextView mVariantSizeChart;
    private ImageView mStitchLabel;
    private ImageView mSemiStitchLabel;
    private ImageView mUnStitchLabel;
    //Ratings
    private RatingBar mRatingBar;
    private TextView mRatingStats;
    private TextView mProductRating;
    private LinearLayout mProductRatingContainer;
    private TextView mReviewOpinion;
    private RelativeLayout mReviewsContainer;
    private LinearLayout mReviewsLL;
    //Available Offers
    private TextView mOfferMessage;
    private RelativeLayout mOffersRL;
    private LinearLayout mOffersLL;
    private LinearLayout mTncLL;
    private LinearLayout mSpecLL;
    private Button mOutOfStockButton;
    private ImageView mReadyToShip;
    private RelativeLayout mCompleteTheLook;
    private LinearLayout mAddCompleteLookLL;

}
