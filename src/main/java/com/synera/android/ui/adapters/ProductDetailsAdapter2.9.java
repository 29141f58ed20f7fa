package com.synera.android.ui.adapters;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.animation.AnimationSet;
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
import com.synera.android.ui.fragments.AddonProductVariantDialogFragment;
import com.synera.android.ui.fragments.ProductDetailWithSimilarProductsFragment2;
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
 * Adapter for the product detail list. It holds one detail row, followed by a header, similar
 * products and a progress row, and it listens for ripple clicks, COD checks, tab loads, wishlist
 * changes and add-on variant picks.
 */
public class ProductDetailsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GetProductDetailTabAsync.ProductDetailsTabLoader, CodAsync.CodLoader, RippleView.OnRippleCompleteListener, ModifyWishlistAsync.ModifyWishlistLoader, AddonProductVariantDialogFragment.addonProdctVariantToLineItem {
    private static final String TAG;
    private final ProductDetailWithSimilarProductsFragment2 mFragment;
    private final ProductDetail mProductDetail;
    private ImageView mOfferInfoImageView;
    private RelativeLayout mTabsRLL;
    private LinearLayout noInternetBottomLL;
    private RippleView retryButtonRippleView;
    private Boolean mDisplayNewRatings = Boolean.TRUE;
    private final SharedPreferencesManager mAppSharedPrefs;
    private boolean mDisplayRatings = true;
    private boolean mProductLoaded = false;
    private String mTnCString = "";
    private LinearLayout progressWheelBottomLL;
    private MaterialProgressBar progressWheelBottom;
    private boolean mSimilarProductsEmpty = false;
    private boolean priceNull = false;
    private final BuyNowAddToCartDisplayListener mBuyNowAddToCartDisplayListener;
    private final AnimationSet mAnimationSet;
    private final Context mContext;
    private final FirebaseRemoteConfig mFirebaseRemoteConfig;

    private ImageView left_arrow, right_arrow;
    private ArrayList<Image> mImages;
    private int mCurrentItemIndex = 0;
    FirebaseCrashlytics crashlytics;
    private String strSymbol;
    private String size;

    private LinearLayout mAddCompleteLookLL;
    private RippleView mAddToCartRippleView;
    private RippleView mBuyNowRippleView;
    private RippleView mCheckCodRippleView;
    private RelativeLayout mCompleteTheLook;
    private TextView mDesigerName;
    private RippleView mDesignerNameRippleContainer;
    private RelativeLayout mDesignerRatingContainer;
    private TextView mDesignerRatingTextView;
    private TextView mDesignerReviewCount;
    private TextView mOfferMessage;
    private View mOfferTextDivider;
    private TextView mProductDiscountRate;
    private InfiniteViewPager mProductImageViewPager;
    private TextView mProductName;
    private TextView mProductOriginalPrice;
    private TextView mProductPrice;
    private RippleView mQuickCodOrderButtonRippleView;
    private RippleView mQuickCodRippleView;
    private RatingBar mRatingBar;
    private RippleView mRatingContainerRippleView;
    private ImageView mSemiStitchLabel;
    private TextView mShippingChargesInfoTextView;
    private SimilarProducts mSimilarProductsList;
    private ImageView mStitchLabel;
    private TabDetails mTabDetail;
    private EditText mTxtCheckCod;
    private ImageView mUnStitchLabel;
    private TextView mVariantPriceMessage;
    private TextView mVariantSizeChart;
    private TextView mWishListTextView;
    private ToggleButton mWishlistToggleButton;
    private ToggleButton mWishlistToggleButton2;
    private RelativeLayout mainSelectSizeLayout;
    private TextView similarProductsHeaderTextView;

    /**
     * The constructor stores its views in adapter fields, so these fields always point at the most
     * recently created progress holder.
     */
    private class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressViewHolder(View view) {
            super(view);
            progressWheelBottomLL = view.findViewById(R.id.progressWheelLL);
            progressWheelBottom = view.findViewById(R.id.progressWheel);
            progressWheelBottom.setColorSchemeResources(R.color.progress_wheel_color);
            noInternetBottomLL = view.findViewById(R.id.noInternetLL);
            retryButtonRippleView = view.findViewById(R.id.retry_button_ripple_container);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Logger.d(TAG,"onBindViewHolder");
        // The detail header is filled in only on its first bind. mProductLoaded is set before any
        // work, so later rebinds of this holder skip the whole block. This keeps one-time steps,
        // such as appending to mTnCString, from running twice.
        if (holder instanceof ProductDetailHolder && !mProductLoaded) {
            Logger.d(TAG,"onBindViewHolder ProductDetailHolder");
            // The flag is set before the header is populated, so a rebind triggered during
            // population also skips this block.
            mProductLoaded = true;
            ProductDetailHolder viewHolder = ((ProductDetailHolder) holder);
            viewCheckCodLayout();

            initOrderOnWhatsappRippleContainer();
            showProductImages(mProductDetail.getImages(), viewHolder);


            strSymbol = Utils.getCurrencySymbol(mProductDetail.getHexSymbol(), mProductDetail.getStrCurrencySymbol(), mProductDetail.getSymbol());
            // set product details
            mProductName.setText(mProductDetail.getTitle());


            // The terms list is built only when the offer has a non-empty message and at least one
            // tnc entry.
            if (mProductDetail.getProductOffer() != null) {
                if (mProductDetail.getProductOffer().getMsg()!=null)
                if (!mProductDetail.getProductOffer().getMsg().equals("") ) {
                    if (mProductDetail.getProductOffer().getTnc() != null) {
                        if (mProductDetail.getProductOffer().getTnc().length > 0) {
                            mOfferInfoImageView.setVisibility(View.GONE);
                            for (String tnc : mProductDetail.getProductOffer().getTnc()) {
                                // mTnCString is a field that is only ever appended to, so this
                                // relies on the one-time guard above. For tnc ["A", "B"] it builds
                                // "•  A\n\n•  B\n\n" before trimming.
                                mTnCString += "\u2022  " + tnc + "\n\n";
                            }
                            // remove last \n after last tnc
                            mTnCString = mTnCString.trim();

                            mOfferInfoImageView.setOnClickListener(view -> _lambda$onBindViewHolder$1(view));

                        }
                    }
                }
            }

            left_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The left arrow stops at the first image and does not wrap to the end.
                    if (mCurrentItemIndex > 0) {
                        mCurrentItemIndex--;
                        mProductImageViewPager.setCurrentItem(mCurrentItemIndex);
                    }
                }
            });

            // The right arrow wraps around. With 3 images, index 2 steps to 3, which equals the
            // size, so the pager is sent to 3 and then straight back to 0.
            right_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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

            // When the hex symbol equals "20B9", prices are shown as whole numbers through
            // intValue(), which truncates: 1299.75 shows as 1299. Other currencies show the full
            // value.
            if (mProductDetail.getPrice() != null) {
                priceNull = false;
                // When price equals discount price, there is no discount line and the
                // original-price text is cleared. Otherwise the original price gets a
                // strike-through.
                if (!mProductDetail.getPrice().equals(mProductDetail.getDiscountPrice())) {
                    if (mProductDetail.getHexSymbol().equalsIgnoreCase("20B9")) {
                        mProductPrice.setText(strSymbol.concat(" " + mProductDetail.getDiscountPrice().intValue()));
                        mProductDiscountRate.setText("".concat(mProductDetail.getDiscountPercent() + "% OFF"));
                        mProductOriginalPrice.setText(strSymbol.concat(" " + mProductDetail.getPrice().intValue()));
                    } else {
                        mProductPrice.setText(strSymbol.concat(" " + mProductDetail.getDiscountPrice()));
                        mProductDiscountRate.setText("".concat(mProductDetail.getDiscountPercent() + "% OFF"));
                        mProductOriginalPrice.setText(strSymbol.concat(" " + mProductDetail.getPrice()));
                    }
                    mProductOriginalPrice.setPaintFlags(mProductOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    if (mProductDetail.getHexSymbol().equalsIgnoreCase("20B9")) {
                        mProductPrice.setText(strSymbol.concat(" " + mProductDetail.getPrice().intValue()));
                    } else {
                        mProductPrice.setText(strSymbol.concat(" " + mProductDetail.getPrice()));
                    }
                    mProductOriginalPrice.setText("");
                }
            } else {
                EventManager.log("Price null " + mProductDetail.getId());
                crashlytics.log(TAG + " Price Null\n" + mFragment.getProductDetailId() + mProductDetail.getId());
                priceNull = true;
                mProductPrice.setText("Error");
                mProductOriginalPrice.setText("");
            }
            final ImpMessage priceMessage = mProductDetail.getPriceMessage();
            if (priceMessage != null && !StringUtils.isBlank(priceMessage.getMsgText())) {
                mVariantPriceMessage.setVisibility(View.VISIBLE);
                mVariantPriceMessage.setText(priceMessage.getMsgText());
                // Falls back to "#FF773E" when no colour is given. The value must be a string
                // Color.parseColor accepts, or the call throws.
                String msgColor = !StringUtils.isBlank(priceMessage.getMsgColor()) ? priceMessage.getMsgColor() : "#FF773E";
                mVariantPriceMessage.setTextColor(Color.parseColor(msgColor));
            } else {
                mVariantPriceMessage.setVisibility(View.GONE);
            }
            startTimer(mProductDetail);
            // hide select size layout if product variants do not exist or the product is out of stock
            if (mProductDetail.getVariants().size() == 0 || !mProductDetail.getState().trim().equalsIgnoreCase("in_stock")) {
                mainSelectSizeLayout.setVisibility(View.GONE);
            } else {
                // The set is reset first so the fade-in is not stacked on animations added
                // earlier.
                mAnimationSet.reset();
                mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mainSelectSizeLayout));
                showProductSizeInfo(mProductDetail.getVariants(), viewHolder, 0);
            }
            // The shared promotion message is shown unless it equals "Deal is live now", ignoring
            // case.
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
            // At most one rating style is shown. Both are hidden when mDisplayRatings is false.
            setDisplayNewRating(mDisplayRatings && mDisplayNewRatings);
            setDisplayOldRating(mDisplayRatings && !mDisplayNewRatings);


            // Both toggles are set here before their change listeners are attached further down.
            // On this first bind, these setChecked calls therefore do not fire the wishlist
            // listeners.
            if (mProductDetail.getWishlistId() != null) {
                mWishlistToggleButton2.setChecked(true);
                mWishlistToggleButton.setChecked(true);
                mWishlistToggleButton.getBackground().setColorFilter(new PorterDuffColorFilter(
                        ContextCompat.getColor(mContext, R.color.red_wishlist), PorterDuff.Mode.MULTIPLY));
            } else {
                mWishlistToggleButton2.setChecked(false);
                mWishlistToggleButton.setChecked(false);
                mWishlistToggleButton.getBackground().setColorFilter(new PorterDuffColorFilter(
                        ContextCompat.getColor(mContext, R.color.wishlist_color), PorterDuff.Mode.MULTIPLY));
            }


            // The count is shown in parentheses, e.g. 12 gives "(12)". Layout params are adjusted
            // only when a count exists.
            if (mProductDetail.getWishlistCount() != null) {
                mWishListTextView.setText("(" + mProductDetail.getWishlistCount() + ")");
                setWishlistCountLayoutParams();
            }
            if (mFirebaseRemoteConfig.getBoolean(EventManager.CUSTOMIZATION_DROPDOWN)) {
                Logger.d(TAG,"Calling product details getAddonTypes()");
                newAddonTypes(mProductDetail.getAddonTypes(), viewHolder, strSymbol);
            }
            String string = "Sold by: " + mProductDetail.getDesigner().getName().trim();
            SpannableString spanString = new SpannableString(string);
            // Offset 9 is the length of "Sold by: ", so only the designer name is underlined and
            // bolded. For "Sold by: Xyz" both spans cover 9..12.
            spanString.setSpan(new UnderlineSpan(), 9, spanString.length(), 0);
            spanString.setSpan(new StyleSpan(Typeface.BOLD), 9, spanString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mDesigerName.setText(spanString);

            if (mProductDetail.getShippingChargesInfo() != null) {
                mShippingChargesInfoTextView.setText(mProductDetail.getShippingChargesInfo());
            } else {
                mShippingChargesInfoTextView.setVisibility(View.GONE);
            }
            if (!Utils.isDesignerApp(mContext)) {
                mDesignerNameRippleContainer.setOnRippleCompleteListener(this);
            }
            // The size chart link is shown only when the product has a size chart.
            if (mProductDetail.getVariantSizeChart() != null) {
                mVariantSizeChart.setVisibility(View.VISIBLE);
            } else {
                mVariantSizeChart.setVisibility(View.GONE);
            }
            mAddToCartRippleView.setOnRippleCompleteListener(this);
            mBuyNowRippleView.setOnRippleCompleteListener(this);
            mQuickCodRippleView.setOnRippleCompleteListener(this);
            mQuickCodOrderButtonRippleView.setOnRippleCompleteListener(this);
            Spannable wordToSpan = new SpannableString(mContext.getResources().getString(R.string.size_chart));
            wordToSpan.setSpan(new UnderlineSpan(), 0, wordToSpan.length(), 0);

            mVariantSizeChart.setText(wordToSpan);
            mVariantSizeChart.setTextColor(mContext.getResources().getColor(R.color.sort_color));
            mVariantSizeChart.setOnClickListener(view -> _lambda$onBindViewHolder$2(view));

            String pincode = mAppSharedPrefs.getPincode();
            // A stored non-empty pincode is filled in ahead of the COD check.
            if (pincode != null && !pincode.equalsIgnoreCase("")) {
                mTxtCheckCod.setText(pincode);
            }
            // Quick COD needs the remote flag, the stored preference and the "20B9" hex symbol.
            // STICKY_BUTTON decides which of the two buttons shows, and the other is always
            // hidden.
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
                // Locale.US forces '.' as the decimal separator so that Float.parseFloat can read
                // the text back. "#.0" keeps one decimal: 4.26 gives "4.3", and 0.4 gives ".4",
                // which still parses as 0.4.
                String ratingValues = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US)).format(mProductDetail.getDesignerRating());
                Float ratingStringValues = (Float.parseFloat(ratingValues));
                mDesignerRatingTextView.setText(ratingValues);
                if (mProductDetail.getDesigner().getPositiveReviews() != null && !mProductDetail.getDesigner().getPositiveReviews().equalsIgnoreCase("")) {
                    mDesignerReviewCount.setVisibility(View.VISIBLE);
                    mDesignerReviewCount.setText(mProductDetail.getDesigner().getPositiveReviews());
                } else {
                    mDesignerReviewCount.setVisibility(View.GONE);
                }
                Drawable drawable = mDesignerRatingContainer.getBackground();
                // The colour is chosen from the integer part, so 3.9 uses rating_3. A rating of 5
                // reuses the rating_4 colour.
                if (ratingStringValues.intValue() == 1) {
                    drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_1), PorterDuff.Mode.SRC_ATOP));
                } else if (ratingStringValues.intValue() == 2) {
                    drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_2), PorterDuff.Mode.SRC_ATOP));
                } else if (ratingStringValues.intValue() == 3) {
                    drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_3), PorterDuff.Mode.SRC_ATOP));
                } else if (ratingStringValues.intValue() == 4) {
                    drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_4), PorterDuff.Mode.SRC_ATOP));
                } else if (ratingStringValues.intValue() == 5) {
                    drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_4), PorterDuff.Mode.SRC_ATOP));
                }
                // A rating below 1 truncates to 0 and hides both the rating container and the
                // review count, even though the text was already set.
                if (ratingStringValues.intValue() == 0) {
                    mDesignerRatingContainer.setVisibility(View.GONE);
                    mDesignerReviewCount.setVisibility(View.GONE);
                }
            } else {
                mDesignerRatingContainer.setVisibility(View.GONE);
                mDesignerReviewCount.setVisibility(View.GONE);
            }

            initTabViews(mTabsRLL, viewHolder);
            if(!mProductDetail.getState().trim().equalsIgnoreCase("in_stock")) {
                mBuyNowAddToCartDisplayListener.showOutOfStockButton();
                showOutOfStockButton();
            }
            mBuyNowAddToCartDisplayListener.showBuyNowAddToCartButtons();
            // Tab details cached in preferences as JSON are parsed with Gson. An empty cache
            // triggers a load from the API instead.
            if (!mAppSharedPrefs.getTabDetails().equals("")) {
                Logger.d(TAG,"loading tabs from sharedpreference");
                mTabDetail = new Gson().fromJson(mAppSharedPrefs.getTabDetails(), TabDetails.class);
                setupViewPager(viewHolder);

            } else {
                Logger.d(TAG,"loading tabs from api");
                loadTabDetails();
            }

            mCheckCodRippleView.setOnRippleCompleteListener(this);
            mRatingContainerRippleView.setOnRippleCompleteListener(this);

            // The rating refresh runs only when the bar already shows a rating and the product has
            // at least one review.
            if ((mRatingBar.getRating() > 0) && (mProductDetail.getTotalReview() != null && mProductDetail.getTotalReview() > 0)) {
                refreshRatingValueOfSourceListing();
            }

            // The listeners are attached only after the initial checked state is set.
            mWishlistToggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> _lambda$onBindViewHolder$3(buttonView, isChecked));
            mWishlistToggleButton2.setOnCheckedChangeListener((buttonView, isChecked) -> _lambda$onBindViewHolder$4(buttonView, isChecked));
            showReviews(mProductDetail.getLatestReviews(),viewHolder);


        } else if (holder instanceof ProgressViewHolder) {
            retryButtonRippleView.setVisibility(View.GONE);
            noInternetBottomLL.setVisibility(View.GONE);
            progressWheelBottomLL.setVisibility(View.VISIBLE);
            progressWheelBottom.setColorSchemeResources(R.color.progress_wheel_color);
            // The progress row at position 1 means no similar products are shown yet. Binding it
            // starts the similar-products load only while mSimilarProductsList is still null.
            if (position == 1 && mSimilarProductsList == null) {
                mFragment.loadSimilarProducts();
            }
        } else if (holder instanceof SimilarProductsHolder) {

            // A null or empty similar-products list hides the header and the progress view instead
            // of binding a design.
            if (mSimilarProductsList == null || mSimilarProductsList.getDesigns().size() <= 0) {
                similarProductsHeaderTextView.setVisibility(View.GONE);
                hideProgressView();
            } else {
                // Position 0 holds the product detail row, so design i sits at position i + 1.
                // Position 1 maps to designs[0].
                Design design = mSimilarProductsList.getDesigns().get(position - 1);
                addSimilarProducts(design, (SimilarProductsHolder) holder);
            }

        } else if (holder instanceof SimilarProductHeader) {
            if (mProductDetail == null) {
                return;
            }
            if (mSimilarProductsEmpty) {
                // The header text stays hidden when the similar products came back empty.
                similarProductsHeaderTextView.setVisibility(View.GONE);
            }
            if (mProductDetail.getProductOffer() != null) {
                // The offer link is shown only when the offer has both a non-empty message and a
                // key. The label reads "View More <msg> Products".
                if (mProductDetail.getProductOffer().getMsg()!=null && !mProductDetail.getProductOffer().getMsg().equals("") && mProductDetail.getProductOffer().getKey()!=null) {
                    if (mProductDetail.getProductOffer().getKey() != null) {
                        ((SimilarProductHeader) holder).productsByOfferTV.setText("View More ".concat(mProductDetail.getProductOffer().getMsg() + " Products"));
                        ((SimilarProductHeader) holder).similarProductsByOfferRippleView.setVisibility(View.VISIBLE);
                        ((SimilarProductHeader) holder).similarProductsByOfferRippleView.setOnRippleCompleteListener(this);
                    }
                } else {
                    ((SimilarProductHeader) holder).similarProductsByOfferRippleView.setVisibility(View.GONE);
                }
            } else {
                ((SimilarProductHeader) holder).similarProductsByOfferRippleView.setVisibility(View.GONE);
            }
            ((SimilarProductHeader) holder).productsByDesignerTV.setText("View More Products By " + mProductDetail.getDesigner().getName());
            /*
                * getType() may have a null value
                * */
            try {
                ((SimilarProductHeader) holder).productsByCategoryTV.setText("View More " + mProductDetail.getType());
            } catch (Exception e) {
                crashlytics.log("getType() is Having Null value" + e.toString());
            }

            ((SimilarProductHeader) holder).similarProductsByDesignerRippleView.setOnRippleCompleteListener(this);
            ((SimilarProductHeader) holder).similarProductsByCategoryRippleView.setOnRippleCompleteListener(this);
        }

        // This block runs on every bind, whatever the holder type. Stitch labels are only ever
        // made visible here, never hidden. Within each property, the first matching value shows
        // its label and ends the scan of that property's values.
        if (mProductDetail != null) {
            if (mProductDetail.getDesignableType() != null && mProductDetail.getDesignableType().equalsIgnoreCase("SalwarKameez")) {
                List<Property> property = mProductDetail.getSpecifications().getProperties();
                for (
                        int i = 0; i < property.size(); i++) {
                    List<String> list = property.get(i).getValue();
                    int listSize = list.size();
                    for (int j = 0; j < listSize; j++) {
                        String value = list.get(j);
                        if (value.equals("unstitched")) {
                            //show Unstitch Label - un-stitch
                            mUnStitchLabel.setVisibility(View.VISIBLE);
                            break;
                        } else if (value.equals("semi_stitched")) {
                            //show Semi-Stitch Label - Semi-stitch
                            mSemiStitchLabel.setVisibility(View.VISIBLE);
                            break;
                        } else if (value.equals("stitched")) {
                            //show Stitch Label - Stitch
                            mStitchLabel.setVisibility(View.VISIBLE);
                            break;
                        }

                    }
                }
            }
            if (mProductDetail.getDesignableType() != null && mProductDetail.getDesignableType().equals("Kurti")) {
                if(mProductDetail.getPackageDetails()!=null){
                    String pack =  mProductDetail.getPackageDetails();
                    Pattern p = Pattern.compile("-?\\d+");
                    Matcher m = p.matcher(pack);
                    while (m.find()) {
                        m.group();
                    }
                }

            }
        }
        // This also runs on every bind. The container is cleared first so that repeated binds do
        // not add duplicate add-on rows.
        if(mProductDetail!=null){
            if(mProductDetail.getAddonProducts()!=null){
                if(mProductDetail.getAddonProducts().size()>0){

                    Logger.d("getAddonProducts","" + mProductDetail.getAddonProducts().size());
                    mAddCompleteLookLL.removeAllViews();

                    ArrayList<AddonProduct> addonProductArrayList = mProductDetail.getAddonProducts();

                    for(int i = 0; i < mProductDetail.getAddonProducts().size(); i++){
                        AddonProduct addonProduct = addonProductArrayList.get(i);
                        // Only add-ons whose state is exactly "in_stock" are added, each with its
                        // index in the list. The section becomes visible once at least one is
                        // added.
                        if(!addonProduct.getState().equals("")){
                            if(addonProduct.getState().equals("in_stock")){
                                setUpCompleteLook(addonProduct,i);
                                mCompleteTheLook.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

        }

    }

}
