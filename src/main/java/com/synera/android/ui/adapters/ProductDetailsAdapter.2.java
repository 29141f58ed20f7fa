package com.synera.android.ui.adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.Utils.DensityUtils;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.StringUtils;
import com.synera.android.Utils.Utils;
import com.synera.android.async.CodAsync;
import com.synera.android.async.GetProductDetailTabAsync;
import com.synera.android.async.UserProfile.ModifyWishlistAsync;
import com.synera.android.interfaces.WishlistStateListener;
import com.synera.android.managers.CrashReportManager;
import com.synera.android.managers.EventManager;
import com.synera.android.models.Recents.Design;
import com.synera.android.models.productDetail.AddonOptionType;
import com.synera.android.models.productDetail.AddonOptionValue;
import com.synera.android.models.productDetail.AddonType;
import com.synera.android.models.productDetail.AddonTypeValue;
import com.synera.android.models.productDetail.Image;
import com.synera.android.models.productDetail.ProductDetail;
import com.synera.android.models.productDetail.StandardStitchSizes;
import com.synera.android.models.productDetail.Variant;
import com.synera.android.network.NetworkUtil;
import com.synera.android.network.Request;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.fragments.AddonProductVariantDialogFragment;
import com.zanlabs.widget.infiniteviewpager.InfiniteViewPager;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ProductDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GetProductDetailTabAsync.ProductDetailsTabLoader, CodAsync.CodLoader, RippleView.OnRippleCompleteListener, ModifyWishlistAsync.ModifyWishlistLoader,
        WishlistStateListener, AddonProductVariantDialogFragment.addonProdctVariantToLineItem {

    private static final String TAG;

    private final Context mContext;
    private final SharedPreferencesManager mAppSharedPrefs;
    private final ProductDetail mProductDetail;
    private final ProductDetailListener mProductDetailListener;
    private final FirebaseRemoteConfig mFirebaseRemoteConfig;

    private List<AddonOptionType> addonOptionTypes;
    private ArrayList<Image> mImages;
    private LinearLayout mInfiniteCirclePageIndicator;
    private InfiniteViewPager mProductImageViewPager;
    private TextView mProductDiscountRate;
    /**
     * This is the currently selected size circle, kept so that it can be reset when another size
     * is chosen.
     */
    private View lastClickCircleView = null;
    /**
     * This is the number of page-indicator circles buildCircles creates.
     */
    private int finalMsize = 0;
    private TextView sizeText;
    private TextView mRatingStats;
    private RatingBar mRatingBar;
    private RelativeLayout mRatingsRL;
    private ToggleButton mWishlistToggleButton;
    private RippleView mOrderOnWhatsAppRippleContainer;
    private TextView mProductRating;
    private TextView mReviewOpinion;
    private LinearLayout mProductRatingContainer;
    private TextView mBasedOnText;
    private ImageView mStarImageView;
    private String size;
    private ImageView mReadyToShip;
    private int mProductVariantId;

    /* Check COD Views */
    Button btnCheckCod;
    private RelativeLayout mCheckCodLinearLayout;
    private EditText mTxtCheckCod;
    private RelativeLayout mProgressWheelCod;
    private TextView mTxtAvailable;
    private TextInputLayout mTxtHint;
    private CodAsync mCodAsync;
    FirebaseCrashlytics crashlytics;
    private long mStartTime;
    private LinearLayout progressWheelBottomLL;

    /**
     * This builds one size radio button, or returns null when the condition below fails, so
     * callers must handle null. The id is requiredIndex * 2 + 1, so index 0 gets 1 and index 3
     * gets 7, keeping every id odd and above zero.
     */
    private RadioButton addSize(StandardStitchSizes standardStitchSizes, String standardStitchSize, LinearLayout radioButtonLinearLayoutTop, LinearLayout radioButtonLinearLayoutBottom, int requiredIndex) {


        RadioButton radioButton = null;

        if ((standardStitchSizes != null || standardStitchSize != "")) {
            Context context = radioButtonLinearLayoutTop.getContext();
            int padding = DensityUtils.getPxFromDp(10);
            mProductDetailListener.onCanCanClicked(false, 0, null);
            radioButton = new RadioButton(context);
            radioButton.setId(requiredIndex * 2 + 1);
            radioButton.setButtonDrawable(ContextCompat.getDrawable(context, android.R.color.transparent));
            radioButton.setBackground(ContextCompat.getDrawable(context, R.drawable.radio_bg_green));
            radioButton.setPadding(padding, padding, padding, padding);
            radioButton.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary2));
            radioButton.setGravity(Gravity.CENTER);

            if (standardStitchSize == "") {
                radioButton.setText(standardStitchSizes.getSize_name());
            } else {
                radioButton.setText(standardStitchSize);
            }
        }
        return radioButton;
    }

    //Below method add standard stitching sizes as addonOptionType
    private void addStitchingAddonOptionType(AddonTypeValue addonTypeValue) {
        if (addonTypeValue == null) {
            return;
        }

        List<StandardStitchSizes> standardStitchSizesList = addonTypeValue.getStandard_stitch_sizes();
        if (standardStitchSizesList == null || standardStitchSizesList.isEmpty()) {
            return;
        }

        List<AddonOptionType> addonOptionTypesList = addonTypeValue.getAddonOptionTypes();
        // A missing list is created and stored back on the value, so the insert below is visible
        // to later reads.
        if (addonOptionTypesList == null) {
            addonOptionTypesList = new ArrayList<>();
            addonTypeValue.setAddonOptionTypes(addonOptionTypesList);
        }

        if (isStandartStitchingAddonPresent(addonOptionTypesList)) {
            return;
        }
        AddonOptionType stitchingAddontype = createAddonOptionType(standardStitchSizesList);
        if (stitchingAddontype != null) {
            // Index 0 puts the stitching options ahead of the server-supplied option types.
            addonOptionTypesList.add(0, stitchingAddontype);
        }
    }

    /**
     * Only the first attached child of the list is examined, and work is posted 100 ms later. With
     * no attached children nothing is posted and the callback never runs.
     */
    private void animateAddonView(RecyclerView rv, View addonDetailsLayout, CustomAnimationCallback callback) {
        View leafView = rv.getChildAt(0);

        if (leafView != null) {
            RecyclerView.ViewHolder viewHolder = rv.getChildViewHolder(leafView);

            if (viewHolder instanceof ProductDetailHolder) {
                rv.postDelayed(() -> {
                    _lambda$animateAddonView$29(leafView, addonDetailsLayout, rv, callback);
                }, 100);
            } else {
                rv.postDelayed(() -> {
                    _lambda$animateAddonView$30(rv, leafView, addonDetailsLayout, callback);
                }, 100);
            }
        }
    }

    /**
     * When isFavoriteOff is true the button is tinted gray with SRC_ATOP; otherwise it is tinted
     * red with MULTIPLY. Both cases pulse the button's scale 1.0 → 1.3 → 1.0 over 1000 ms.
     */
    private void animateWishListButton(boolean isFavoriteOff) {
        int colorFrom = mContext.getResources().getColor(R.color.red_wishlist);
        ValueAnimator colorAnimation = ObjectAnimator.ofFloat(0f, 1f);
        ValueAnimator colorAnimation1 = ObjectAnimator.ofFloat(1f, 0f);

        if (isFavoriteOff) {
            mWishlistToggleButton.getBackground().setColorFilter(new PorterDuffColorFilter
                    (ContextCompat.getColor(mContext, R.color.wishlist_gray_new), PorterDuff.Mode.SRC_ATOP));

            colorAnimation.addUpdateListener(animation -> _lambda$animateWishListButton$8(animation));
            colorAnimation.setDuration(1000);
            colorAnimation.start();

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(mWishlistToggleButton, "scaleY", 1.0f, 1.3f, 1.0f).setDuration(1000),
                    ObjectAnimator.ofFloat(mWishlistToggleButton, "scaleX", 1.0f, 1.3f, 1.0f).setDuration(1000));
            animatorSet.start();

        } else {
            mWishlistToggleButton.getBackground().setColorFilter(new PorterDuffColorFilter
                    (ContextCompat.getColor(mContext, R.color.wishlist_red_new), PorterDuff.Mode.MULTIPLY));

            colorAnimation1.addUpdateListener(animation -> _lambda$animateWishListButton$9(colorFrom, animation));
            colorAnimation1.setDuration(1000);
            colorAnimation1.start();

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(mWishlistToggleButton, "scaleY", 1.0f, 1.3f, 1.0f).setDuration(1000),
                    ObjectAnimator.ofFloat(mWishlistToggleButton, "scaleX", 1.0f, 1.3f, 1.0f).setDuration(1000));
            animatorSet.start();
        }
    }

    private void assignAddOnTypeValue(int position, int index, TextView tv, TextView tvValue, String text, Double price, String priceText) {

        setAddOnOptionType(position, index);
        setAddOnTypeValueText(tv, tvValue, text, price, priceText);
    }

    private void assignAddonOptionType(AddonOptionType addonOptionType, String text, TextView tvValue, String name, CheckBox checkBox) {
        setAddonOptionType(addonOptionType, text);
        setAddOnOptionTypeValueText(tvValue, name);
    }

    private void buildCircles() {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // This converts 5 dp to pixels, rounded. At density 3.0 that is 5 * 3 + 0.5 = 15.5, which
        // becomes 15 px.
        int padding = (int) (5 * scale + 0.5f);

        // Old circles are removed first so rebuilding does not stack a second set. One circle is
        // added per finalMsize.
        mInfiniteCirclePageIndicator.removeAllViews();
        for (int i = 0; i < finalMsize; i++) {
            ImageView circle = new ImageView(mContext);
            circle.setImageResource(R.drawable.ic_swipe_indicator_white_18dp);
            circle.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            circle.setAdjustViewBounds(true);
            circle.setPadding(padding, 0, padding, 0);
            mInfiniteCirclePageIndicator.addView(circle);
        }
        // This runs after the circles exist so that index 0 has a view to mark.
        setIndicator(0);
    }

    private void changeVariantSizeColorLL(View view, int id, Variant variant) {
        TextView textView = view.findViewById(R.id.sizeTextView);
        // The previously selected circle is reset before the new one is stored, so only one
        // variant is highlighted at a time.
        if (lastClickCircleView != null && sizeText != null) {
            lastClickCircleView.setBackgroundResource(R.drawable.circle_layout_selector);
            sizeText.setTextColor(mProductDiscountRate.getContext().getResources().getColor(R.color.sizecolor));
        }
        mProductVariantId = id;
        lastClickCircleView = view;
        sizeText = textView;
        view.setBackgroundResource(R.drawable.circle_green_shape);
        mProductDetailListener.setProductSizeSelected(true);
        sizeText.setTextColor(mProductDiscountRate.getContext().getResources().getColor(R.color.white));
        size = sizeText.getText().toString();
        EventManager.log("Variant Selected: " + mProductDetail.getId() + " : " + size);
        // The listener is told about the variant only when both its prices are present. The
        // delivery days and ready-to-ship badge are still updated either way.
        if (variant.getDiscountPrice() != null && variant.getPrice() != null) {
            mProductDetailListener.onVariantSelected(variant);
        }
        showEstimatedDeliveryDays(variant.getVariantEstimatedDeliveryDays());
        // Ready-to-ship is shown only when the variant is in the warehouse and the product has an
        // estimated delivery count.
        if (variant.getInWarehouse() && mProductDetail.getEstimatedDeliveryDaysCount() != null) {
            mReadyToShip.setVisibility(View.VISIBLE);
        } else {
            mReadyToShip.setVisibility(View.GONE);
        }
    }

    private void checkForCOD() {
        String strPinCode = mTxtCheckCod.getText().toString();
        String strProductId = String.valueOf(mProductDetail.getId().intValue());
        Log.d("strProductId", strProductId);
        // Only a pincode whose trimmed length is exactly 6 starts a lookup. Anything else just
        // shows the error on the input layout.
        if (!strPinCode.trim().equalsIgnoreCase("") && strPinCode.trim().length() == 6) {
            // Any lookup still running is cancelled before a new one starts, so an older response
            // cannot land after a newer request.
            if (mCodAsync != null) {
                mCodAsync.cancel(true);
            }
            btnCheckCod.setText("Check");
            mAppSharedPrefs.setPincode(strPinCode);
            Utils.hideSoftKeyboard(mContext, mTxtCheckCod);
            mProgressWheelCod.setVisibility(View.VISIBLE);
            mTxtAvailable.setVisibility(View.GONE);

            mTxtAvailable.clearFocus();
            mTxtCheckCod.clearFocus();
            mCheckCodLinearLayout.clearFocus();
            mCodAsync = new CodAsync(this);
            String url = "https://api.shop.example/api/v1//designs/pdd_design?pincode=" + strPinCode + "&id=" + mProductDetail.getId();
            Log.d("PddUrl", url);
            Log.d("strPinCode", strPinCode);

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Device-ID", NetworkUtil.getDeviceId(mContext));
            headers.put("Token", mContext.getString(R.string.token));
            headers.put("app_source", NetworkUtil.getSource());
            headers.put("app_version", NetworkUtil.getAppVersion());
            Request request = new Request.RequestBuilder(url, Request.RequestTypeEnum.GET).setHeaders(headers).build();
            mCodAsync.executeTask(request);

            mAppSharedPrefs.setUserPincode(strPinCode);
            // The start time is taken after the request is launched and is kept in a field for use
            // when the result arrives.
            mStartTime = System.currentTimeMillis();
            mTxtHint.setError(null);
        } else {
            Utils.hideSoftKeyboard(mContext, mTxtCheckCod);
            mTxtAvailable.setVisibility(View.GONE);
            mTxtAvailable.clearFocus();
            mTxtHint.setError("Please enter valid pincode");
        }
    }

    /**
     * Each stitch size becomes one option value that keeps its id and name. Its position is its
     * index in the list, so the display order follows the server order.
     */
    private AddonOptionType createAddonOptionType(List<StandardStitchSizes> standardStitchSizesList) {
        Logger.d("stdstitching", "std stitching time");
        AddonOptionType addonOptionType = new AddonOptionType();
        addonOptionType.setId(123456);
        addonOptionType.setPName("Standard Stitching Options");
        addonOptionType.setPosition(0);
        List<AddonOptionValue> addonOptionValuesList = new ArrayList<>();
        for (int index = 0; index < standardStitchSizesList.size(); index++) {
            AddonOptionValue addonOptionValue = new AddonOptionValue();
            addonOptionValue.setId(standardStitchSizesList.get(index).getId());
            addonOptionValue.setPName(standardStitchSizesList.get(index).getSize_name());
            addonOptionValue.setPosition(index);
            addonOptionValuesList.add(addonOptionValue);
        }
        addonOptionType.setAddonOptionValues(addonOptionValuesList);
        return addonOptionType;
    }

    private DialogInterface.OnClickListener getAddonOptionTypeListener(LinearLayout addonOptionTypesView, int position,
                                                                       AddonOptionType addonOptionType,
                                                                       TextView tvValue, CheckBox checkBox) {
        return (dialog, which) -> _lambda$getAddonOptionTypeListener$20(addonOptionType, tvValue, checkBox, dialog, which);
    }

    /**
     * Names are matched without regard to case, and the first match wins. The result is null when
     * the option type or its value list is null, or when no name matches.
     */
    private AddonOptionValue getAddonOptionValue(AddonOptionType addonOptionType, String valueName) {

        if (addonOptionType == null) {
            return null;
        }

        List<AddonOptionValue> addonOptionValuesList = addonOptionType.getAddonOptionValues();
        if (addonOptionValuesList == null) {
            return null;
        }

        for (AddonOptionValue addonOptionValue : addonOptionValuesList) {
            if (addonOptionValue.getPName().equalsIgnoreCase(valueName)) {
                return addonOptionValue;
            }
        }
        return null;
    }

    /**
     * The pager wraps around, so its current item can run past the image count and is reduced
     * modulo the list size. For example, item 7 with 3 images gives index 1. An empty image list
     * makes the modulo throw ArithmeticException, so this must only run once images are loaded.
     */
    private File getCurrentImageFile() {
        int pos = mProductImageViewPager.getCurrentItem();
        pos = pos % mImages.size();
        ImageRequest request = ImageRequest.fromUri(Uri.parse(Utils.addHttpSchemeIfMissing(mImages.get(pos).getSizes().getLarge())));
        CacheKey dataSource = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null);
        com.facebook.binaryresource.BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(dataSource);
        if (resource != null) {
            return ((FileBinaryResource) resource).getFile();
        } else {
            return null;
        }
    }

    /**
     * The remote-config key picks the image size. "medium" maps to the small-medium size, and an
     * unknown or empty value falls back to small. On any exception the design is logged and an
     * empty string is returned.
     */
    private String getImageUrl(Design design) {

        DensityUtils densityUtils = new DensityUtils();
        String imageUrl = "";
        try {
            if (mFirebaseRemoteConfig.getString(EventManager.IMAGE_QUALITY_LISTING).equalsIgnoreCase("large")) {
                imageUrl = design.getSizes().getLarge();

            } else if (mFirebaseRemoteConfig.getString(EventManager.IMAGE_QUALITY_LISTING).equalsIgnoreCase("small")) {
                imageUrl = design.getSizes().getSmall();

            } else if (mFirebaseRemoteConfig.getString(EventManager.IMAGE_QUALITY_LISTING).equalsIgnoreCase("original")) {
                imageUrl = design.getSizes().getOriginal();

            } else if (mFirebaseRemoteConfig.getString(EventManager.IMAGE_QUALITY_LISTING).equalsIgnoreCase("medium")) {
                imageUrl = design.getSizes().getSmallM();

            } else {
                imageUrl = design.getSizes().getSmall();
            }

        } catch (Exception e) {
            String data = new Gson().toJson(design);
            CrashReportManager.logException(1, TAG, data, e);
            crashlytics.log(TAG + " " + data + "\n" + e.toString());
        }

        return imageUrl;
    }

    private DialogInterface.OnClickListener getItemListener(int position,
                                                            AddonType addonType,
                                                            LinearLayout customSizlayout,
                                                            TextView tvValue,
                                                            TextView tvPrice,
                                                            TextView tvType,
                                                            String value,
                                                            LinearLayout addonOptionsView, Button add_button_dialog, Button add_button) {
        return (dialog, which) -> _lambda$getItemListener$19(addonType, position, tvValue, tvPrice, value, tvType,
                customSizlayout, add_button_dialog, add_button, addonOptionsView, dialog, which);
    }

    /**
     * Sizes are matched without regard to case. The result is -1 when the size is blank or not in
     * the list.
     */
    private int getSizePos(String productSize, List<String> sizes) {

        if (StringUtils.isBlank(productSize)) {
            return -1;
        }

        for (int index = 0; index < sizes.size(); index++) {
            if (productSize.equalsIgnoreCase(sizes.get(index))) {
                return index;
            }
        }

        return -1;
    }

    private void handleScreenChanges(View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mProductDetailListener != null) {
                            mProductDetailListener.onHeightChanged();
                        }
                        // The listener removes itself after the first layout pass, so each call
                        // reports a height change once.
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    private void hideAddponOptionsTypes(LinearLayout linearLayout, int startIndex) {

        if (linearLayout == null) {
            return;
        }

        int childnumber = linearLayout.getChildCount();

        // A startIndex at or beyond the child count hides nothing.
        for (int index = startIndex; index < childnumber; index++) {
            linearLayout.getChildAt(index).setVisibility(View.GONE);
        }
    }

    private void hideProgressView() {
        if (progressWheelBottomLL != null) {
            progressWheelBottomLL.setVisibility(View.GONE);
        }
    }

    /**
     * The WhatsApp button stays visible only when the remote flag is on and stored contact details
     * exist. TextUtils.isEmpty covers both null and "".
     */
    private void initOrderOnWhatsappRippleContainer() {
        if (mFirebaseRemoteConfig.getBoolean(EventManager.ORDER_ON_WHATSAPP)) {
            mOrderOnWhatsAppRippleContainer.setOnRippleCompleteListener(this);

            // Hiding the ripple whatsApp button if there are no details available
            String SyneraContactsJSON = mAppSharedPrefs.getSyneraContactsJSON();
            if (TextUtils.isEmpty(SyneraContactsJSON)) {
                mOrderOnWhatsAppRippleContainer.setVisibility(View.GONE);
            }
        } else {
            mOrderOnWhatsAppRippleContainer.setVisibility(View.GONE);
        }
    }

    private void initRatingsContainer() {
        double average = 0;
        if (mProductDetail.getAverageRating() == null) {
            average = 0;
        } else {
            String str = mProductDetail.getAverageRating().toString();
            average = Double.parseDouble(str);
        }
        // Formatting with Locale.US keeps "." as the decimal separator, which Float.valueOf needs
        // in order to parse the result. Rounding is to one decimal, so 3.46 becomes "3.5", and
        // that value drives both the text and the colour band below.
        DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
        String dfValue = df.format(average);
        Float rating = Float.valueOf(dfValue);
        mProductRating.setText(String.valueOf(rating));

        Drawable drawable = mProductRatingContainer.getBackground();

        // The colour bands are (0, 2] red, (2, 3.5] orange and (3.5, 5] green. A rating of 0 or
        // above 5 leaves the background's existing filter as it was.
        if (rating > 0 && rating <= 2) {
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_red), PorterDuff.Mode.SRC_ATOP));
        } else if (rating > 2 && rating <= 3.5) {
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_orange), PorterDuff.Mode.SRC_ATOP));
        } else if (rating > 3.5 && rating <= 5) {
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_green), PorterDuff.Mode.SRC_ATOP));
        }

        if (mProductDetail.getReviewOpinion() != null && !mProductDetail.getReviewOpinion().equalsIgnoreCase("")) {
            mReviewOpinion.setText(mProductDetail.getReviewOpinion());
        } else {
            mReviewOpinion.setVisibility(View.GONE);
        }

        // With no reviews (null or 0), the band colour set above is replaced by green, and the
        // label shows "New" instead of the number.
        if (mProductDetail.getTotalReview() != null && mProductDetail.getTotalReview() != 0) {
            mBasedOnText.setVisibility(View.VISIBLE);
            mStarImageView.setVisibility(View.VISIBLE);
            String basedOnTextString = "based on " + String.valueOf(mProductDetail.getTotalReview()) + " ratings";

            Spannable spanString = new SpannableString(basedOnTextString);
            spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);

            mBasedOnText.setText(spanString);

        } else {
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_green), PorterDuff.Mode.SRC_ATOP));
            mProductRating.setText("New");
            mStarImageView.setVisibility(View.GONE);
            mBasedOnText.setVisibility(View.GONE);
            mReviewOpinion.setVisibility(View.VISIBLE);
            mReviewOpinion.setText("Be the first one to review");
        }
        mRatingsRL.setOnClickListener(v -> _lambda$initRatingsContainer$7(rating, v));
    }

    private void initReviewsContainer() {
        Double rating = (mProductDetail.getAverageRating() == null) ? 0 : (Double) mProductDetail.getAverageRating();
        // This rounds to two decimals for the bar. The stats text below uses the unrounded rating,
        // so 4.333 shows 4.33 stars next to "4.333/5.0".
        DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
        String dfValue = df.format(rating);
        float ratingFloat = Float.valueOf(dfValue);
        mRatingBar.setRating(ratingFloat);
        // A null review total counts as zero, which selects the "No reviews yet" text.
        int ratings = (mProductDetail.getTotalReview() == null) ? 0 : mProductDetail.getTotalReview();
        if (ratings > 0) {
            mRatingStats.setText(rating + "/5.0 based on " + ratings + " ratings");
        } else {
            mRatingStats.setText("No reviews yet. Be the first one to review!");
        }
    }

    /**
     * This callback is handed to animateAddonView and is passed on to the posted animation step.
     */
    public interface CustomAnimationCallback {
        void performAnimation();
    }
}
