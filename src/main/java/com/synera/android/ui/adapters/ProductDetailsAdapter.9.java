package com.synera.android.ui.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.Utils.AnimationUtil;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.StringUtils;
import com.synera.android.Utils.Utils;
import com.synera.android.async.CodAsync;
import com.synera.android.async.GetProductDetailTabAsync;
import com.synera.android.async.UserProfile.ModifyWishlistAsync;
import com.synera.android.interfaces.BuyNowAddToCartDisplayListener;
import com.synera.android.interfaces.WishlistStateListener;
import com.synera.android.managers.EventManager;
import com.synera.android.models.Recents.Design;
import com.synera.android.models.SimilarProducts;
import com.synera.android.models.cart.ImpMessage;
import com.synera.android.models.productDetail.AddonProduct;
import com.synera.android.models.productDetail.Image;
import com.synera.android.models.productDetail.ProductDetail;
import com.synera.android.models.productDetail.Property;
import com.synera.android.models.productDetail.TabDetails;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.activities.ProductDetailActivity;
import com.synera.android.ui.fragments.AddonProductVariantDialogFragment;
import com.synera.android.ui.fragments.ProductDetailWithSimilarProductsFragment;
import com.synera.android.ui.widgets.MaterialProgressBar;
import com.zanlabs.widget.infiniteviewpager.InfiniteViewPager;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adapter for the product detail screen. Row views are stored in adapter fields rather than in the
 * holders, so each field points at whichever row was most recently created or bound.
 */
public class ProductDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        GetProductDetailTabAsync.ProductDetailsTabLoader,
        CodAsync.CodLoader, RippleView.OnRippleCompleteListener, ModifyWishlistAsync.ModifyWishlistLoader,
        WishlistStateListener, AddonProductVariantDialogFragment.addonProdctVariantToLineItem {
    private static final String TAG;
    private final ProductDetailWithSimilarProductsFragment mFragment;
    private final ProductDetailListener mProductDetailListener;
    private final ProductDetail mProductDetail;
    private final Context mContext;
    private final BuyNowAddToCartDisplayListener mBuyNowAddToCartDisplayListener;
    FirebaseCrashlytics crashlytics;
    private SimpleExoPlayer simpleExoPlayer;
    private final FirebaseRemoteConfig mFirebaseRemoteConfig;

    private String size;
    private String strSymbol;

    /**
     * Constructing this holder overwrites the shared ll5 field. Binding code that hides ll5 acts
     * on the most recently created header.
     */
    private class SimilarProductHeader extends RecyclerView.ViewHolder {
        SimilarProductHeader(View view) {
            super(view);
            ll5 = (LinearLayout) view.findViewById(R.id.LL5);
        }
    }

    /**
     * Each new progress row overwrites the shared progress, retry and no-internet fields. Later
     * visibility changes reach only the newest row.
     */
    private class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressViewHolder(View view) {
            super(view);
            progressWheelBottomLL = (LinearLayout) view.findViewById(R.id.progressWheelLL);
            progressWheelBottom = (MaterialProgressBar) view.findViewById(R.id.progressWheel);
            progressWheelBottom.setColorSchemeResources(R.color.progress_wheel_color);
            noInternetBottomLL = (LinearLayout) view.findViewById(R.id.noInternetLL);
            retryButtonRippleView = (RippleView) view.findViewById(R.id.retry_button_ripple_container);
        }
    }

    private final SharedPreferencesManager mAppSharedPrefs;

    private boolean mSimilarProductsEmpty = false;
    private final AnimationSet mAnimationSet;

    private Boolean mDisplayNewRatings = true;
    private boolean mDisplayRatings = true;
    private boolean mProductLoaded = false;

    private LinearLayout mAddCompleteLookLL;
    private RelativeLayout mCompleteTheLook;


    private RippleView retryButtonRippleView;
    private ArrayList<Image> mImages;
    private InfiniteViewPager mProductImageViewPager;
    private TextView mProductName;
    private TextView mProductPrice;
    private boolean priceNull = false;
    private TextView mProductOriginalPrice;
    private TextView mProductDiscountRate;
    private RelativeLayout mainSelectSizeLayout;
    private ToggleButton mWishlistToggleButton;
    private RippleView mAddToCartRippleView;
    private RippleView mBuyNowRippleView;
    private RelativeLayout mDesignerRatingContainer;
    private TextView mDesigerName;
    private ImageView imgShareProductDetail;
    private RippleView mDesignerNameRippleContainer;
    private TextView mTxtAvailable;

    private ImageView left_arrow, right_arrow;

    private TextView mInclusiveTax;
    private ImageView mStitchLabel;
    private ImageView mSemiStitchLabel;
    private ImageView mUnStitchLabel;
    private EditText mTxtCheckCod;
    private TextView mDesignerRatingTextView;
    private TextView mDesignerReviewCount;
    private TextView mWishListTextView;
    private LinearLayout noInternetBottomLL;
    private TabDetails mTabDetail;
    private RelativeLayout mTabsRLL;
    private View view6;
    private LinearLayout ll5;
    private SimilarProducts mSimilarProductsList;
    private ImageView mute;
    private ImageView unmute;
    private TextView mOfferMessage;
    private View mOfferTextDivider;
    private ImageView mOfferInfoImageView;
    private TextView mMRPText;
    private TextView mVariantSizeChart;
    private TextView mVariantPriceMessage;
    private TextView mCountDownTimerTextViewCounter;
    private RatingBar mRatingBar;

    Button btnCheckCod;
    private RippleView mCheckCodRippleView;
    private RelativeLayout mCheckCodLinearLayout;
    private RippleView mRatingContainerRippleView;
    private LinearLayout progressWheelBottomLL;
    private MaterialProgressBar progressWheelBottom;
    private RippleView mQuickCodRippleView;
    private RippleView mQuickCodOrderButtonRippleView;
    private int mCurrentItemIndex = 0;

    private String mTnCString = "";
    private TextView mShippingChargesInfoTextView;
    private LinearLayout LL7;


    /**
     * Binds every row type. The product section runs once per adapter. The stitch labels,
     * complete-the-look and share button run on every bind, whatever the holder type.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Runs on every bind, including similar-product rows, so the buy-now view stays hidden
        // after any rebind.
        mBuyNowRippleView.setVisibility(View.GONE);
        Logger.d(TAG, "onBindViewHolder");
        // The mProductLoaded guard keeps a rebind from registering listeners again and from
        // appending the terms text a second time.
        if (holder instanceof ProductDetailHolder && !mProductLoaded) {
            Logger.d(TAG, "onBindViewHolder ProductDetailHolder");
            mProductLoaded = true;
            final ProductDetailHolder newHolder = (ProductDetailHolder) holder;

            viewCheckCodLayout();
            initOrderOnWhatsappRippleContainer();
            showProductImages(mProductDetail.getImages(), newHolder);
            showSiblingDesign(mProductDetail.getSiblingDesigns(), newHolder);

            // This symbol is reused for every price text below and is passed on to the addon
            // section.
            strSymbol = Utils.getCurrencySymbol(mProductDetail.getHexSymbol(), mProductDetail.getStrCurrencySymbol(), mProductDetail.getSymbol());

            mProductName.setText(mProductDetail.getTitle());


            // MRP text is hidden only when a country code is stored and it is not IN. A null code
            // leaves it visible.
            if (mAppSharedPrefs.getCountryCodeNew() != null && !mAppSharedPrefs.getCountryCodeNew().equalsIgnoreCase("IN")) {
                mMRPText.setVisibility(View.GONE);
            }

            // The offer block needs an offer with a non-empty message and at least one terms
            // entry.
            if (null != mProductDetail.getProductOffer() && null != mProductDetail.getProductOffer().getMsg() && !mProductDetail.getProductOffer().getMsg().equals("") &&
                    null != mProductDetail.getProductOffer().getTnc() && mProductDetail.getProductOffer().getTnc().length > 0) {
                mOfferInfoImageView.setVisibility(View.GONE);
                for (String tnc : mProductDetail.getProductOffer().getTnc()) {
                    // For terms {"A", "B"} this builds "•  A\n\n•  B\n\n". The trim below removes
                    // the trailing blank lines.
                    mTnCString = mTnCString + "\u2022  " + tnc + "\n\n";
                }
                mTnCString = mTnCString.trim();
                mOfferInfoImageView.setOnClickListener(view -> onOfferInfoClick(view));
            }

            left_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops at the first image and does not wrap backwards.
                    if (mCurrentItemIndex > 0) {
                        mCurrentItemIndex--;
                        mProductImageViewPager.setCurrentItem(mCurrentItemIndex);
                    }
                }
            });

            right_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Wraps forward. With 3 images at index 2, the index becomes 3, equals the
                    // size, and resets to 0.
                    if (mCurrentItemIndex < mImages.size()) {
                        mCurrentItemIndex++;
                        mProductImageViewPager.setCurrentItem(mCurrentItemIndex);
                        if (mCurrentItemIndex == mImages.size()) {
                            mCurrentItemIndex = 0;
                            mProductImageViewPager.setCurrentItem(mCurrentItemIndex);
                        }
                    }
                }
            });
            mute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mute.setVisibility(View.GONE);
                    unmute.setVisibility(View.VISIBLE);
                    simpleExoPlayer.setVolume(0f);

                }
            });
            unmute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unmute.setVisibility(View.GONE);
                    mute.setVisibility(View.VISIBLE);
                    simpleExoPlayer.setVolume(90f);

                }
            });
            if (mProductDetail.getPrice() != null) {
                priceNull = false;

                // If price differs from discount price, the item is shown as discounted, with the
                // original price struck through.
                if (!mProductDetail.getPrice().equals(mProductDetail.getDiscountPrice())) {
                    // For hex symbol 20B9, prices are shown as whole numbers and the inclusive-tax
                    // note appears. intValue truncates, so 1499.75 shows as 1499. Other symbols
                    // print the full value.
                    if (mProductDetail.getHexSymbol().equalsIgnoreCase("20B9")) {
                        mProductPrice.setText(strSymbol.concat(String.valueOf(mProductDetail.getDiscountPrice().intValue())));
                        mProductDiscountRate.setText("".concat("(" + mProductDetail.getDiscountPercent() + "% OFF)"));
                        mProductOriginalPrice.setText(strSymbol.concat(String.valueOf(mProductDetail.getPrice().intValue())));
                        mInclusiveTax.setVisibility(View.VISIBLE);
                    } else {
                        mProductPrice.setText(strSymbol.concat(String.valueOf(mProductDetail.getDiscountPrice())));
                        mProductDiscountRate.setText("".concat("(" + mProductDetail.getDiscountPercent() + "% OFF)"));
                        mProductOriginalPrice.setText(strSymbol.concat(String.valueOf(mProductDetail.getPrice())));
                        mInclusiveTax.setVisibility(View.GONE);
                    }
                    // The strike-through flag is ORed in and never cleared here. This stays
                    // correct only because this block runs once.
                    mProductOriginalPrice.setPaintFlags(mProductOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                } else {
                    if (mProductDetail.getHexSymbol().equalsIgnoreCase("20B9")) {
                        mInclusiveTax.setVisibility(View.VISIBLE);
                        mProductPrice.setText(strSymbol.concat(String.valueOf(mProductDetail.getPrice().intValue())));
                    } else {
                        mInclusiveTax.setVisibility(View.GONE);
                        mProductPrice.setText(strSymbol.concat(String.valueOf(mProductDetail.getPrice())));
                    }
                    mProductOriginalPrice.setText("");
                }
            } else {
                // A missing price is logged with both ids. The price shows "Error" and priceNull
                // records the state.
                EventManager.log("Price null " + mProductDetail.getId());
                crashlytics.log(TAG + " Price Null\n" + mFragment.getProductDetailId() + mProductDetail.getId());
                priceNull = true;
                mProductPrice.setText("Error");
                mProductOriginalPrice.setText("");
            }
            ImpMessage priceMessage = mProductDetail.getPriceMessage();
            if (priceMessage != null && !StringUtils.isBlank(priceMessage.getMsgText())) {
                mVariantPriceMessage.setVisibility(View.VISIBLE);
                mVariantPriceMessage.setText(priceMessage.getMsgText());
                // Fallback colour, used when the message has no colour of its own.
                String textHexCode = "#FF773E";
                if (!StringUtils.isBlank(priceMessage.getMsgColor())) {
                    textHexCode = priceMessage.getMsgColor();
                }
                // Color.parseColor throws IllegalArgumentException on a malformed colour string,
                // so msgColor must be a valid colour.
                mVariantPriceMessage.setTextColor(Color.parseColor(textHexCode));
            } else {
                mVariantPriceMessage.setVisibility(View.GONE);
            }

            // The cast requires mContext to be an Activity. Any other Context throws
            // ClassCastException here.
            Activity activity = (Activity) mContext;
            // runOnUiThread runs the timer start at once when called on the UI thread, which is
            // where binding happens.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    startTimer(mProductDetail);
                }
            });


            // Product variations
            if (mProductDetail.getVariants().size() != 0 && mProductDetail.getState().trim().equalsIgnoreCase("in_stock")) {


                // Size selection appears only for in-stock products that have variants. getState
                // must be non-null. Resetting first keeps earlier fade-ins from piling up in the
                // set.
                mAnimationSet.reset();
                mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mainSelectSizeLayout));
                showProductSizeInfo(mProductDetail.getVariants(), newHolder, 0);

            } else {
                mainSelectSizeLayout.setVisibility(View.GONE);

                view6.setVisibility(View.GONE);
            }


            // The promotion text is shown unless it equals "Deal is live now", ignoring case.
            // getPromotionMessage must be non-null.
            if (!mAppSharedPrefs.getPromotionMessage().equalsIgnoreCase("Deal is live now")) {

                mOfferMessage.setVisibility(View.VISIBLE);
                mOfferTextDivider.setVisibility(View.VISIBLE);

                mOfferMessage.setText(mAppSharedPrefs.getPromotionMessage());

            }
            showProductOffers();

            if (mProductDetail.getReadyToShip() != null) {
                showReadyToship(mProductDetail.getReadyToShip());
            }

            showEstimatedDeliveryDays(mProductDetail.getEstimatedDeliveryDaysCount());
            initRatingsContainer();
            initReviewsContainer();

            // At most one rating style is shown. Both stay hidden when mDisplayRatings is false.
            setDisplayNewRating(mDisplayRatings && mDisplayNewRatings);
            setDisplayOldRating(mDisplayRatings && !mDisplayNewRatings);
            // The listener's button and the local toggle are set together, so both reflect whether
            // a wishlist id exists.
            if (mProductDetail.getWishlistId() != null) {
                mProductDetailListener.toggleWishListButton(true);
                mWishlistToggleButton.setChecked(true);
            } else {
                mProductDetailListener.toggleWishListButton(false);
                mWishlistToggleButton.setChecked(false);
            }

            if (mProductDetail.getWishlistCount() != null) {
                mWishListTextView.setText("(" + mProductDetail.getWishlistCount() + ")");
                setWishlistCountLayoutParams();
            }
            Logger.d(TAG, "Calling product details getAddonTypes()");

            newAddonTypes(mProductDetail.getAddonTypes(), newHolder, strSymbol);


            if (mProductDetail.getDesigner().getName() != null) {
                // "Sold by: " is 9 characters, so both spans start at 9 and cover only the name.
                // For "Sold by: XYZ" the spans run from 9 to 12. getDesigner must be non-null.
                SpannableString content = new SpannableString("Sold by: " + mProductDetail.getDesigner().getName().trim());
                content.setSpan(new UnderlineSpan(), 9, content.length(), 0);
                content.setSpan(new StyleSpan(Typeface.BOLD), 9, content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                mDesigerName.setText(content);
            }

            if (mProductDetail.getShippingChargesInfo() != null) {
                mShippingChargesInfoTextView.setText(mProductDetail.getShippingChargesInfo());
            } else {
                mShippingChargesInfoTextView.setVisibility(View.GONE);
            }

            // In the designer app the designer name is not clickable.
            if (!Utils.isDesignerApp(mContext)) {
                mDesignerNameRippleContainer.setOnRippleCompleteListener(this);
            }
            if (mProductDetail.getVariantSizeChart() != null) {
                mVariantSizeChart.setVisibility(View.VISIBLE);
            } else {
                mVariantSizeChart.setVisibility(View.GONE);
            }
            mAddToCartRippleView.setOnRippleCompleteListener(this);
            mBuyNowRippleView.setOnRippleCompleteListener(this);

            mQuickCodRippleView.setOnRippleCompleteListener(this);
            mQuickCodOrderButtonRippleView.setOnRippleCompleteListener(this);

            SpannableString spannable = new SpannableString(mContext.getResources().getString(R.string.size_chart));
            spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), 0);

            mVariantSizeChart.setText(spannable);
            mVariantSizeChart.setTextColor(mContext.getResources().getColor(R.color.sort_color));


            mVariantSizeChart.setOnClickListener(view -> onSizeChartClick(view));
            String get_pin = mAppSharedPrefs.getPincode();
            // Returning false lets the touch continue to child views. Only ACTION_DOWN dismisses
            // the keyboard and clears focus.
            LL7.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        Utils.hideSoftKeyboard(mContext, mTxtCheckCod);
                        mTxtAvailable.clearFocus();
                        mTxtCheckCod.clearFocus();
                        mCheckCodLinearLayout.clearFocus();
                        mCountDownTimerTextViewCounter.clearFocus();

                    }
                    return false;
                }
            });

            // A saved pincode prefills the COD field. The button text is the same in both
            // branches.
            if (get_pin != null && !get_pin.equalsIgnoreCase("")) {
                mTxtCheckCod.setText(get_pin);
                btnCheckCod.setText("Check");
            } else {
                btnCheckCod.setText("Check");
            }

            // Quick COD needs the remote flag, the stored preference and hex symbol 20B9. The
            // sticky flag picks which of the two views shows. At most one is ever visible.
            if (mFirebaseRemoteConfig.getBoolean(EventManager.QUICK_COD) && mAppSharedPrefs.getQuickCodEnabled() && mProductDetail.getHexSymbol().equalsIgnoreCase("20B9")) {
                if (mFirebaseRemoteConfig.getBoolean(EventManager.STICKY_BUTTON)) {
                    mQuickCodRippleView.setVisibility(View.VISIBLE);
                    mQuickCodOrderButtonRippleView.setVisibility(View.GONE);
                } else {
                    mQuickCodOrderButtonRippleView.setVisibility(View.VISIBLE);
                    mQuickCodRippleView.setVisibility(View.GONE);
                }
            } else {
                mQuickCodRippleView.setVisibility(View.GONE);
                mQuickCodOrderButtonRippleView.setVisibility(View.GONE);
            }

            if (mProductDetail.getDesignerRating() != null && mFirebaseRemoteConfig.getBoolean(Utils.getFirebaseRemoteConfigKey("display_designer_rating"))) {
                // Locale.US guarantees a '.' separator so Float.parseFloat can read the result
                // back. "#.0" gives 4.26 → "4.3" and 0.4 → ".4". DecimalFormat rounds half-even by
                // default, so 4.25 → "4.2".
                DecimalFormat df = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));
                String ratingString = df.format(mProductDetail.getDesignerRating());
                Float rating = Float.parseFloat(ratingString);
                mDesignerRatingTextView.setText(ratingString);

                if (mProductDetail.getDesigner().getPositiveReviews() != null && !mProductDetail.getDesigner().getPositiveReviews().equalsIgnoreCase("")) {
                    mDesignerReviewCount.setVisibility(View.VISIBLE);
                    mDesignerReviewCount.setText(mProductDetail.getDesigner().getPositiveReviews());
                } else {
                    mDesignerReviewCount.setVisibility(View.GONE);
                }

                Drawable background1 = mDesignerRatingContainer.getBackground();
                // Colour is chosen by the truncated rating, so 3.9 is coloured as 3.
                if (rating.intValue() == 1) {
                    background1.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_1), PorterDuff.Mode.SRC_ATOP));
                } else if (rating.intValue() == 2) {
                    background1.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_2), PorterDuff.Mode.SRC_ATOP));
                } else if (rating.intValue() == 3) {
                    background1.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_3), PorterDuff.Mode.SRC_ATOP));
                } else if (rating.intValue() == 4) {
                    background1.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_4), PorterDuff.Mode.SRC_ATOP));
                } else if (rating.intValue() == 5) {
                    background1.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_4), PorterDuff.Mode.SRC_ATOP));
                }

                // Ratings below 1 truncate to 0 and hide the container and review count.
                if (rating.intValue() == 0) {
                    mDesignerRatingContainer.setVisibility(View.GONE);
                    mDesignerReviewCount.setVisibility(View.GONE);
                }

            } else {

                mDesignerRatingContainer.setVisibility(View.GONE);
                mDesignerReviewCount.setVisibility(View.GONE);

            }
            initTabViews(mTabsRLL, newHolder);

            if (!mProductDetail.getState().trim().equalsIgnoreCase("in_stock")) {
                mBuyNowAddToCartDisplayListener.showOutOfStockButton();
                showOutOfStockButton();
            }

            mBuyNowAddToCartDisplayListener.showBuyNowAddToCartButtons();

            // Tab details are cached in preferences as JSON. An empty string means no cache, so
            // they are fetched from the API.
            if (!mAppSharedPrefs.getTabDetails().equals("")) {
                Logger.d(TAG, "loading tabs from sharedpreference");
                mTabDetail = new Gson().fromJson(mAppSharedPrefs.getTabDetails(), TabDetails.class);
                setupViewPager(newHolder);

            } else {
                Logger.d(TAG, "loading tabs from api");
                loadTabDetails();
            }
            mCheckCodRippleView.setOnRippleCompleteListener(this);
            mRatingContainerRippleView.setOnRippleCompleteListener(this);
            // The source listing is refreshed only when the bar shows a rating above 0 and the
            // total review count is above 0.
            if ((mRatingBar.getRating() > 0) && ((mProductDetail.getTotalReview() != null) && (mProductDetail.getTotalReview() > 0))) {
                refreshRatingValueOfSourceListing();
            }
            showReviews(mProductDetail.getLatestReviews(), newHolder);


        } else if (holder instanceof ProgressViewHolder) {
            retryButtonRippleView.setVisibility(View.GONE);
            noInternetBottomLL.setVisibility(View.GONE);
            progressWheelBottomLL.setVisibility(View.VISIBLE);
            progressWheelBottom.setColorSchemeResources(R.color.progress_wheel_color);
            // The progress row at position 1 starts the similar-products load only while no list
            // has arrived. A rebind after loading does not request it again.
            if (position == 1 && mSimilarProductsList == null) {
                mFragment.loadSimilarProducts();
            }


        } else if (holder instanceof SimilarProductsHolder) {

            if (mSimilarProductsList != null && mSimilarProductsList.getDesigns().size() > 0) {
                {
                    // Design index is position minus 2, so adapter position 2 maps to design 0.
                    // The first two positions belong to other rows.
                    Design currentDesign = (Design) mSimilarProductsList.getDesigns().get(position - 2);

                    ProductDetailsAdapter.SimilarProductsHolder mSimilarProductsHolder = (ProductDetailsAdapter.SimilarProductsHolder) holder;

                    addSimilarProducts(currentDesign, mSimilarProductsHolder);
                }

            } else {
                // A missing or empty list hides the header row and the progress row.
                ll5.setVisibility(View.GONE);
                hideProgressView();

            }
        } else if (holder instanceof SimilarProductHeader) {
            if (mProductDetail != null && mSimilarProductsEmpty) {
                ll5.setVisibility(View.GONE);
            }
        }


        // Runs on every bind, outside the mProductLoaded guard. Labels are only ever made visible
        // here, never hidden.
        if (null != mProductDetail && null != mProductDetail.getDesignableType()) {
            if (mProductDetail.getDesignableType().equalsIgnoreCase("SalwarKameez")) {
                // getSpecifications and each property's value list must be non-null for
                // SalwarKameez products.
                List<Property> result = mProductDetail.getSpecifications().getProperties();

                for (int i = 0; i < result.size(); i++) {
                    List<String> value1 = result.get(i).getValue();
                    List<String> valueArray = value1;
                    for (int j = 0, c = valueArray.size(); j < c; j++) {
                        String checkValue = valueArray.get(j);
                        // Only the first stitching value of each property is shown
                        if (checkValue.equals("unstitched")) {
                            mUnStitchLabel.setVisibility(View.VISIBLE);
                            break;
                        }
                        if (checkValue.equals("semi_stitched")) {
                            mSemiStitchLabel.setVisibility(View.VISIBLE);
                            break;
                        }
                        if (checkValue.equals("stitched")) {
                            mStitchLabel.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }
            }

            if (mProductDetail.getDesignableType().equals("Kurti") && mProductDetail.getPackageDetails() != null) {
                String layoutid = mProductDetail.getPackageDetails();
                Pattern pattern = Pattern.compile("-?\\d+");
                Matcher matcher = pattern.matcher(layoutid);
                while (matcher.find()) {
                    matcher.group();
                }
            }
        }

        // Runs on every bind. removeAllViews below keeps rebinds from adding duplicate addon
        // views.
        if (mProductDetail != null && mProductDetail.getAddonProducts() != null) {
            if (mProductDetail.getAddonProducts().size() > 0) {
                Logger.d("getAddonProducts", mProductDetail.getAddonProducts().size() + "");
                mAddCompleteLookLL.removeAllViews();
                ArrayList<AddonProduct> mAddonProductArrayList;
                mAddonProductArrayList = mProductDetail.getAddonProducts();

                for (int index = 0; index < mProductDetail.getAddonProducts().size(); index++) {
                    AddonProduct addonProduct = mAddonProductArrayList.get(index);
                    // getState must be non-null. Only in-stock addons are added, and the index
                    // passed is the position in the full list, including skipped entries.
                    if (!addonProduct.getState().equals("")) {
                        if (addonProduct.getState().equals("in_stock")) {
                            setUpCompleteLook(addonProduct, index);
                            // Complete-the-look becomes visible only when at least one addon is in
                            // stock.
                            mCompleteTheLook.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        // The listener is replaced on every bind. Sharing happens only when the context is a
        // ProductDetailActivity.
        imgShareProductDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (mContext instanceof ProductDetailActivity) {
                    ((ProductDetailActivity) mContext).shareProductDetail();

                }

            }
        });


    }

}
